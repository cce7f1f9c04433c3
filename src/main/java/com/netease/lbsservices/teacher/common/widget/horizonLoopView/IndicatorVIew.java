/*
 * Shows a horizontal row of round dots that mark which item of a set is current. setCount sets how
 * many dots there are and which one is selected. When the count is unchanged it reuses the
 * existing ImageViews through renderIndicator; otherwise it rebuilds them through initIndicator.
 * Both paths rebuild the normal and selected drawables from the current color, size and interval
 * fields, so the setters only show after the next setCount or renderIndicator. setSelection then
 * moves the highlight between existing dots.
 */
package com.netease.lbsservices.teacher.common.widget.horizonLoopView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

public class IndicatorVIew extends LinearLayout {

    private float mIndicatorInterval = 8.33f;//圆点距离间隔

    private int mNormalColor = 0XFFCCCCCC;//未选中的颜色

    private float mNormalSize = 5.5f;// 未选中圆点大小

    private int mSelectColor = 0xFF808080;// 选中的颜色

    private float mSelectSize = 5.5f;// 选中圆点大小

    /**
     * -1 means no dot is highlighted; the render loops compare child indices against it, so -1
     * matches none.
     */
    private int mSelectedIndex = -1; //默认无选中位置

    //未选中圆点样式
    private Drawable mNormalDrawable;

    //选中的圆点样式
    private Drawable mSelectedDrawable;

    public IndicatorVIew(Context context) {
        super(context);
        initView();
    }

    public IndicatorVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // 根据给定颜色和尺寸生成圆点样式
    private Drawable getIndicatorDrawable(int color, float size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setUseLevel(false);
        // Width and height get the same pixel size, so the oval is a circle.
        final int wh = DisplayUtil.dip2px(getContext(), size);
        drawable.setSize(wh, wh);
        return drawable;
    }

    // 初始化指示器样式
    private void initIndicator(int count) {
        final int indicatorInterval = DisplayUtil.dip2px(getContext(), mIndicatorInterval);
        mNormalDrawable = getIndicatorDrawable(mNormalColor, mNormalSize);
        mSelectedDrawable = getIndicatorDrawable(mSelectColor, mSelectSize);
        // Old dots are removed before new ones are added, so a count of 0 leaves the view empty.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Only dots after the first get a left margin, so the interval lies between dots and
            // not before the row.
            if (i > 0) {
                params.setMargins(indicatorInterval, 0, 0, 0);
            }
            ImageView imageView = new ImageView(getContext());
            if (i == mSelectedIndex) {
                imageView.setImageDrawable(mSelectedDrawable);
            } else {
                imageView.setImageDrawable(mNormalDrawable);
            }
            addView(imageView, i, params);
        }
    }


    // 重置选中位置并设置水平方向
    private void initView() {
        mSelectedIndex = -1;
        setOrientation(HORIZONTAL);
    }

    // 获取被选中圆点位置
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void renderIndicator() {
        final int indicatorInterval = DisplayUtil.dip2px(getContext(), mIndicatorInterval);
        mNormalDrawable = getIndicatorDrawable(mNormalColor, mNormalSize);
        mSelectedDrawable = getIndicatorDrawable(mSelectColor, mSelectSize);
        // Assumes every child is an ImageView with LinearLayout params, as initIndicator creates
        // them; all dots share the two drawables.
        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (i > 0) {
                LinearLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
                params.setMargins(indicatorInterval, 0, 0, 0);
                imageView.setLayoutParams(params);
            }
            if (i == mSelectedIndex) {
                imageView.setImageDrawable(mSelectedDrawable);
            } else {
                imageView.setImageDrawable(mNormalDrawable);
            }
        }
    }


    public void setCount(int count, int selectedIndex) {
        mSelectedIndex = selectedIndex;
        // A matching count keeps the children and only restyles them instead of removing and
        // re-adding views.
        if (count == getChildCount()) {
            renderIndicator();
        } else {
            initIndicator(count);
        }
    }

    public void setIndicatorColor(int normalColor, int selectColor) {
        mNormalColor = normalColor;
        mSelectColor = selectColor;
    }

    public void setIndicatorInterval(float interval) {
        mIndicatorInterval = interval;
    }

    public void setIndicatorSize(float normalSize, float selectSize) {
        mNormalSize = normalSize;
        mSelectSize = selectSize;
    }

    public void setSelection(int index) {
        // Out-of-range indices are ignored, leaving the current highlight in place.
        if (index < 0 || index >= getChildCount())
            return;
        // With mSelectedIndex at -1, getChildAt returns null, so the first selection skips the
        // reset.
        ImageView lastImageView = (ImageView) getChildAt(mSelectedIndex);
        if (lastImageView != null) {
            lastImageView.setImageDrawable(mNormalDrawable);
        }
        ImageView currentImageView = (ImageView) getChildAt(index);
        if (currentImageView != null) {
            currentImageView.setImageDrawable(mSelectedDrawable);
            mSelectedIndex = index;
        }
    }

}
