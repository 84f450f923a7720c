// Stand-in for the Facebook ad error (mangled name com.facebook.ads.c). Plain stand-in: the only
// error is "no fill".
package com.facebook.ads;

public class c {

    c() {
    }

    @Override
    public String toString() {
        return "No fill";
    }
}
