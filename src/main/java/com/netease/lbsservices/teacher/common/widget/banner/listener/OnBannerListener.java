// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
