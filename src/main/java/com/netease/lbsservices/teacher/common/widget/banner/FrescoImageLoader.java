// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget.banner;

import android.content.Context;
import android.view.View;
import com.netease.lbsservices.teacher.common.widget.banner.loader.ImageLoaderInterface;

public class FrescoImageLoader implements ImageLoaderInterface<View> {
    @Override
    public void displayImage(Context context, Object path, View view) {
    }

    @Override
    public View createImageView(Context context) {
        return null;
    }
}
