// Stand-in for the Google ads size (mangled name com.google.android.gms.ads.d_2); g is the size
// the code asks for. Plain stand-in.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 g = new d_2();

    private d_2() {
    }
}
