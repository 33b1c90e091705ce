/* Stand-in for the Vmax ads SDK: just what this app calls. Not the vendor's code. */
package com.dorvero.android.ads.wallet;

public interface WalletListener {

    void onUpdateVirtualCurrency(long points);

    void onUpdateFailedVirtualCurrency(String error);
}
