// Stand-in for UltraViewPager: a looping pager built on the ViewPager stand-in. With the loop on
// there are count*400 pages, page p shows adapter item p % count, and item k sits at page
// count*200 + k, where setCurrentItem(k) goes. Scroll mode, orientation, multi-screen, item
// ratio, auto height and the page transformer are looks the stand-in accepts and leaves alone:
// one full page is shown.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tmall.ultraviewpager.transformer.UltraScaleTransformer;

public class UltraViewPager extends ViewPager {

    public enum ScrollMode { HORIZONTAL }

    public enum Orientation { HORIZONTAL }

    private boolean loop;

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollMode(ScrollMode mode) {
    }

    public void setMultiScreen(float ratio) {
    }

    public void setItemRatio(double ratio) {
    }

    public void setAutoMeasureHeight(boolean autoMeasureHeight) {
    }

    /** Called by the code once the pager is set up; nothing is left to do. */
    public void a() {
    }

    /** Accepted and not applied. */
    public void setPageTransformer(boolean reverseDrawingOrder, UltraScaleTransformer transformer) {
    }

    /** Turns the loop on or off, keeping the item shown, without telling the listener. */
    public void setInfiniteLoop(boolean infiniteLoop) {
        int item = itemAt(currentPage);
        loop = infiniteLoop;
        jumpTo(loop ? super.pageCount() * 200 + item : item);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (loop) {
            jumpTo(super.pageCount() * 200);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(loop ? super.pageCount() * 200 + item : item);
    }

    @Override
    protected int pageCount() {
        return loop ? super.pageCount() * 400 : super.pageCount();
    }

    @Override
    protected int itemAt(int page) {
        int count = super.pageCount();
        return count == 0 ? 0 : page % count;
    }
}
