/* Stand-in for the Vmax ads SDK: just what this app calls. Not the vendor's code. */
package com.dorvero.android.ads.wallet;

import android.content.Context;

public class Wallet {

    private static Wallet instance;

    private Wallet() {
    }

    public static Wallet getInstance(Context context) {
        if (instance == null) {
            instance = new Wallet();
        }
        return instance;
    }

    public WalletElement addWalletElement(String name) {
        return new WalletElement(name);
    }
}
