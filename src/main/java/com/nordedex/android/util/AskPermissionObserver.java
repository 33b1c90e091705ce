package com.nordedex.android.util;

/** Told the outcome of GeneralUtil.askPermission. */
public interface AskPermissionObserver {
    void onAskPermission(boolean permission);
}
