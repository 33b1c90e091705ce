/* Stand-in for the Vmax ads SDK: just what this app calls. Not the vendor's code. */
package com.dorvero.android.ads.reward;

import android.app.Activity;

import com.dorvero.android.ads.wallet.WalletElement;

public class RewardVideo {

    private final WalletElement walletElement;
    private RewardVideoDelegate delegate;

    public RewardVideo(Activity activity, WalletElement walletElement) {
        this.walletElement = walletElement;
    }

    public void setDelegate(RewardVideoDelegate delegate) {
        this.delegate = delegate;
    }

    // Public only because VmaxAdView, in another package, reads them.
    public RewardVideoDelegate getDelegate() {
        return delegate;
    }

    public WalletElement getWalletElement() {
        return walletElement;
    }
}
