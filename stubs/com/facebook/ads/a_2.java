// Stand-in for the Facebook ad (mangled name com.facebook.ads.a_2), passed to the listener.
package com.facebook.ads;

public interface a_2 {
}
