package com.example.bhavesh.musicplayer.AdUtils;

/**
 * One house ad as parsed from the ad list JSON by SplashScreen.loadAds.
 */
public class AdItem {
    public String no;
    public String id;
    public String appName;
    public String appPackage;
    public String appIcon;
    public String gdcName;
    public String banner;
    public String description;
    public String rating;
    public String download;
}
