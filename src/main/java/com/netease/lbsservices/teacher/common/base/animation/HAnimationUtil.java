// SKELETON(#8): compile-only; issue #8 writes the real class.
package com.netease.lbsservices.teacher.common.base.animation;

import android.widget.EditText;

public class HAnimationUtil {
    public static void ShakeHorizonAnim(EditText view, int distance, int duration, int repeat) {
    }
}
