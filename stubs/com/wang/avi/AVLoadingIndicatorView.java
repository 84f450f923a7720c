// Stand-in for AVLoadingIndicatorView: the framework's spinning (indeterminate) ProgressBar;
// show() shows it, hide() hides it.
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
    public void hide() {
        setVisibility(View.GONE);
    }

    /** Shows the running indicator. */
    public void show() {
        setVisibility(View.VISIBLE);
    }
}
