package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here. There is no GL thread:
 * runOnGLThread posts the runnable to the main looper and returns before it runs.
 */
public class Cocos2dxActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        handler.post(runnable);
    }
}
