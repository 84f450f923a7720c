// Stand-in for the Facebook banner view (mangled name com.facebook.ads.f). The code only keeps a
// field of this type and calls a() (destroy) on it, which has nothing to free.
package com.facebook.ads;

public class f {

    public void a() {
    }
}
