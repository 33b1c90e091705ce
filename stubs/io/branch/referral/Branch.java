/* Stand-in for the Branch SDK: just what this app calls. Not the vendor's code. */
package io.branch.referral;

import android.content.Context;

public class Branch {

    private static Branch instance;

    private boolean sessionOpen;

    private Branch() {
    }

    public static Branch getAutoInstance(Context context) {
        return getInstance(context);
    }

    public static Branch getInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public void initSession() {
        sessionOpen = true;
    }

    public void closeSession() {
        sessionOpen = false;
    }
}
