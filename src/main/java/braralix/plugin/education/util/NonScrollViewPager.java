package braralix.plugin.education.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that a swipe doesn't turn: pages change through the tabs only.
 */
public class NonScrollViewPager extends ViewPager {

    public NonScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepting leaves every touch to the views inside the page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Consuming no touches means no drag, while setCurrentItem still turns pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
