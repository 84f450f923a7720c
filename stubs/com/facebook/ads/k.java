// Stand-in for the Facebook interstitial listener (mangled name com.facebook.ads.k).
// a(ad, error) is the failure; the other callbacks are never called by the stand-ins.
package com.facebook.ads;

public interface k {
    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);

    void a(a_2 ad, c error);
}
