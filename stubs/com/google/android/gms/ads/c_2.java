// Stand-in for the Google ads request (mangled name com.google.android.gms.ads.c_2) and its
// builder c_2.a_2, whose a() builds it. Plain stand-in: the request carries nothing.
package com.google.android.gms.ads;

public class c_2 {

    private c_2() {
    }

    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
