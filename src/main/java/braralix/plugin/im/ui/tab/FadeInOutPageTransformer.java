package braralix.plugin.im.ui.tab;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages fade out as they leave and in as they come.
 */
public class FadeInOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // 0 is the centered page at full alpha. A page 0.25 away gets 0.75, and one a whole page
        // or more away gets 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
