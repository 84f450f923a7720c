// Stand-in for a tutorial step (mangled name com.e.a.f) and its builder f.a_2:
// new f.a_2(activity).a(targetView).a(text).a() builds the step pointing at the view.
package com.e.a;

import android.app.Activity;
import android.view.View;

public class f {
    final View target;
    final String text;

    private f(View target, String text) {
        this.target = target;
        this.text = text;
    }

    public static class a_2 {
        private View target;
        private String text;

        public a_2(Activity activity) {
        }

        public a_2 a(View target) {
            this.target = target;
            return this;
        }

        public a_2 a(String text) {
            this.text = text;
            return this;
        }

        public f a() {
            return new f(target, text);
        }
    }
}
