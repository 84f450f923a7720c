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

import com.google.android.gms.ads.d_2;
import com.mpmusicplayeroxy.dsv.R;

public class AdManager2 extends com.google.android.gms.ads.a_2 {
    static Handler handler;
    static com.google.android.gms.ads.h interstitialView;
    static com.google.android.gms.ads.e bannerView;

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
        bannerView = new com.google.android.gms.ads.e(context);
        bannerView.setAdUnitId(context.getResources().getString(R.string.admob_banner));
        bannerView.setAdSize(d_2.g);
        bannerView.setAdListener(new AdMessageListener(context, handler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(bannerView, params);
        bannerView.a(new com.google.android.gms.ads.c_2.a_2().a());
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int errorCode) {
        switch (errorCode) {
            default:
                break;
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    public static void showInterstitial(Context context) {
        if(interstitialView!= null && interstitialView.a()){
            interstitialView.b();
        }
    }

    public static void loadInterstitial(Context context) {
        interstitialView = new com.google.android.gms.ads.h(context);
        interstitialView.a(context.getResources().getString(R.string.admob_intersitials));
        interstitialView.a(new com.google.android.gms.ads.c_2.a_2().a());
        interstitialView.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                AdCounter.interstitialPending = false;
                interstitialView.a(new com.google.android.gms.ads.c_2.a_2().a());
            }
        });
    }
    public static boolean shouldShowInterstitial(Context context) {
        AdCounter.adCounter = AdCounter.adCounter + 1;
        if (AdCounter.adCounter == AdCounter.maxAdInterval || AdCounter.adCounter == AdCounter.randomInRange(AdCounter.minAdInterval, AdCounter.maxAdInterval)) {
            AdCounter.adCounter = 0;
            return true;
        }
        return false;
    }


}
