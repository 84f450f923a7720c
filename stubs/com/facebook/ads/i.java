// Stand-in for the Facebook interstitial ad (mangled name com.facebook.ads.i). Plain stand-in:
// a() (load) answers "no fill" through the listener's a(ad, error), posted on the main thread;
// b() (show) does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i implements a_2 {
    private k listener;

    public i(Context context, String placementId) {
    }

    public void a(k listener) {
        this.listener = listener;
    }

    /** Loads: answers "no fill". */
    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(this, new c());
            }
        });
    }

    /** Shows the ad: there is none. */
    public void b() {
    }
}
