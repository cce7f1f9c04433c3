package com.netease.lbsservices.teacher.common.base.animation;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * Small view animations.
 */
public class HAnimationUtil {
    /** Shakes the field sideways by distance pixels, repeat times within duration milliseconds. */
    public static void ShakeHorizonAnim(EditText view, int distance, int duration, int repeat) {
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        // The view swings back and forth repeat times and ends where it started. For example,
        // distance 10, repeat 3 and duration 300 give three 100 ms cycles of ±10 px.
        shake.setInterpolator(new CycleInterpolator(repeat));
        shake.setDuration(duration);
        view.startAnimation(shake);
    }
}
