/*
 * A title bar for dialog pages, built in code: a centered title, a close button on the right, a
 * back button hidden until a listener is set, and a right-side text button placed left of close.
 * That text button starts hidden and is reached only through TextIcon. The title's first text
 * comes from android:text in the layout.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 弹框页面的标题栏：居中标题（布局里的 android:text）、右侧关闭按钮，以及按需显示的左侧返回和右侧文字按钮
 */
public class FragmentTitleBar extends RelativeLayout {
    private final TextView title;
    private final TextView close;
    private final TextView back;
    private final TextIcon rightText;

    public FragmentTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        // Only android:text is read from the layout attributes; a missing attribute gives null,
        // which the title shows as empty text.
        CharSequence text = attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0);
        title.setText(text);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);
        close = new TextView(context);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.parseColor("#666666"));
        close.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        close.setPadding(30, 0, 30, 0);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(close, closeParams);
        // The generated id gives the right-side button an anchor for its LEFT_OF rule below;
        // without an id, that rule would have nothing to refer to.
        close.setId(View.generateViewId());
        back = new TextView(context);
        back.setText("‹");
        back.setTextSize(28);
        back.setTextColor(Color.parseColor("#666666"));
        back.setGravity(Gravity.CENTER);
        back.setPadding(30, 0, 30, 0);
        // The back arrow stays hidden until setBackListener shows it.
        back.setVisibility(GONE);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);
        TextView right = new TextView(context);
        right.setTextSize(15);
        right.setGravity(Gravity.CENTER);
        right.setPadding(20, 0, 20, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(LEFT_OF, close.getId());
        addView(right, rightParams);
        rightText = new TextIcon(right);
        // The right-side button starts hidden; show() reveals it once its text and listener are
        // set.
        rightText.hide();
    }

    public void setBackListener(OnClickListener listener) {
        // Setting a listener also makes the arrow visible, and nothing here hides it again.
        back.setVisibility(VISIBLE);
        back.setOnClickListener(listener);
    }

    public TextIcon getRightText() {
        return rightText;
    }

    public void setCloseListener(OnClickListener listener) {
        // Without a listener, the close button does nothing when tapped.
        close.setOnClickListener(listener);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * 标题栏右侧的文字按钮
     */
    public static class TextIcon {
        /**
         * Wraps the internal right-side view, so callers can change its text, color, listener and
         * visibility without getting the view itself.
         */
        private final TextView view;

        TextIcon(TextView view) {
            this.view = view;
        }

        public void show() {
            view.setVisibility(VISIBLE);
        }

        public void hide() {
            view.setVisibility(GONE);
        }

        public void setText(int resId) {
            view.setText(resId);
        }

        public CharSequence getText() {
            return view.getText();
        }

        public void setTextColor(int color) {
            view.setTextColor(color);
        }

        public void setOnClickListener(OnClickListener listener) {
            view.setOnClickListener(listener);
        }
    }
}
