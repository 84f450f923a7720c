// Stand-in for Volley's factory (mangled name com.a.a.a.m): a(Context) makes a new request queue.
package com.a.a.a;

import android.content.Context;

import com.a.a.n;

public class m {

    public static n a(Context context) {
        return new n();
    }
}
