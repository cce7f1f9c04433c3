package com.netease.lbsservices.teacher.common.widget.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of a banner page and shows an image in it.
 */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T view);

    /**
     * Banner calls this once per image in start(), before displayImage.
     */
    T createImageView(Context context);
}
