/*
 * Pairs a video URL with the URL of its cover image.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detailV2;

public class TeacherVideoList {
    public String videoUrl;
    public String coverUrl;
}
