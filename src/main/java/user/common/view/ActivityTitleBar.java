/*
 * Builds a title bar from the activity_title_bar layout, reading logo, title, back, back-icon and
 * title-gravity attributes once in the constructor, then offers chainable setters for title, logo,
 * action text, action icon and dropdown arrow. The gravity attribute decides which of two title
 * TextViews becomes mTitleView, so every later title setter writes to that choice. Tapping the
 * back view finishes the hosting Activity.
 */
package user.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import user.common.R;

public class ActivityTitleBar extends FrameLayout implements View.OnClickListener {

    private static final int TITLE_GRAVITY_CENTER = 0;
    private static final int TITLE_GRAVITY_LEFT = 1;

    private final ImageView mActionIconImg;
    private final ImageView mTitleArrowDown;

    /**
     * Not final because left gravity swaps it to activity_title_2 after inflation; all title
     * setters and getTitleView use whichever view was picked.
     */
    private TextView mTitleView;
    private final TextView mActionView;

    private View mBackView;
    private View contentView;
    private final View mActionIcon;

    /**
     * Holds activity_title_2 only in centered mode; in left mode it stays null, which makes
     * setTitle2 do nothing.
     */
    private TextView mTitleView2;//title显示在左侧

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout to the bar and returns the bar itself,
        // so contentView and this are the same view.
        contentView = layoutInflater.inflate(R.layout.activity_title_bar, this);

        mTitleView = (TextView) contentView.findViewById(R.id.activity_title);
        mActionView = (TextView) contentView.findViewById(R.id.activity_action);
        mActionIcon = contentView.findViewById(R.id.activity_action_icon);
        mActionIconImg = (ImageView) contentView.findViewById(R.id.activity_action_icon_img);
        mTitleArrowDown = (ImageView) contentView.findViewById(R.id.activity_title_arrow_down);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitleBar, defStyle, 0);

        Drawable logo = null;
        String title = null;
        boolean back = false;
        Drawable backIcon = null;
        // These defaults apply only if typedArray is null; once it is read, a missing attribute
        // gives back true and centered gravity.
        int titleGravity = 0;//标题是否居中显示

        if (typedArray != null) {
            logo = typedArray.getDrawable(R.styleable.ActivityTitleBar_activity_logo);
            title = typedArray.getString(R.styleable.ActivityTitleBar_activity_title);
            back = typedArray.getBoolean(R.styleable.ActivityTitleBar_activity_back, true);
            backIcon = typedArray.getDrawable(R.styleable.ActivityTitleBar_activity_back_logo);
            titleGravity = typedArray.getInteger(R.styleable.ActivityTitleBar_activity_title_gravity, TITLE_GRAVITY_CENTER);

            typedArray.recycle();
        }

        if (backIcon != null) {
            ImageView backIconView = (ImageView) contentView.findViewById(R.id.activity_back_icon);
            backIconView.setImageDrawable(backIcon);
        }

        // 标题居中/居左
        if (titleGravity == TITLE_GRAVITY_LEFT) {
            contentView.findViewById(R.id.activity_title).setVisibility(View.GONE);
            mTitleView = (TextView) contentView.findViewById(R.id.activity_title_2);
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mTitleView2 = (TextView) contentView.findViewById(R.id.activity_title_2);
        }


        // The logo is drawn left of whichever title view was chosen; a null logo clears any left
        // drawable.
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(logo, null, null, null);
        mTitleView.setText(title);

        View backView = contentView.findViewById(R.id.activity_back);
        // With back false no listener is set and visibility is left as the layout defines it, yet
        // mBackView is still kept for getBackView.
        if (back) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this);
        }
        mBackView = backView;
    }

    public void setBackIcon(int resId) {
        ImageView backIconView = (ImageView) contentView.findViewById(R.id.activity_back_icon);
        backIconView.setImageResource(resId);
    }

    /**
     * 设置标题栏背景色
     */
    public void setTitleBarBgColor(@ColorInt int colorInt) {
        // contentView is this bar, so the whole bar gets the color.
        contentView.setBackgroundColor(colorInt);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.activity_back) {
            // 关闭窗口
            finishActivity();
        }
    }

    public void finishActivity() {
        // Requires the bar's context to be an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public ActivityTitleBar setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    /**
     * 设置标题文本及背景及点击事件
     *
     * @param title 标题文本
     * @param bgRes 背景资源
     */
    public ActivityTitleBar setTitle(String title, int bgRes, View.OnClickListener listener) {
        mTitleView.setText(title);
        // bgRes is a resource id for setBackgroundResource; 0 removes the background.
        mTitleView.setBackgroundResource(bgRes);
        mTitleView.setOnClickListener(listener);
        return this;
    }

    public ActivityTitleBar setTitle2(String title, OnClickListener listener) {
        // In left-gravity mode mTitleView2 is null, so nothing changes and the bar is still
        // returned for chaining.
        if (mTitleView2 != null) {
            mTitleView2.setText(title);
            mTitleView2.setOnClickListener(listener);
            // Only the left padding is set, to 10 pixels; the other three sides keep their current
            // values.
            mTitleView2.setPadding(10, mTitleView2.getPaddingTop(), mTitleView2.getPaddingRight(),
                    mTitleView2.getPaddingBottom());
            mTitleView2.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ActivityTitleBar setLogo(Drawable drawable) {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public ActivityTitleBar setAction(String title, View.OnClickListener clickListener) {
        mActionView.setText(title);
        mActionView.setOnClickListener(clickListener);
        mActionView.setVisibility(View.VISIBLE);

        return this;
    }

    public void setActionTextSize(float textSize) {
        mActionView.setTextSize(textSize);
    }

    public ActivityTitleBar setActionIcon(int iconResId, View.OnClickListener clickListener) {
        // An id above 0 shows the icon container with the new image and listener; 0 or a negative
        // id only hides the container, leaving the old image and listener in place.
        if (iconResId > 0) {
            mActionIconImg.setImageResource(iconResId);
            mActionIcon.setOnClickListener(clickListener);
            mActionIcon.setVisibility(View.VISIBLE);
        } else {
            mActionIcon.setVisibility(View.GONE);
        }

        return this;
    }

    public ActivityTitleBar setActionEnabled(boolean enable) {
        // Affects only the text action, not the icon action.
        mActionView.setEnabled(enable);
        return this;
    }

    public ActivityTitleBar setTitleArrowDown(OnClickListener listener) {
        mTitleArrowDown.setOnClickListener(listener);
        mTitleArrowDown.setVisibility(View.VISIBLE);
        return this;
    }

    public View getBackView() {
        return mBackView;
    }

    public View getActionView() {
        return mActionView;
    }
}
