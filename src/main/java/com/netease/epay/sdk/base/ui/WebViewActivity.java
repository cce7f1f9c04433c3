package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 打开一个网页（extra "url"）
 */
public class WebViewActivity extends FragmentLayoutActivity {

    @Override
    public Fragment getFirstFragment() {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // Passes the "url" extra on as WebView_postUrl and always asks for the title bar. If the
        // extra is missing, no page is loaded.
        args.putString("WebView_postUrl", getIntent().getStringExtra("url"));
        args.putBoolean("WebView_isNeedTitle", true);
        fragment.setArguments(args);
        return fragment;
    }
}
