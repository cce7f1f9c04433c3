/*
 * Holds one banner's ids, text, image URL and jump URL.
 */
package com.netease.lbsservices.teacher.helper.present.entity.main;

public class BannerItem{
    public String bannerHashId;
    public String objectId;
    public String text;
    /**
     * Starts as an empty string, not null, unlike the other fields.
     */
    public String imgUrl = "";
    public String jumpUrl;
}
