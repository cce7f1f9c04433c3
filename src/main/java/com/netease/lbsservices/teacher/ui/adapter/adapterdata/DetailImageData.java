/*
 * Detail image item that pairs an image URL with a double ratio. Both are set at construction, but
 * the fields remain public and mutable.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailImageData extends DetailBase {
    public String superImage;
    public double superImageWHRatio;

    public DetailImageData(String imageUrl, double imageRatio) {
        superImage = imageUrl;
        superImageWHRatio = imageRatio;
    }
}
