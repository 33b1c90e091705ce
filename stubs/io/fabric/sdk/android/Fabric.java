/* Stand-in for the Fabric SDK: just what this app calls. Not the vendor's code. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    // Crash reporting needs its service, which can't be reached here: the kits are not started.
    public static void with(Context context, Kit... kits) {
    }
}
