// Stand-in for the Google ads AdSize; SMART_BANNER is the size the code asks for. Plain
// stand-in.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
