/*
 * Groups share title, link, image, description and a flag for whether sharing applies.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class SharedData {
    public String shareTitle;
    public String shareUrl;
    public String shareImageUrl;
    public String shareDesc;
    public boolean shareable;
}
