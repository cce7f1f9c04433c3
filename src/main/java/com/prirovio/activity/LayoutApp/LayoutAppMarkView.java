/*
 * An overlay view that draws a red outline, 2 dp thick, around the target view set through
 * updateTargetView.
 */
package com.prirovio.activity.LayoutApp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a frame around the marked view of the activity below.
 */
public class LayoutAppMarkView extends View {

    private final Paint paint = new Paint();
    private final int[] origin = new int[2];
    private final int[] location = new int[2];
    private View target;

    public LayoutAppMarkView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void updateTargetView(View target) {
        this.target = target;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An absent or hidden target draws nothing.
        if (target != null && target.isShown()) {
            getLocationInWindow(origin);
            target.getLocationInWindow(location);
            // Both positions are window coordinates, so subtracting this view's origin gives the
            // target's offset inside this view. For example, a target at 100,300 under an overlay
            // at 0,50 is drawn from 100,250.
            int left = location[0] - origin[0];
            int top = location[1] - origin[1];
            canvas.drawRect(left, top, left + target.getWidth(), top + target.getHeight(), paint);
        }
    }
}
