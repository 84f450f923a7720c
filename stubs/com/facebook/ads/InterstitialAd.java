// Stand-in for the Facebook InterstitialAd. Plain stand-in: loadAd() answers "no fill" through
// the listener's onError(ad, error), posted on the main thread; show() does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: answers "no fill". */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }

    /** Shows the ad: there is none. */
    public void show() {
    }
}
