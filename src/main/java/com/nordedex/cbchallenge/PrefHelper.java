/*
 * Wraps one SharedPreferences file with typed get and set calls. Each getter returns the given
 * default when the key is missing. Each setter writes at once with a blocking commit, so a read
 * straight after a set already sees the new value.
 */
package com.nordedex.cbchallenge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the prefs file that the Cocos2d-x engine's UserDefault reads, so the Java side
 * and the game share the same values.
 */
public class PrefHelper {

    static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolForKey(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void setBoolForKey(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * getInt throws ClassCastException when the key holds another type, so each key must keep one
     * type across both sides.
     */
    public static int getIntegerForKey(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setIntegerForKey(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static String getStringForKey(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setStringForKey(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
