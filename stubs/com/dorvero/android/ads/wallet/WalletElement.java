/* Stand-in for the Vmax ads SDK: just what this app calls. Not the vendor's code. */
package com.dorvero.android.ads.wallet;

public class WalletElement {

    private final String name;
    private WalletListener walletListener;

    WalletElement(String name) {
        this.name = name;
    }

    public void setWalletListener(WalletListener walletListener) {
        this.walletListener = walletListener;
    }

    // Public only because VmaxAdView, in another package, reads it.
    public WalletListener getWalletListener() {
        return walletListener;
    }
}
