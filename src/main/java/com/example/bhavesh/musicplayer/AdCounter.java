/*
 * Keeps process-wide static ad flags, counters and interval bounds that AdManager2 reads and
 * updates, and supplies a random integer helper for choosing when an interstitial fires.
 */
package com.example.bhavesh.musicplayer;

import android.util.Log;

import java.util.Random;

public class AdCounter {
    public static boolean adsEnabled = true;
    public static boolean interstitialPending = true;
    public static int adCounter = 0;
    public static int minAdInterval = 3;
    public static int adIntervalFallback = 7;
    public static boolean showInterstitialAds = true;
    public static boolean showRewardAds = true;
    public static int maxAdInterval = 7;
    public static int adShownCount = 0;
    public static int adBatchSize = 10;


    /**
     * Returns a value from min to max inclusive; a max below min makes nextInt throw.
     */
    public static int randomInRange(int min, int max) {
        int nextInt = new Random().nextInt((max - min) + 1) + min;
        Log.d(" random value", nextInt + "");
        return nextInt;
    }
}
