// Stand-in for AVLoadingIndicatorView: the framework's spinning (indeterminate) ProgressBar;
// b() shows it, a() hides it.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /** Hides the indicator. */
    public void a() {
        setVisibility(View.GONE);
    }

    /** Shows the running indicator. */
    public void b() {
        setVisibility(View.VISIBLE);
    }
}
