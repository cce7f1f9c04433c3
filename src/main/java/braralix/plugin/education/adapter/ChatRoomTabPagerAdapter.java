package braralix.plugin.education.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import braralix.plugin.education.fragment.tab.ChatRoomTab;
import braralix.plugin.im.ui.tab.PagerSlidingTabStrip;

/**
 * The pages of the room's tabs (ChatRoomTab), all kept alive. A tap on the current tab changes
 * nothing.
 */
public class ChatRoomTabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.OnTabClickListener,
        PagerSlidingTabStrip.OnTabDoubleTapListener {

    private final Activity activity;
    private final int count;

    /**
     * count must not exceed the number of ChatRoomTab values with consecutive indexes from 0.
     */
    public ChatRoomTabPagerAdapter(FragmentManager fm, Activity activity, ViewPager pager, int count) {
        super(fm);
        this.activity = activity;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // fromTabIndex returns null for a position with no tab, which ends in a
            // NullPointerException here. Each tab's fragment needs a public no-argument
            // constructor.
            return ChatRoomTab.fromTabIndex(position).clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, because getItem can't declare them.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(ChatRoomTab.fromTabIndex(position).resId);
    }

    /**
     * Equal to the page count, so every page can stay cached.
     */
    public int getCacheCount() {
        return count;
    }

    /** The pages keep their state themselves, so they take no notice of scrolling and selection. */
    public void onPageScrolled(int position) {
    }

    public void onPageSelected(int position) {
    }

    @Override
    public void onCurrentTabClicked(int position) {
    }

    @Override
    public void onCurrentTabDoubleTap(int position) {
    }
}
