/*
 * Measures and places children in wrapping rows. onMeasure and onLayout walk the visible children
 * with the same row-breaking rule, so the layout follows the measured size. A child goes on the
 * current row unless it is not the row's first child and its right edge would pass the width
 * inside the padding. In that case it starts a new row below the previous row's tallest child plus
 * the spacing. Children that are GONE take no space.
 */
package com.netease.lbsservices.teacher.common.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

/**
 * Lays its children out left to right and starts a new row where the next one would not fit;
 * children are spaced 5dp apart in both directions.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbours in a row and between rows, fixed at construction from 5dp.
     */
    private final int mSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = DisplayUtil.dip2px(context, 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child stays on one row; otherwise the row width is the spec
        // size minus horizontal padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a child wider than the row from breaking an empty row, so it
            // sits alone there. Example: maxWidth 100, spacing 10, children 60 and 50: after the
            // first child x is 70, and 70 + 50 > 100, so the second child starts row two.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // x carries a trailing spacing after the last child; subtracting it gives the row's
            // real right edge, so widest ends as the widest row.
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        // Height is the top of the last row plus that row's height; no spacing follows the last
        // row.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows break against the width actually assigned, so they match onMeasure when that width
        // equals the measured one.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            // Children keep their measured size, offset by the top and left padding.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
