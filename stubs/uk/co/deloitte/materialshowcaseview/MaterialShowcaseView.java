// Stand-in for MaterialShowcaseView, a tutorial step, and its Builder:
// new Builder(activity).setTarget(view).setContentText(text).build() makes the step for the view.
package uk.co.deloitte.materialshowcaseview;

import android.app.Activity;
import android.view.View;

/**
 * A tutorial step holding the Builder's target view and text; MaterialShowcaseSequence shows only
 * the text.
 */
public class MaterialShowcaseView {
    final View target;
    final String text;

    private MaterialShowcaseView(View target, String text) {
        this.target = target;
        this.text = text;
    }

    public static class Builder {
        private View target;
        private String text;

        public Builder(Activity activity) {
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setContentText(String text) {
            this.text = text;
            return this;
        }

        public MaterialShowcaseView build() {
            return new MaterialShowcaseView(target, text);
        }
    }
}
