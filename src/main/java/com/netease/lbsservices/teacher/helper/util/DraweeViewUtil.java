// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeViewUtil {
    public static void setImageRadius(Context context, SimpleDraweeView view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
    }
}
