package com.netease.lbsservices.teacher.common.widget.banner.listener;

/**
 * Told which banner page was tapped.
 */
public interface OnBannerListener {
    /**
     * The index is the page's place in the image list, counted from 0.
     */
    void OnBannerClick(int position);
}
