/*
 * Runs one course purchase as a small state machine keyed on mSerialNumber: the first press of the
 * action button applies for an order, and later presses only query it again. Each press disables
 * the button, and every outcome either re-enables it (through showFailure or the unpaid branch) or
 * leaves the screen, so the action can't be sent twice at once. A paid order opens
 * PaySuccessActivity with the same data extra and closes this screen.
 */
package com.netease.lbsservices.teacher.ui.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.detail.SimpleReply;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderDetailData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;

/**
 * The way to pay for a course (extra "data", see DetailParser): pay_apply makes the order, whose
 * state the order by serial number tells; a paid order is confirmed (front_pay_confirm) and leads
 * to PaySuccessActivity, an unpaid one may be cancelled (pay_cancel). The payment itself is the
 * billing service's, which this screen does not call.
 */
public class PayRouteActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** The pay gateway of the order: the one payment the server enables (epay). */
    public static final int PAY_GATEWAY = 1;

    /**
     * The raw extra, passed on unchanged to PaySuccessActivity.
     */
    private String mData;
    private String mScheduleId;
    /**
     * Null until pay_apply returns an order; once it is set, the action button switches from
     * applying to checking.
     */
    private String mSerialNumber;
    private TextView mStatus;
    private TextView mPayAction;
    private TextView mCancelAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_pay_route_activity);
        mData = getIntent().getStringExtra("data");
        // A missing or empty extra gives an empty object, so mScheduleId and every text read below
        // are null.
        JSONObject data = TextUtils.isEmpty(mData) ? new JSONObject() : JSON.parseObject(mData);
        mScheduleId = data.getString(DetailParser.SCHEDULE_ID);
        ((TextView) findViewById(R.id.pay_route_title)).setText(data.getString(DetailParser.TITLE));
        ((TextView) findViewById(R.id.pay_route_desc)).setText(data.getString(DetailParser.SUB_DESCRIPTION));
        ((TextView) findViewById(R.id.pay_route_price)).setText("¥" + data.getString(DetailParser.PRICE));
        mStatus = (TextView) findViewById(R.id.pay_route_status);
        mPayAction = (TextView) findViewById(R.id.pay_route_action);
        mCancelAction = (TextView) findViewById(R.id.pay_route_cancel);
        findViewById(R.id.pay_route_back).setOnClickListener(this);
        mPayAction.setOnClickListener(this);
        mCancelAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_route_back) {
            finish();
        } else if (v.getId() == R.id.pay_route_action) {
            // The button stays disabled until a reply arrives, so a second press can't start a
            // second apply or check.
            mPayAction.setEnabled(false);
            // Once an order exists, the button means the user says they have paid, and it only
            // asks the server again.
            if (mSerialNumber == null) {
                applyOrder();
            } else {
                checkOrder();
            }
        } else if (v.getId() == R.id.pay_route_cancel) {
            cancelOrder();
        }
    }

    private void applyOrder() {
        HttpClientHelper.requestPayApply(PAY_GATEWAY, mScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                SimpleReply reply = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, SimpleReply.class);
                // An empty body, a status other than 200, or empty data all end in showFailure,
                // with the server's message when there is one.
                if (reply == null || reply.status != 200 || TextUtils.isEmpty(reply.data)) {
                    showFailure(reply == null ? null : reply.message);
                } else if ("1".equals(reply.data)) {
                    // nothing to pay: the course is the user's now
                    paid();
                } else {
                    // Any other data is the order's serial number: for example, data "A123" is
                    // stored and checked at once.
                    mSerialNumber = reply.data;
                    checkOrder();
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable error, String response) {
                // A transport failure has no reply to read, so the generic message is shown.
                showFailure(null);
            }
        });
    }

    private void checkOrder() {
        HttpClientHelper.requestOrderDetail(mSerialNumber, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                OrderDetailData order = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, OrderDetailData.class);
                // A body that parses but has no data counts as a failure, and its message, if any,
                // is shown.
                if (order == null || order.data == null) {
                    showFailure(order == null ? null : order.message);
                } else if (order.data.orderStatus == OrderStatus.PAID.getValue()) {
                    // The confirm is sent without a callback, so its outcome isn't waited for and
                    // the success screen opens right away.
                    HttpClientHelper.requestPayConfirm(mScheduleId, null);
                    paid();
                } else {
                    // Any status other than PAID leaves the order open: the button is relabelled
                    // as the payment-done action for another check, and cancel is offered.
                    mPayAction.setEnabled(true);
                    mPayAction.setText("已完成支付");
                    mCancelAction.setVisibility(View.VISIBLE);
                    mStatus.setText("订单" + order.data.serialNumber + "尚未收到付款");
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable error, String response) {
                showFailure(null);
            }
        });
    }

    private void cancelOrder() {
        // The cancel is sent by schedule id, not by serial number.
        HttpClientHelper.requestPayCancel(mScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                SimpleReply reply = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, SimpleReply.class);
                // Only status 200 closes the screen; any other reply keeps the screen open and
                // shows the message.
                if (reply != null && reply.status == 200) {
                    Toast.makeText(PayRouteActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showFailure(reply == null ? null : reply.message);
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable error, String response) {
                showFailure(null);
            }
        });
    }

    private void paid() {
        // The same data extra goes on, so the success screen shows the course this screen was
        // opened with.
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("data", mData);
        startActivity(intent);
        // finish keeps this screen off the back stack, so pressing back on the success screen does
        // not return here.
        finish();
    }

    private void showFailure(String message) {
        // Re-enabling the button lets the user retry the same step: apply again while no serial
        // number is held, or check again once one is.
        mPayAction.setEnabled(true);
        // A null or empty message falls back to a generic server-error text.
        Toast.makeText(this, TextUtils.isEmpty(message) ? "服务器异常" : message, Toast.LENGTH_SHORT).show();
    }
}
