package com.example.bhavesh.musicplayer.AdUtils;

import android.annotation.SuppressLint;

/**
 * Keeps the state of the ad rotation.
 */
@SuppressLint("StaticFieldLeak")
public class AdRotation extends AdStore{
    //index of the next ad to show from the list
    public static int currentAdIndex = 0;

    /**
     * Static like the index, so the value lasts for the whole process.
     */
    public static int counter;

    public static int step = 1;

}
