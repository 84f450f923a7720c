// Stand-in for the Google ads listener (mangled name com.google.android.gms.ads.a_2). Plain
// stand-in: no ad is ever loaded; a load is answered with a(errorCode), "no fill".
// a() closed, a(int) failed to load, b() loaded, c() and d() left/opened. All do nothing here.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
