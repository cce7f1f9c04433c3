/*
 * Sizes and draws an ImageSpan so the drawable's vertical middle sits at the middle of the font's
 * ascent-descent range. getSize widens the line's metrics when the image is taller than the text.
 * draw translates the canvas to the matching offset from the baseline.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, centred on the text's height instead of sitting on the baseline.
 */
public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            // Ascent is negative, so this is the text middle relative to the baseline. Example:
            // ascent -30 and descent 10 give -10, and a 40px image then spans -30 to 10.
            int center = (font.descent + font.ascent) / 2;
            int half = drawable.getBounds().height() / 2;
            fm.ascent = Math.min(font.ascent, center - half);
            fm.descent = Math.max(font.descent, center + half);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's width is the drawable's right bound, so the drawable's bounds must be set
        // before the span is measured.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        int transY = y + (font.descent + font.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
