// Stand-in for the tutorial configuration (mangled name com.e.a.i): a(delay) is the time in
// milliseconds before the first step shows.
package com.e.a;

public class i {
    long delay;

    public void a(long delay) {
        this.delay = delay;
    }
}
