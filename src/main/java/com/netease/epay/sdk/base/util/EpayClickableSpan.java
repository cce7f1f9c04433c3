/*
 * An abstract span drawn with the given color and underline flag instead of the default link look;
 * subclasses supply onClick.
 */
package com.netease.epay.sdk.base.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 文字中可点击的一段，颜色与是否带下划线可设
 */
public abstract class EpayClickableSpan extends ClickableSpan {
    private final boolean underline;
    private final int color;

    public EpayClickableSpan(boolean underline, int color) {
        this.underline = underline;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This replaces the link color the base span would otherwise apply.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
