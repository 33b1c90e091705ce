/* Stand-in for the 79 ads SDK: just what this app calls. Not the vendor's code. */
package seventynine.sdk;

import android.content.Context;

public class SeventynineConstants {

    public static String strPublisherId;
    public static Context appContext;
    public static String strSkipToAppearAfter;
}
