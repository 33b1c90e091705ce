/* Stand-in for the Vmax ads SDK: just what this app calls. Not the vendor's code. */
package com.dorvero.android.ads.reward;

import android.app.Activity;

public abstract class RewardVideoDelegate {

    public RewardVideoDelegate(Activity activity) {
    }

    public abstract boolean handleAdInterruptedPopup(String desc, String okBtnTitle);

    public abstract boolean handleNoFillPopup(String desc, String okBtnTitle);

    public abstract boolean handleImpressionCapPopup();

    public abstract boolean handleShowPrePopup(String desc, String okBtnTitle);

    public abstract boolean handleShowPostPopup(String desc, String okBtnTitle);

    public abstract void onRewardVideoPlaybackError(String desc);

    public abstract void onRewardVideoInterrupted(String desc);

    public abstract void onRewardVideoCompleted(long points);
}
