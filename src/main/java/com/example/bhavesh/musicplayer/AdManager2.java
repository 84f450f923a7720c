/*
 * Loads AdMob banner and interstitial ads and decides when an interstitial is due, keeping the
 * handler, banner and interstitial in static fields. loadBanner puts a smart banner into the given
 * frame and passes AdMessageListener a handler that makes the frame visible on message 121.
 * loadInterstitial has to run before showInterstitial, which shows only an ad that has already
 * loaded. shouldShowInterstitial keeps its count in AdCounter's static fields.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mpmusicplayeroxy.dsv.R;

public class AdManager2 extends AdListener {
    static Handler handler;
    static InterstitialAd interstitialView;
    static AdView bannerView;

    /**
     * Each call replaces the static handler and banner, so message 121 can reveal only the latest
     * frame; handleMessage returns false for every message.
     */
    public static void loadBanner(final FrameLayout frameLayout, Context context) {
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 121:
                        frameLayout.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });
        bannerView = new AdView(context);
        bannerView.setAdUnitId(context.getResources().getString(R.string.admob_banner));
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdListener(new AdMessageListener(context, handler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(bannerView, params);
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
            default:
                break;
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    /**
     * True only when an active network exists and reports connected; with no active network,
     * getActiveNetworkInfo gives null and this returns false.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public static void showInterstitial(Context context) {
        if(interstitialView!= null && interstitialView.isLoaded()){
            interstitialView.show();
        }
    }

    /**
     * Each call builds a new interstitial and drops the previous one. Closing an ad clears
     * AdCounter.interstitialPending and loads the next ad on the same object, so a later
     * showInterstitial has one ready.
     */
    public static void loadInterstitial(Context context) {
        interstitialView = new InterstitialAd(context);
        interstitialView.setAdUnitId(context.getResources().getString(R.string.admob_intersitials));
        interstitialView.loadAd(new AdRequest.Builder().build());
        interstitialView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdCounter.interstitialPending = false;
                interstitialView.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    /**
     * Counts each call and fires when the count reaches maxAdInterval or matches a fresh draw
     * between minAdInterval and maxAdInterval; the draw runs only when the first test fails. With
     * 3 and 7, calls 1 and 2 never fire, call 3 fires on a draw of 3, and call 7 always fires;
     * firing resets the count to 0.
     */
    public static boolean shouldShowInterstitial(Context context) {
        AdCounter.adCounter = AdCounter.adCounter + 1;
        if (AdCounter.adCounter == AdCounter.maxAdInterval || AdCounter.adCounter == AdCounter.randomInRange(AdCounter.minAdInterval, AdCounter.maxAdInterval)) {
            AdCounter.adCounter = 0;
            return true;
        }
        return false;
    }


}
