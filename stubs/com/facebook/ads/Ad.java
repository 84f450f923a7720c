// Stand-in for the Facebook Ad, passed to the listener.
package com.facebook.ads;

public interface Ad {
}
