package braralix.plugin.base.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {

    /**
     * Shakes a view to draw the eye: it swells from scaleSmall to scaleLarge and rocks by
     * shakeDegrees to each side, twice, over duration milliseconds.
     */
    public static void ShakeByViewAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        // false, so each animation keeps its own interpolator; with true the set's single
        // interpolator would replace the rotation's cycle.
        AnimationSet set = new AnimationSet(false);
        // Both animations pivot on the view's centre (0.5 of its own size). No fill-after is set,
        // so the view returns to its normal look at the end.
        Animation scale = new ScaleAnimation(scaleSmall, scaleLarge, scaleSmall, scaleLarge,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation rotate = new RotateAnimation(-shakeDegrees, shakeDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        rotate.setDuration(duration);
        // The rotation follows a sine over two cycles, so it swings back and forth twice within
        // one duration.
        rotate.setInterpolator(new CycleInterpolator(2));
        set.addAnimation(scale);
        set.addAnimation(rotate);
        view.startAnimation(set);
    }
}
