/*
 * A WebView that also holds whether closing its page should prompt the user, and the title for
 * that prompt; it only stores these for callers to read.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * SDK的 WebView：页面可要求关闭前先提示用户
 */
public class BaseWebView extends WebView {
    private boolean pageClosePrompt;
    private String pageClosePromptTitle;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageClosePrompt(boolean prompt, String title) {
        // The flag and the title are always set together, so a call with false still overwrites
        // the title.
        this.pageClosePrompt = prompt;
        this.pageClosePromptTitle = title;
    }

    public boolean isPageClosePrompt() {
        return pageClosePrompt;
    }

    public String getPageClosePromptTitle() {
        return pageClosePromptTitle;
    }
}
