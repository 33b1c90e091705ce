/* Stand-in for the Vmax ads SDK: just what this app calls. Not the vendor's code. */
package com.dorvero.android.ads.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.reward.RewardVideo;

public class VmaxAdView {

    public static final int UX_INTERSTITIAL = 1;

    private static final long POINTS = 1;

    private VmaxAdListener listener;
    private RewardVideo rewardVideo;
    private boolean cached;

    public VmaxAdView(Context context, String adSpotId, int uxType) {
    }

    public void setAdListener(VmaxAdListener listener) {
        this.listener = listener;
    }

    public void setAdSpotId(String adSpotId) {
    }

    public void setUxType(int uxType) {
    }

    public void setRefresh(boolean refresh) {
    }

    public void initRewardedVideo(RewardVideo rewardVideo) {
        this.rewardVideo = rewardVideo;
    }

    /**
     * Caching here always succeeds on the next main-looper pass with no request, and showAd then
     * reports a completed video worth 1 point; the SDK fetches real ads, which can fail.
     */
    public void cacheAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cached = true;
                listener.adViewDidCacheAd(VmaxAdView.this);
            }
        });
    }

    public void showAd() {
        if (!cached) {
            return;
        }
        cached = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.willPresentAd(VmaxAdView.this);
                if (rewardVideo != null) {
                    rewardVideo.getDelegate().onRewardVideoCompleted(POINTS);
                    rewardVideo.getWalletElement().getWalletListener().onUpdateVirtualCurrency(POINTS);
                }
                listener.willDismissAd(VmaxAdView.this);
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void finish() {
    }

    public void onDestroy() {
    }
}
