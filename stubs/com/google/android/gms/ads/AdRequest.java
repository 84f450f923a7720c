// Stand-in for the Google ads AdRequest and its Builder, whose build() makes it. Plain
// stand-in: the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
