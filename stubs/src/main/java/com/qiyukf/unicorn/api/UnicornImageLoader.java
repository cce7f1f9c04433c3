// Stand-in for the Qiyu customer-service SDK (a service that can't be had): how the SDK asks the
// app to load an image.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
