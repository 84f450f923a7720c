// Stand-in for ShineButton: a like button on the framework's ImageView. A tap flips the checked
// state and tells the listener's onCheckedChanged(view, checked); setChecked changes the state quietly.
// Checked shows the image in full on a red background (and is "selected"); unchecked shows it
// faded with no background.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShineButton extends ImageView {

    /** Told the new state after a tap. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setImageAlpha(checked ? 255 : 100);
        setBackgroundColor(checked ? 0xFFE53935 : Color.TRANSPARENT);
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }
}
