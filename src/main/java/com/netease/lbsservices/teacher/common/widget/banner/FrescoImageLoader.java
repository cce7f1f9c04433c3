/*
 * Turns a banner page's path into a Fresco image. An Integer path is shown as a resource and
 * anything else as a URL string, both through ImageDisplayUtil. Each new page view starts with the
 * same placeholder, which also stands in when a load fails.
 */
package com.netease.lbsservices.teacher.common.widget.banner;

import android.content.Context;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.banner.loader.ImageLoaderInterface;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;

/**
 * Banner pages shown with Fresco: a path is an image URL or a drawable resource id.
 */
public class FrescoImageLoader implements ImageLoaderInterface<SimpleDraweeView> {
    @Override
    public void displayImage(Context context, Object path, SimpleDraweeView view) {
        // An Integer path is taken as a drawable resource id; any other object, a String URL
        // included, goes through toString.
        if (path instanceof Integer) {
            ImageDisplayUtil.displayResource(view, (Integer) path);
        } else {
            // A null path is passed on as a null URL rather than having toString called on it.
            ImageDisplayUtil.displayUrlImage(view, path == null ? null : path.toString());
        }
    }

    @Override
    public SimpleDraweeView createImageView(Context context) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        // Placeholder and failure image are the same drawable stretched to fill the view, so a
        // failed load looks the same as one still loading.
        view.getHierarchy().setPlaceholderImage(R.drawable.home_item_place_holder, ScalingUtils.ScaleType.FIT_XY);
        view.getHierarchy().setFailureImage(R.drawable.home_item_place_holder, ScalingUtils.ScaleType.FIT_XY);
        return view;
    }
}
