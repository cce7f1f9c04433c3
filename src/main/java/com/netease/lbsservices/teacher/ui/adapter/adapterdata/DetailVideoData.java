/*
 * Detail video item holding cover and video URLs. The constructor takes the cover URL first and
 * the video URL second.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailVideoData extends DetailBase {
    public String coverUrl;
    public String videoUrl;

    public DetailVideoData(String cover, String video) {
        coverUrl = cover;
        videoUrl = video;
    }
}
