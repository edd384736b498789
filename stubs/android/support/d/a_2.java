package android.support.d;

import android.app.Application;

/**
 * Stand-in for an obfuscated support-library class that EverApplication hands itself to. Nothing
 * more of it is known: it keeps the application it is given.
 */
public class a_2 {
    private static Application application;

    public static void a(Application app) {
        application = app;
    }
}
