/*
 * Detail banner item holding image, video and class-pack image URLs, plus the inherited
 * viewHeight.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailBannerData extends DetailBase {
    public String imageUrl;
    public String videoUrl;
    public String classPackImage;
}
