// Stand-in for the Google ads AdListener. Plain stand-in: no ad is ever loaded; a load is
// answered with onAdFailedToLoad(errorCode), "no fill". All callbacks do nothing here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
