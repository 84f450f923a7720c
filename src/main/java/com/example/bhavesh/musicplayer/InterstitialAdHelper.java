package com.example.bhavesh.musicplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.facebook.ads.c;

public class InterstitialAdHelper {

    @SuppressLint("StaticFieldLeak")
    public static com.facebook.ads.i interstitialAd;

    /**
     * Replaces interstitialAd on every call. Any exception during setup is swallowed.
     */
    public static void loadInterstitialAd(final Context context) {

        try {
            interstitialAd = new com.facebook.ads.i(context, "YOUR_PLACEMENT_ID");
            interstitialAd.a(new com.facebook.ads.k() {
                @Override
                public void a(com.facebook.ads.a_2 ad) {

                }

                @Override
                public void b(com.facebook.ads.a_2 ad) {
                    // This clears AdCounter.showInterstitialAds whenever callback b fires.
                    AdCounter.showInterstitialAds = false;
                    Toast.makeText(context, "Showing Ad...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void c(com.facebook.ads.a_2 ad) {
                    // Shows the ad that fired, not whichever instance the static field holds now.
                    ((com.facebook.ads.i) ad).b();
                }

                @Override
                public void d(com.facebook.ads.a_2 ad) {

                }

                @Override
                public void e(com.facebook.ads.a_2 ad) {

                }

                @Override
                public void a(com.facebook.ads.a_2 ad, c adError) {

                }
            });
            interstitialAd.a();
        } catch (Exception e) {

        }
    }
}
