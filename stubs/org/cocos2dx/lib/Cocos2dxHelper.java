/* Stand-in for the Cocos2d-x Java helper: just what this app calls. Not the engine's code. */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    // True while the engine is paused.
    public static boolean sPaused;

    public static void onPause() {
        sPaused = true;
    }

    public static void onResume() {
        sPaused = false;
    }
}
