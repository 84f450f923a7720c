// Stand-in for the support library's ViewPager: shows one page of its PagerAdapter at a time,
// filling the pager. A horizontal swipe (a drag past a third of the width, or a quick fling)
// moves to the next or previous page, and the listener's onPageSelected(int) is told the new page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Only the current page's view exists: moveTo clamps the page into range, and showCurrent asks the
 * adapter again only when the adapter position changes, so subclasses can map many pages onto
 * fewer items through pageCount and itemAt.
 */
public class ViewPager extends ViewGroup {

    /** Page change listener. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        /**
         * Never called in this stub, while the library's pager reports scroll progress and
         * scroll-state changes as a page slides.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    /** The page shown. */
    protected int currentPage;
    private int shownPosition = -1;
    private Object shownItem;
    private float downX;
    private float downY;
    private final int touchSlop;
    private final int minFlingVelocity;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        dropShown();
        this.adapter = adapter;
        currentPage = 0;
        showCurrent();
    }

    public void setCurrentItem(int item) {
        moveTo(item);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Number of pages. */
    protected int pageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Adapter position shown on the given page. */
    protected int itemAt(int page) {
        return page;
    }

    /** Shows the page and tells the listener, when it is not the page already shown. */
    protected void moveTo(int page) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        page = Math.max(0, Math.min(count - 1, page));
        if (page == currentPage) {
            showCurrent();
            return;
        }
        currentPage = page;
        showCurrent();
        if (listener != null) {
            listener.onPageSelected(page);
        }
    }

    /** Shows the page without telling the listener. */
    protected void jumpTo(int page) {
        currentPage = page;
        showCurrent();
    }

    private void showCurrent() {
        if (adapter == null || adapter.getCount() == 0) {
            dropShown();
            return;
        }
        int position = itemAt(currentPage);
        if (shownItem != null && position == shownPosition) {
            return;
        }
        dropShown();
        // Only one page is built at a time, while the library also keeps the neighbouring pages
        // ready (one on each side by default).
        shownItem = adapter.instantiateItem(this, position);
        shownPosition = position;
    }

    private void dropShown() {
        if (adapter != null && shownItem != null) {
            adapter.destroyItem(this, shownPosition, shownItem);
        }
        shownItem = null;
        shownPosition = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            return dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float distance = Math.abs(dx);
            long millis = Math.max(1, event.getEventTime() - event.getDownTime());
            boolean fling = distance > touchSlop && distance * 1000f / millis > minFlingVelocity;
            if (distance > Math.abs(event.getY() - downY) && (distance > getWidth() / 3f || fling)) {
                // The page changes at once with no sliding animation, unlike the library's smooth
                // scroll.
                moveTo(dx < 0 ? currentPage + 1 : currentPage - 1);
            }
        }
        return true;
    }
}
