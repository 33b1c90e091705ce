/* Stand-in for the social leaderboard library: just what this app calls. Not the vendor's code. */
package com.social.leaderboard2.core;

import android.content.Context;
import android.util.Log;

public class MoiNetworkUtils {

    private static MoiNetworkUtils instance;

    private MoiNetworkUtils() {
    }

    public static MoiNetworkUtils getInstance() {
        if (instance == null) {
            instance = new MoiNetworkUtils();
        }
        return instance;
    }

    // GCM can't be reached here, so only the request is logged.
    public void vRegisterGCM(Context context) {
        Log.i("MoiNetworkUtils", "GCM registration asked for");
    }
}
