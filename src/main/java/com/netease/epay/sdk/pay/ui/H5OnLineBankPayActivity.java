/*
 * Runs an online-bank payment in a web page. The page URL comes from the launching intent, or from
 * the server when getFirstFragment finds none. In that case startBankPayment first creates a
 * sub-order if the "h5onlinebank" controller needs one. queryH5BankUrl then stores the returned
 * URL and sets an H5BankWebFragment as the content. Failures go to that controller as events.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.Hybrid;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.H5OnLineBankController;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.b.H5OnlineBankHandler;
import com.netease.epay.sdk.pay.a.SubOrderRequester;
import com.netease.epay.sdk.pay.model.H5BankUrl;

import org.json.JSONObject;

public class H5OnLineBankPayActivity extends WebActivity {

    /**
     * Null until the intent extra or the server reply sets it; getFirstFragment decides what to do
     * based on whether it is empty.
     */
    private String h5BankUrl;

    @Override
    public Fragment getFirstFragment() {
        // With no URL there is no first page yet: the request starts and null is returned, and the
        // page is set later through setContentFragment once the URL arrives.
        if (TextUtils.isEmpty(h5BankUrl)) {
            startBankPayment(H5OnLineBankPayActivity.this);
            return null;
        } else {
            return H5BankWebFragment.newInstance2(true, h5BankUrl, PaySession.orderId);
        }
    }

    public static void startActivity(Context context, String h5BankUrl) {
        Intent intent = new Intent(context, H5OnLineBankPayActivity.class);
        intent.putExtra("h5BankUrl", h5BankUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // The URL and the "cyberBankPayResult" handler are both set up before
            // super.onCreateSdkActivity runs.
            h5BankUrl = getIntent().getStringExtra("h5BankUrl");

        }
        Hybrid.addHandlerType("cyberBankPayResult", H5OnlineBankHandler.class);
        super.onCreateSdkActivity(savedInstanceState);
    }

    /**
     * Fetches the online bank page URL, creating a sub-order first when the controller requires it.
     */
    public void startBankPayment(final H5OnLineBankPayActivity activity) {
        final H5OnLineBankController controller = (H5OnLineBankController) ControllerRouter.getController("h5onlinebank");
        // Without the controller, the flow fails with code -101 and stops before any request is
        // made.
        if (controller == null) {
            ExitUtil.failCallback("-101", "SDK\u5185\u90e8\u51fa\u73b0\u9519\u8bef\u9000\u51fa");
            return;
        }
        // With a merchant-wallet pay strategy, the URL is requested only after onSubOrderCreated;
        // a failed sub-order passes its response and this activity to the controller.
        if (controller.hasMerchantWalletPayStrategy) {
            new SubOrderRequester() {
                @Override
                protected void onSubOrderCreated() {
                    queryH5BankUrl(controller, controller.bankId);
                }

                @Override
                protected void onSubOrderFailed(NewBaseResponse baseResponse) {
                    controller.deal(new BaseEvent(baseResponse, activity));
                }
            }.requestSubOrder(null);
        } else {
            queryH5BankUrl(controller, controller.bankId);
        }


    }

    /**
     * Sends only the bank id, without a progress indicator.
     */
    private void queryH5BankUrl(final H5OnLineBankController controller, String bankId) {
        JSONObject object = new JsonBuilder().build();
        LogicUtil.jsonPut(object, "bankId", bankId);
        HttpClient.startRequest("query_H5_ebank_url.htm", object, false, this, new NetCallback() {

                    @Override
                    public void success(FragmentActivity activity, Object result) {
                        handleH5BankUrl(activity, (H5BankUrl) result);
                    }


                    public void handleH5BankUrl(FragmentActivity activity, H5BankUrl h5BankUrl) {
                        // The URL is stored before the fragment is built, so getFirstFragment
                        // would later use it rather than request it again. An empty URL is
                        // reported to the controller as code -103.
                        if (!TextUtils.isEmpty(h5BankUrl.h5EbankUrl)) {
                            H5OnLineBankPayActivity.this.h5BankUrl = h5BankUrl.h5EbankUrl;
                            H5OnLineBankPayActivity.this.setContentFragment(H5BankWebFragment.newInstance2(true, H5OnLineBankPayActivity.this.h5BankUrl, PaySession.orderId));
                        } else {
                            BaseEvent event = new BaseEvent("-103", "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u6709\u8bef");
                            controller.deal(event);
                        }
                    }


                    @Override
                    public boolean parseFailureBySelf(NewBaseResponse baseResponse) {
                        // Every failure response goes to the controller with no activity attached,
                        // and returning true skips the default failure handling.
                        BaseEvent event = new BaseEvent(baseResponse, null);
                        controller.deal(event);
                        return true;
                    }
                }
        );
    }

    public static class H5BankWebFragment extends PayWebViewFragment {

        /**
         * Packs the URL, the title flag and the order id under the argument keys that the web
         * fragment base classes read.
         */
        public static H5BankWebFragment newInstance2(boolean isNeedTitle, String postUrl, String orderId) {
            H5BankWebFragment webFragment = new H5BankWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("WebView_postUrl", postUrl);
            bundle.putBoolean("WebView_isNeedTitle", isNeedTitle);
            bundle.putString("WebActivity_main_orderId", orderId);
            webFragment.setArguments(bundle);
            return webFragment;
        }

        @Override
        public String getControllerName() {
            // Matches the key used with ControllerRouter.getController in startBankPayment.
            return "h5onlinebank";
        }
    }
}
