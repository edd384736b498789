/*
 * Hands this application instance to a_2.a right after base-class creation.
 */
package org.taldalin;

import android.app.Application;
import android.support.d.a_2;

public class EverApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        a_2.a(this);
    }
}
