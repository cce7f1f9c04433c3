/*
 * A countdown ring. setRemaining stores the remaining fraction and seconds and redraws; onDraw
 * sweeps an arc from the top and draws the seconds in the centre.
 */
package com.netease.epay.sdk.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倒计时圆环：剩余比例画成弧，中间是剩余秒数
 */
public class CircleTimeView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * A value of 1 means a full ring before the first update.
     */
    private float remainingRatio = 1f;
    private int remainingSeconds;

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.parseColor("#2D7BE5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36);
    }

    public void setRemaining(float ratio, int seconds) {
        remainingRatio = ratio;
        remainingSeconds = seconds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the 6 px stroke width so the ring is not clipped at the edges.
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        // An angle of -90 starts at twelve o'clock; for example, a ratio of 0.25 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(bounds, -90, 360 * remainingRatio, false, ringPaint);
        // Adding 12 lowers the baseline so the 36 px digits sit at about mid-height.
        canvas.drawText(String.valueOf(remainingSeconds), getWidth() / 2f, getHeight() / 2f + 12, textPaint);
    }
}
