/*
 * Opens a page in a WebViewFragment by copying the intent extras url, title and isNeedTitle into
 * the WebView_ argument keys that fragment reads; isNeedTitle becomes true when the extra is
 * missing.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 打开一个网页（extra "url"，可带 "title"、"isNeedTitle"）
 */
public class WebViewActivity extends FragmentLayoutActivity {

    @Override
    public Fragment getFirstFragment() {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("WebView_postUrl", getIntent().getStringExtra("url"));
        args.putString("WebView_title", getIntent().getStringExtra("title"));
        args.putBoolean("WebView_isNeedTitle", getIntent().getBooleanExtra("isNeedTitle", true));
        fragment.setArguments(args);
        return fragment;
    }
}
