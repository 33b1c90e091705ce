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

    private String adSpotId;
    private int uxType;
    private boolean refresh;
    private VmaxAdListener listener;
    private RewardVideo rewardVideo;
    private boolean cached;
    private boolean paused;
    private boolean finished;

    public VmaxAdView(Context context, String adSpotId, int uxType) {
        this.adSpotId = adSpotId;
        this.uxType = uxType;
    }

    public void setAdListener(VmaxAdListener listener) {
        this.listener = listener;
    }

    public void setAdSpotId(String adSpotId) {
        this.adSpotId = adSpotId;
    }

    public void setUxType(int uxType) {
        this.uxType = uxType;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void initRewardedVideo(RewardVideo rewardVideo) {
        this.rewardVideo = rewardVideo;
    }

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
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void finish() {
        finished = true;
    }

    public void onDestroy() {
        finished = true;
    }
}
