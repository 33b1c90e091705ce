package com.nordedex.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for the app's runtime permission. When it is not granted yet, the answer reaches the
 * activity's onRequestPermissionsResult, which tells externalObserver.
 */
public class GeneralUtil {

    public static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;
    public static final int PERMISSION_REQUEST_CODE = 1;

    public static AskPermissionObserver externalObserver;

    public static void askPermission(Activity activity, AskPermissionObserver observer) {
        externalObserver = observer;
        if (activity.checkSelfPermission(PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{PERMISSION}, PERMISSION_REQUEST_CODE);
        }
        else {
            observer.onAskPermission(true);
        }
    }
}
