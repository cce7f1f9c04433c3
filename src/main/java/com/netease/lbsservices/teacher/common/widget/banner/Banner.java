// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager.PageTransformer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.netease.lbsservices.teacher.common.widget.banner.listener.OnBannerListener;
import com.netease.lbsservices.teacher.common.widget.banner.loader.ImageLoaderInterface;
import java.util.List;

public class Banner extends FrameLayout {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImages(List<?> imageUrls) {
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        return this;
    }

    public Banner setPageMargin(int margin) {
        return this;
    }

    public Banner setViewPageLayoutMargin(int margin) {
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public void hideIndicator() {
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
    }

    public Banner start() {
        return this;
    }

    public void startAutoPlay() {
    }

    public void stopAutoPlay() {
    }
}
