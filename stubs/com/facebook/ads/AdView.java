// Stand-in for the Facebook banner AdView. The code only keeps a field of this type and calls
// destroy() on it, which has nothing to free.
package com.facebook.ads;

public class AdView {

    public void destroy() {
    }
}
