// Stand-in for the Answers kit (mangled name com.c.a.a.a_2): c() is the kit last made, and
// a(event) logs the custom event with android.util.Log (tag "Answers"). Nothing is sent.
package com.c.a.a;

import android.util.Log;

public class a_2 {
    private static a_2 instance;

    public a_2() {
        instance = this;
    }

    public static a_2 c() {
        return instance;
    }

    /** Logs a custom event. */
    public void a(k event) {
        Log.i("Answers", "custom event: " + event.name);
    }
}
