/*
 * Creates an Audience Network interstitial ad for the given context, starts loading it, and shows
 * it as soon as the load completes. When the ad is displayed, the listener clears the shared
 * AdCounter.showInterstitialAds flag and shows a short toast. Each call replaces the static
 * interstitialAd with a new instance, and any exception during setup is swallowed.
 */
package com.example.bhavesh.musicplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdHelper {

    /**
     * Holds the most recently created interstitial. The lint warning is suppressed because the ad
     * object is built from a Context and stored in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static InterstitialAd interstitialAd;

    public static void loadInterstitialAd(final Context context) {

        try {
            // The listener keeps the context passed in, so it can show the toast when the ad
            // appears.
            interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // This clears AdCounter.showInterstitialAds whenever an ad is displayed.
                    AdCounter.showInterstitialAds = false;
                    Toast.makeText(context, "Showing Ad...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shows the ad that fired, not whichever instance the static field holds now.
                    ((InterstitialAd) ad).show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }
            });
            // Loading is asynchronous: this call returns at once, and onAdLoaded shows the ad
            // later. A load that fails reaches onError, which does nothing, so no ad appears.
            interstitialAd.loadAd();
        } catch (Exception e) {

        }
    }
}
