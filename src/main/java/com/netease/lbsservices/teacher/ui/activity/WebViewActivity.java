/*
 * Shows a web page in a BridgeWebView under the app's title bar. Both the page and the title come
 * from intent extras, and the view is destroyed with the activity.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.jsbridge.BridgeWebView;
import com.netease.lbsservices.teacher.ui.bridgeAction.CommonHandler;
import com.netease.lbsservices.teacher.ui.bridgeAction.Template.FlexibleHandler;
import com.netease.lbsservices.teacher.ui.bridgeAction.Template.dynamicLoader.DemoHandler;

import user.common.view.ActivityTitleBar;

/**
 * The app's web page: extra common_url is the page, common_title the title bar's text. The page
 * reaches the app's bridge handlers by name: common, demo and flexible.
 */
public class WebViewActivity extends BaseFragmentActivity {

    private BridgeWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        ActivityTitleBar titleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("common_title"));

        mWebView = (BridgeWebView) findViewById(R.id.common_web_view);
        // With a plain WebViewClient, links the page follows load in this view and are not handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.registerHandler("common", new CommonHandler());
        mWebView.registerHandler("demo", new DemoHandler());
        mWebView.registerHandler("flexible", new FlexibleHandler());
        // The load comes after the handlers are registered, so a page that calls the bridge as
        // soon as it loads finds them.
        mWebView.loadUrl(getIntent().getStringExtra("common_url"));
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy, so the page stops and its resources are
        // freed while the activity still exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
