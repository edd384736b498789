package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's script bridge. No script engine runs here: the script is
 * written to the log under this class's simple name, so a run shows what the game's script would
 * receive.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i(Cocos2dxJavascriptJavaBridge.class.getSimpleName(), script);
    }
}
