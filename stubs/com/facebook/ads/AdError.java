// Stand-in for the Facebook AdError. Plain stand-in: the only error is "no fill".
package com.facebook.ads;

public class AdError {

    AdError() {
    }

    @Override
    public String toString() {
        return "No fill";
    }
}
