// Stand-in for the Answers kit: getInstance() is the kit last made, and logCustom(event) logs
// the custom event with android.util.Log (tag "Answers"). Nothing is sent.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static Answers instance;

    public Answers() {
        instance = this;
    }

    public static Answers getInstance() {
        return instance;
    }

    /** Logs a custom event. */
    public void logCustom(CustomEvent event) {
        Log.i("Answers", "custom event: " + event.name);
    }
}
