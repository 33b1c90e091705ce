package com.nordedex.cbchallenge;

import android.util.Log;

import com.parse.ParseConfig;

/**
 * Account ids and the switches read from the remote config that MyApplication.setDefaultJSON
 * stores in prefs. The ids are placeholders.
 */
public class MyConstants {

    /** The last fetched remote config, or null when the fetch failed. */
    public static ParseConfig MyParseConfig;

    public static void MyDebug(String msg) {
        Log.d("MyDebug", msg);
    }

    static String GET_MY_ADMOFI_ID() {
        return "YOUR_ADMOFI_ID";
    }

    static String GET_MY_VSERV_ID() {
        return "YOUR_VSERV_ID";
    }

    static String GET_MY_VMAX_VIDEO_ID() {
        return "YOUR_VMAX_VIDEO_ID";
    }

    static String GET_INMOBI_ID() {
        return "YOUR_INMOBI_ID";
    }

    static String GET_MY_FB_APP_ID() {
        return "YOUR_FB_APP_ID";
    }

    static String GET_MY_PARSE_APP_ID() {
        return "YOUR_PARSE_APP_ID";
    }

    static String GET_MY_PARSE_CLIENT_KEY() {
        return "YOUR_PARSE_CLIENT_KEY";
    }

    static String GET_MY_PARSE_SERVER_URL() {
        return "http://parse.example/1/";
    }

    static boolean IS_INTERSTITIAL_ON() {
        return PrefHelper.getBoolForKey(MyApplication.app, "interstitialOn", true);
    }

    static boolean IS_INTERSTITIAL_ON_AT_INDEX(int index) {
        return PrefHelper.getBoolForKey(MyApplication.app, "interstitialOnAtIndex_" + index, true);
    }

    static boolean IS_INCENT_ON() {
        return PrefHelper.getBoolForKey(MyApplication.app, "IncentOn", true);
    }

    static boolean IS_INCENTPOKKT_ON() {
        return PrefHelper.getBoolForKey(MyApplication.app, "IncentPokktOn", true);
    }

    static boolean IS_INCENT79_ON() {
        return PrefHelper.getBoolForKey(MyApplication.app, "Incent79On", true);
    }

    /** InMobi has no config key: it is always on. */
    static boolean IS_INMOBI_ON() {
        return true;
    }
}
