// Stand-in for Volley's error (mangled name com.a.a.t): why a request failed.
package com.a.a;

public class t extends Exception {

    t(Throwable cause) {
        super(cause);
    }
}
