package com.example.bhavesh.musicplayer.AdUtils;

import java.util.ArrayList;

/**
 * This class stores the list of ads
 */

public abstract class AdStore {

    /**
     * Static and shared. The full screen ad indexes into it, so it needs at least one entry before
     * that screen opens.
     */
    public static ArrayList<AdItem> adList = new ArrayList<>();

}
