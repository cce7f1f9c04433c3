/*
 * Lays out one tab per ViewPager page in a horizontally scrolling row and paints a line under the
 * current tab that slides toward the next tab as the pager scrolls. setViewPager builds the tabs.
 * After that, the host must forward the pager's onPageScrolled and onPageSelected calls, which
 * store the position and offset that onDraw reads. A tap turns the pager; on the tab already
 * showing, it goes to the click or double-tap listener instead.
 */
package braralix.plugin.im.ui.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import braralix.plugin.R;
import braralix.plugin.im.ui.tab.reminder.ReminderItem;

/**
 * The tabs of a ViewPager, one per page from the layout the OnCustomTabListener names (with a
 * title and a new-item dot), and a line under the current tab that follows the pager's scrolling.
 * The host passes the pager's page events on. A tap on another tab turns to its page; a tap on the
 * current tab, or two in quick succession, go to the listeners.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Longest gap in milliseconds between two taps on the current tab for the second to count as a
     * double tap.
     */
    private static final long DOUBLE_TAP_MS = 300;

    public interface OnCustomTabListener {
        int getTabLayoutResId(int position);

        /** True: the tabs share the strip's width equally. */
        boolean screenAdaptation();
    }

    public interface OnTabClickListener {
        void onCurrentTabClicked(int position);
    }

    public interface OnTabDoubleTapListener {
        void onCurrentTabDoubleTap(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private OnCustomTabListener customTabListener;
    private OnTabClickListener tabClickListener;
    private OnTabDoubleTapListener tabDoubleTapListener;
    /**
     * Page index and the fraction, 0 to 1, scrolled toward the next page. The page callbacks write
     * these and onDraw reads them.
     */
    private int currentPosition;
    private float currentOffset;
    private long lastTap;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.chat_room_tab_indicator));
    }

    public void setOnCustomTabListener(OnCustomTabListener listener) {
        customTabListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setOnTabDoubleTapListener(OnTabDoubleTapListener listener) {
        tabDoubleTapListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabsContainer.removeAllViews();
        // With screenAdaptation, every tab gets width 0 and weight 1, so three tabs take a third
        // each. Otherwise tabs keep their own width and the row scrolls.
        boolean fill = customTabListener != null && customTabListener.screenAdaptation();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // customTabListener must be set before this call, since each tab's layout comes from
            // it.
            View tab = LayoutInflater.from(getContext()).inflate(customTabListener.getTabLayoutResId(i), tabsContainer, false);
            ((TextView) tab.findViewById(R.id.tab_title_label)).setText(pager.getAdapter().getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabTap(position);
                }
            });
            tabsContainer.addView(tab, fill ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Selects the tab of the page already showing and moves the line under it.
        onPageSelected(pager.getCurrentItem());
    }

    /**
     * On the current tab, a tap less than DOUBLE_TAP_MS after the previous tap is a double tap;
     * any other tap there is a click. For example, taps at 1000 and 1200 ms give a click and then
     * a double tap (200 < 300), and a third tap at 1450 is again a double tap.
     */
    private void onTabTap(int position) {
        long now = SystemClock.uptimeMillis();
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        } else if (now - lastTap < DOUBLE_TAP_MS && tabDoubleTapListener != null) {
            tabDoubleTapListener.onCurrentTabDoubleTap(position);
        } else if (tabClickListener != null) {
            tabClickListener.onCurrentTabClicked(position);
        }
        // Updated on every tap, including one that turns the page, so a quick second tap on a tab
        // just chosen counts as a double tap.
        lastTap = now;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        currentPosition = position;
        currentOffset = 0;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    /** Shows or hides the new-item dot of a tab. */
    public void updateTab(int index, ReminderItem item) {
        View tab = tabsContainer.getChildAt(index);
        if (tab != null) {
            tab.findViewById(R.id.tab_new_indicator).setVisibility(item.isIndicator() ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // The line moves from the current tab's edges toward the next tab's edges by the offset.
        // For example, tabs spanning 0 to 100 and 100 to 300 at offset 0.5 give a line from 50 to
        // 200.
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // Two density-independent pixels converted to pixels, drawn along the strip's bottom edge.
        float height = getResources().getDisplayMetrics().density * 2;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }
}
