/*
 * Event object carrying a single video URL, which is set through the constructor.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class BannerVideoRefresh {
    public String videoUrl;
    public BannerVideoRefresh(String url){
        videoUrl = url;
    }
}
