/*
 * Holds a ViewPager and a dot row in a FrameLayout. The setters only store the images, loader,
 * listeners and style; start turns the stored images into page views, rebuilds the dots and
 * installs a fresh adapter over them. Auto play is a runnable that reposts itself on this view and
 * advances one page per delay until stopAutoPlay, a new start or detaching from the window cancels
 * it.
 */
package com.netease.lbsservices.teacher.common.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager.PageTransformer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.banner.listener.OnBannerListener;
import com.netease.lbsservices.teacher.common.widget.banner.loader.ImageLoaderInterface;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pages, one image each, that the user swipes and that can turn by itself. The image
 * loader makes each page's view and shows its image; style 1 (the default) draws a dot per page
 * under the pages, style 0 none.
 */
public class Banner extends FrameLayout {
    private static final long AUTO_PLAY_MILLIS = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<Object> mImages = new ArrayList<>();
    /**
     * Built by start, one view per image at the same index; the adapter and the auto-play step
     * both read it.
     */
    private final List<View> mPages = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mBannerListener;
    private OnPageChangeListener mPageChangeListener;
    private boolean mAutoPlay = true;
    private int mBannerStyle = 1;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                // Wraps to the first page after the last: with three pages, index 2 goes to (2 +
                // 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
                // Reposting keeps the loop going; with fewer than two pages nothing is reposted
                // and the loop ends.
                postDelayed(this, AUTO_PLAY_MILLIS);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An unclipped parent and pager let neighbouring pages draw into the side margins set by
        // setViewPageLayoutMargin.
        setClipChildren(false);
        mViewPager = new ViewPager(context);
        mViewPager.setClipChildren(false);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = DisplayUtil.dip2px(context, 8);
        addView(mIndicator, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With style 0 the dot row is empty and this loop does nothing.
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    ((ImageView) mIndicator.getChildAt(i)).setImageResource(i == position ? R.drawable.home_banner_seleceted : R.drawable.home_banner_unselect);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        // Copies the items, which take effect at the next start; a null list throws from addAll.
        mImages.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mBannerListener = listener;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setPageMargin(int margin) {
        mViewPager.setPageMargin(margin);
        return this;
    }

    /** Narrows the pages by the margin on both sides, so that the neighbours show at the edges. */
    public Banner setViewPageLayoutMargin(int margin) {
        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        mViewPager.setLayoutParams(params);
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mViewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        // Style 0 hides the row now, and start builds no dots for it; any other value builds them.
        mIndicator.setVisibility(bannerStyle == 0 ? GONE : VISIBLE);
        return this;
    }

    public void hideIndicator() {
        // Leaves the style as it is, so start still builds dots, which stay hidden until
        // setBannerStyle shows the row.
        mIndicator.setVisibility(GONE);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Swaps out only the caller's previous listener; the dot listener added in the constructor
        // stays.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = listener;
        mViewPager.addOnPageChangeListener(listener);
    }

    /** Makes the pages of the images set and shows the first. */
    public Banner start() {
        // Cancels any pending turn, so the new set starts with a full delay, or with no turning at
        // all without auto play.
        stopAutoPlay();
        mPages.clear();
        mIndicator.removeAllViews();
        for (int i = 0; i < mImages.size(); i++) {
            final int position = i;
            // A loader may return no view, and a plain ImageView is used instead; without a loader
            // the pages stay empty ImageViews.
            View page = mImageLoader == null ? null : mImageLoader.createImageView(getContext());
            if (page == null) {
                page = new ImageView(getContext());
            }
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(i), page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerListener != null) {
                        mBannerListener.OnBannerClick(position);
                    }
                }
            });
            mPages.add(page);
            if (mBannerStyle != 0) {
                ImageView dot = new ImageView(getContext());
                // The first dot starts selected, matching the first page shown after setAdapter.
                dot.setImageResource(i == 0 ? R.drawable.home_banner_seleceted : R.drawable.home_banner_unselect);
                int size = DisplayUtil.dip2px(getContext(), 6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = params.rightMargin = size / 2;
                mIndicator.addView(dot, params);
            }
        }
        // Each start installs a new adapter that hands out the prebuilt views instead of creating
        // them; destroyItem only detaches a view, so the same view is added again when its page
        // comes back.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps repeated calls from running two turn loops at once.
        removeCallbacks(mTurn);
        postDelayed(mTurn, AUTO_PLAY_MILLIS);
    }

    public void stopAutoPlay() {
        removeCallbacks(mTurn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the loop when the banner leaves the window; nothing in this class restarts it on
        // reattach.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
