/*
 * Shows an overlay window made from window_layout: a header with a title and one white-tinted icon
 * per action, plus optional content and background. The Builder fills a WindowParam and create
 * hands it to the private constructor, which appends a built-in close action and binds every
 * setting into the views. show adds the inflated layout to the window manager and hide removes it,
 * so hide must follow show.
 */
package user.common.view.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import user.common.R;

public class FloatingWindow extends FrameLayout {

    private Context mContext;
    private WindowParam mWindowParam;
    private WindowManager mWindowManager;

    /**
     * The inflated window_layout root; this, not the FloatingWindow itself, is what show adds to
     * the window manager.
     */
    private ViewGroup self;
    private ViewGroup header;

    private TextView mTextView;

    private FloatingWindow(Context context, WindowParam windowParam) {
        super(context);

        mContext = context;
        mWindowParam = windowParam;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        self = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.window_layout, null);
        header = self.findViewById(R.id.window_header);
        mTextView = self.findViewById(R.id.window_title);

        // 默认可关闭窗口
        mWindowParam.mWindowActions.add(new FloatingWindowAction(R.drawable.pandora_close, new FloatingWindowClickListener() {
            @Override
            public void onClick(int iconId) {
                hide();

                if (null != mWindowParam.closeListener) {
                    mWindowParam.closeListener.onClick(0);
                }
            }
        }));

        bindData();
    }

    private void bindData() {
        if (!TextUtils.isEmpty(mWindowParam.title)) {
            mTextView.setText(mWindowParam.title);
        }

        // The content view goes straight into the root, so it must not already have a parent or
        // addView throws IllegalStateException.
        if (null != mWindowParam.content) {
            self.addView(mWindowParam.content);
        }

        for (final FloatingWindowAction windowAction : mWindowParam.mWindowActions) {
            header.addView(createActionView(windowAction));
        }

        // A background of 0 skips the call and keeps the layout's own background; WindowParam's
        // default is non-zero, so a color applies unless 0 is set.
        if (0 != mWindowParam.background) {
            self.setBackgroundColor(mWindowParam.background);
        }
    }

    private View createActionView(final FloatingWindowAction action) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Margins are raw pixels, 16 on each horizontal side.
        lp.setMargins(16, 0, 16, 0);

        ImageView img = new ImageView(mContext);
        // Tints every action icon white regardless of the drawable's own colors.
        img.setColorFilter(Color.WHITE);
        img.setImageResource(action.getResId());
        img.setLayoutParams(lp);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the drawable resource id, so one listener can tell actions
                // apart by icon.
                action.getClickListener().onClick(action.getResId());
            }
        });

        return img;
    }

    /**
     * 显示浮动窗口
     */
    public void show() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // TYPE_SYSTEM_ALERT draws above other apps and needs the overlay permission; the flags
        // leave focus and outside touches to the windows below.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // 半屏
        if (mWindowParam.isHalfScreen) {
            Rect outRect = new Rect();
            getWindowVisibleDisplayFrame(outRect);
            layoutParams.height = outRect.height() / 2;
        }

        mWindowManager.addView(self, layoutParams);
    }

    public void hide() {
        // Throws IllegalArgumentException if the view is not attached, so call it only after show.
        mWindowManager.removeView(self);
    }

    public static class Builder {

        private Context mContext;
        private WindowParam mWindowParam;

        public Builder(Context context) {
            mWindowParam = new WindowParam();
            mContext = context;
        }

        /**
         * 设置标题
         *
         * @param title 标题文本
         */
        public Builder setTitle(String title) {
            mWindowParam.title = title;
            return this;
        }

        /**
         * 添加页头操作按钮
         */
        public Builder addAction(FloatingWindowAction windowAction) {
            mWindowParam.mWindowActions.add(windowAction);
            return this;
        }

        /**
         * 设置内容
         *
         * @param content 窗口内容
         */
        public Builder setContent(View content) {
            mWindowParam.content = content;
            return this;
        }

        /**
         * 设置关闭事件
         */
        public Builder setCloseListener(FloatingWindowClickListener listener) {
            mWindowParam.closeListener = listener;
            return this;
        }

        /**
         * 设置显示大小
         * 默认半屏显示
         *
         * @param isHalfScreen true半屏，false全屏
         */
        public Builder setScreenType(boolean isHalfScreen) {
            mWindowParam.isHalfScreen = isHalfScreen;
            return this;
        }

        /**
         * 设置浮动窗口的背景色
         */
        public Builder setBackground(int colorId) {
            mWindowParam.background = colorId;
            return this;
        }

        public FloatingWindow create() {
            return new FloatingWindow(mContext, mWindowParam);
        }
    }
}
