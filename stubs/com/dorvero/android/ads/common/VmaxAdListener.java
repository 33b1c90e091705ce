/* Stand-in for the Vmax ads SDK: just what this app calls. Not the vendor's code. */
package com.dorvero.android.ads.common;

import com.dorvero.android.ads.api.VmaxAdView;

public abstract class VmaxAdListener {

    public abstract void willPresentAd(VmaxAdView adView);

    public abstract void willDismissAd(VmaxAdView adView);

    public abstract void didInteractWithAd(VmaxAdView adView);

    public abstract void adViewDidLoadAd(VmaxAdView adView);

    public abstract void adViewDidCacheAd(VmaxAdView adView);

    public abstract VmaxAdView didFailedToLoadAd(String error);

    public abstract VmaxAdView didFailedToCacheAd(String error);

    public abstract void onVideoView(boolean completed, int watched, int total);

    public abstract void onAdExpand();

    public void willLeaveApp(VmaxAdView adView) {
    }

    public void onAdCollapsed() {
    }
}
