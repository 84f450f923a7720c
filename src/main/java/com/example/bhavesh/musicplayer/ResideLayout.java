package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Root of activity_main. Child 0 is the side pane (the menus), child 1 the player drawn over it.
 * The pane is 80% of the width. Open, it is shown and the player is moved right by that much, so
 * none of the pane lies under the player; closed, the player covers the pane, which is then
 * invisible so it gets no touches. A horizontal swipe opens
 * (left to right) or closes (right to left) it, unless a view under the finger can scroll that way.
 */
public class ResideLayout extends FrameLayout {

    private boolean open;
    private float downX, downY;
    private final int touchSlop;

    public ResideLayout(Context context) {
        this(context, null);
    }

    public ResideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void openPane() {
        open = true;
        apply();
    }

    /** Closes the side pane. */
    public void closePane() {
        open = false;
        apply();
    }

    public boolean isOpen() {
        return open;
    }

    private void apply() {
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(0).setVisibility(open ? VISIBLE : INVISIBLE);
        getChildAt(1).setTranslationX(open ? getWidth() * 0.8f : 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        apply();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getChildAt(0).getLayoutParams().width = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.8f);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swipe(ev);
        return true;
    }

    /** True once a move is a swipe that opened or closed the pane. */
    private boolean swipe(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && open != (dx > 0)
                    && !canScroll(this, dx > 0 ? -1 : 1, (int) downX, (int) downY)) {
                if (open) {
                    closePane();
                } else {
                    openPane();
                }
                return true;
            }
        }
        return false;
    }

    private boolean canScroll(View v, int direction, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int left = child.getLeft() + (int) child.getTranslationX() - v.getScrollX();
                int top = child.getTop() - v.getScrollY();
                if (child.getVisibility() == VISIBLE && x >= left && x < left + child.getWidth()
                        && y >= top && y < top + child.getHeight()
                        && canScroll(child, direction, x - left, y - top)) {
                    return true;
                }
            }
        }
        return v != this && v.canScrollHorizontally(direction);
    }
}
