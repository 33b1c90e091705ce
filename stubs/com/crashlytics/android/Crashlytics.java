/* Stand-in for the Crashlytics SDK: just what this app calls. Not the vendor's code. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
