/*
 * Shows a web page opened during payment inside a fragment-hosting activity; start passes the page
 * address to the activity in the "url" extra.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.pay.PaySession;

/**
 * 支付中打开的网页（extra "url"）：关闭时查询订单状态，交给 "pay" 控制器
 */
public class WebActivity extends FragmentLayoutActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public Fragment getFirstFragment() {
        // PaySession.orderId is read when this method runs, so the page is tied to the order id in
        // effect at that moment.
        return PayWebViewFragment.newInstance(true, getIntent().getStringExtra("url"), PaySession.orderId);
    }
}
