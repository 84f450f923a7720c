// Stand-in for MaterialShowcaseView's tutorial sequence: start() shows its steps one after
// another, each a framework AlertDialog with the step's text and a "GOT IT" button that goes on
// to the next, the first one after the configured delay. A sequence runs only the first time
// for its id: the id is noted in SharedPreferences "tutorial" when it starts.
package uk.co.deloitte.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> steps = new ArrayList<>();
    private long delay;

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        delay = config.delay;
    }

    public void addSequenceItem(MaterialShowcaseView step) {
        steps.add(step);
    }

    /** Starts the sequence, unless it ran before. */
    public void start() {
        SharedPreferences shown = activity.getSharedPreferences("tutorial", Context.MODE_PRIVATE);
        if (steps.isEmpty() || shown.getBoolean(id, false)) {
            return;
        }
        shown.edit().putBoolean(id, true).apply();
        new Handler(Looper.getMainLooper()).postDelayed(() -> show(0), delay);
    }

    private void show(int index) {
        if (index >= steps.size() || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(steps.get(index).text)
                .setCancelable(false)
                .setPositiveButton("GOT IT", (dialog, which) -> show(index + 1))
                .show();
    }
}
