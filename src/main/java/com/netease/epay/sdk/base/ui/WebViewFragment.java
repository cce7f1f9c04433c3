/*
 * Builds its screen in code: an optional title bar whose close button finishes the activity, above
 * a JavaScript-enabled BaseWebView that exposes a Hybrid bridge under Hybrid.JS_INTERFACE_NAME and
 * loads the URL from the arguments. The back key first walks back through the web history, then,
 * when the page asks for it, confirms leaving with a TwoButtonMessageFragment, and otherwise
 * finishes the activity. The two public toggles set a shared flag that makes backKeyAction ignore
 * the key and hide or show the title bar with it.
 */
package com.netease.epay.sdk.base.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.netease.epay.sdk.base.hybrid.Hybrid;
import com.netease.epay.sdk.base.view.BaseWebView;
import com.netease.epay.sdk.base.view.FragmentTitleBar;

/**
 * 网页页面：参数 WebView_postUrl、WebView_isNeedTitle、WebView_title；页面通过 Hybrid 调用SDK
 */
public class WebViewFragment extends FullSdkFragment {
    protected BaseWebView webView;
    private FragmentTitleBar titleBar;
    private boolean backKeyLost;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments an empty bundle is read, so isNeedTitle is false and no title bar is
        // built, and the URL is null so nothing is loaded.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (args.getBoolean("WebView_isNeedTitle")) {
            titleBar = new FragmentTitleBar(getActivity(), null);
            titleBar.setTitle(args.getString("WebView_title"));
            titleBar.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The bar is 48 dp tall converted to pixels; at density 2.0 that is 96 px.
            root.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
        }
        webView = new BaseWebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // The bridge gets both the WebView and the activity, so page scripts can call into the app
        // through it.
        webView.addJavascriptInterface(new Hybrid(webView, getActivity()), Hybrid.JS_INTERFACE_NAME);
        root.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        String url = args.getString("WebView_postUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
        rootView = root;
        return root;
    }

    /**
     * 关闭页面
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean backKeyAction() {
        // While the key is disabled it is still reported as handled, the same value as when it
        // acts.
        if (backKeyLost) {
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (webView.isPageClosePrompt()) {
            TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    finish();
                }

                @Override
                public void leftClick() {
                }

                @Override
                public String getMsg() {
                    // The confirmation shows the page's own close prompt text; the left button
                    // does nothing and the right one finishes the activity.
                    return webView.getPageClosePromptTitle();
                }

                @Override
                public String getLeft() {
                    return "取消";
                }

                @Override
                public String getRight() {
                    return "确定";
                }
            }).show(getFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
        } else {
            finish();
        }
        return true;
    }

    public void hideActionMenuAndLostBackKey() {
        backKeyLost = true;
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void showAllActionMenuAndActiveBackKey() {
        backKeyLost = false;
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }
}
