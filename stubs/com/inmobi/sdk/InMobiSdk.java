/* Stand-in for the InMobi SDK: just what this app calls. Not the vendor's code. */
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {

    public enum LogLevel { NONE, ERROR, DEBUG }

    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
