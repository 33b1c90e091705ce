/* Stand-in for the support MultiDex library: just what this app calls. Not the library's code. */
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    // Nothing to do: ART (and Robolectric) load every dex file on their own.
    public static void install(Context context) {
    }
}
