package org.cocos2dx.javascript;

import android.content.Context;

/**
 * Process-wide holder of the running activity, which every bridge reads as its context.
 */
public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();

    private Context context;

    public static ActivityHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
