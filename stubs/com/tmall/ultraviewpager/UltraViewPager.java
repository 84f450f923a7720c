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

public class UltraViewPager extends ViewPager {

    /** Scroll mode. */
    public enum c { HORIZONTAL }

    /** Orientation. */
    public enum a_2 { HORIZONTAL }

    private boolean loop;

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollMode(c mode) {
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

    /** Page transformer; accepted and not applied. */
    public void a(boolean reverseDrawingOrder, com.tmall.ultraviewpager.a.a_2 transformer) {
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
