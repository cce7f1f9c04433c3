/*
 * Pay home page and hub of the pay flow. loadHomeData fetches the home data for BaseData.orderId,
 * stores it in PaySession and picks a pay method. updateViews then renders the goods, payable
 * amount, method and discount from that session state. Clicks open the method chooser, the
 * discount detail or the password step, and online-bank choices are routed to the h5onlinebank
 * controller. Results, failures and aborts all go to the pay controller through dispatch, which
 * finishes this activity itself when no controller is registered.
 */
package com.netease.epay.sdk.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.model.BalanceInfo;
import com.netease.epay.sdk.pay.model.DiscountGroupItem;
import com.netease.epay.sdk.pay.model.HomeData;

import org.json.JSONObject;

/**
 * 支付首页：订单金额、支付方式与优惠；付款时输入支付密码，选网银时转到网银支付
 */
public class PayingActivity extends SdkActivity implements View.OnClickListener {
    private TextView goodsView;
    private TextView amountView;
    private TextView payMethodView;
    private TextView discountView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PayingActivity.class);
        // CLEAR_TOP removes the activities above an existing PayingActivity in the task instead of
        // stacking a second page, as when PayController reopens this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires NEW_TASK on Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_order_info);
        ((FragmentTitleBar) findViewById(R.id.ftb)).setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        goodsView = (TextView) findViewById(R.id.tvGoodsName);
        amountView = (TextView) findViewById(R.id.tvPayOrderAmount);
        payMethodView = (TextView) findViewById(R.id.tv_paymethod);
        discountView = (TextView) findViewById(R.id.tvDiscountDetail);
        findViewById(R.id.ll_paymethod).setOnClickListener(this);
        discountView.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // The views must be bound before loadHomeData, whose success callback writes into them.
        loadHomeData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to a running instance reloads the home data for the current order.
        loadHomeData();
    }

    private void loadHomeData() {
        JSONObject params = new JsonBuilder().addBizType().build();
        LogicUtil.jsonPut(params, "orderId", BaseData.orderId);
        HttpClient.startRequest("get_pay_home_data.htm", params, false, this, new NetCallback<HomeData>() {
            @Override
            public void success(FragmentActivity activity, HomeData home) {
                // The session fields are filled before the method check, so isUsable and
                // defaultPayMethod see the new balance and cards.
                PaySession.orderId = BaseData.orderId;
                PaySession.homeData = home;
                PaySession.ebankInfo = home.ebankInfo;
                PaySession.balanceInfo = home.balanceInfo;
                BaseData.cardInfos = home.cardInfos;
                // A previous choice survives the reload while it is still usable; otherwise the
                // default is picked, which may be null.
                if (PaySession.selectedPayMethod == null || !PaySession.selectedPayMethod.isUsable()) {
                    PaySession.selectedPayMethod = defaultPayMethod();
                }
                updateViews();
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                super.onUnhandledFail(activity, response);
                // Load failures end the flow through the pay controller, with this activity.
                dispatch(new BaseEvent(response, PayingActivity.this));
            }
        });
    }

    /**
     * 余额够时用余额，否则第一张可用的卡
     */
    private static IPayChooser defaultPayMethod() {
        // Example: a balance of 100 against a payable 85.00 picks the balance, while a balance of
        // 50 falls through to the first usable card in BaseData.cardInfos order. Online banks are
        // never picked by default. Null means no choice, shown as 请选择支付方式.
        if (BalanceInfo.isBalanceUsable()) {
            return PaySession.balanceInfo;
        }
        if (BaseData.cardInfos != null) {
            for (Card card : BaseData.cardInfos) {
                if (card.isUsable()) {
                    return card;
                }
            }
        }
        return null;
    }

    private void updateViews() {
        HomeData home = PaySession.homeData;
        goodsView.setText(home.goodsName);
        amountView.setText("￥" + PayConstants.getNewDiscountAmount(false).toPlainString());
        payMethodView.setText(PaySession.selectedPayMethod == null ? "请选择支付方式" : PaySession.selectedPayMethod.getTitle());
        String discount = null;
        // When several rows are marked, the last one wins. Example: a marked red-paper row with
        // amount ￥5 shows 红包 -￥5.
        for (DiscountGroupItem group : DiscountGroupItem.getGroupList()) {
            if (group.isMark) {
                discount = group.name + " -" + group.amount;
            }
        }
        // getGroupList builds a fresh list on each call. The row is hidden when there are neither
        // red papers nor promotions.
        discountView.setVisibility(DiscountGroupItem.getGroupList().isEmpty() ? View.GONE : View.VISIBLE);
        discountView.setText(discount == null ? "不使用优惠" : discount);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_paymethod) {
            PayMethodSwitcher.switchPayMethod(this);
        } else if (v.getId() == R.id.tvDiscountDetail) {
            LogicUtil.showFragmentInActivity(DiscountDetailFragment.newInstance(), this);
        } else if (v.getId() == R.id.btn_pay) {
            // Paying without a method opens the chooser instead of the password step.
            if (PaySession.selectedPayMethod == null) {
                PayMethodSwitcher.switchPayMethod(this);
            } else {
                LogicUtil.showFragmentInActivity(PayShortyFragment.newInstance(), this);
            }
        }
    }

    /**
     * Refreshes the payable amount and discount text after the discount choice in
     * PaySession.homeData may have changed.
     */
    public void onDiscountDetailDismissed() {
        updateViews();
    }

    /**
     * 网银（或“更多网银”的页面）交给网银支付流程，其他方式留作本次的支付方式
     */
    public void onPayMethodChosen(IPayChooser chooser) {
        JSONObject json = new JSONObject();
        // An online bank is passed by its bankId and the list item by the list page URL; neither
        // replaces selectedPayMethod.
        if (chooser instanceof HomeData.EbankInfo.Ebank) {
            LogicUtil.jsonPut(json, "bankId", chooser.getBankId());
        } else if (chooser instanceof HomeData.EbankInfo.EbankListItem) {
            LogicUtil.jsonPut(json, "h5BankUrl", PaySession.ebankInfo.ebankListUrl);
        } else {
            PaySession.selectedPayMethod = chooser;
            updateViews();
            return;
        }
        // The online-bank controller's result code and message become an event for the pay
        // controller, which ends the flow unless the code is the no-switch-account code.
        ControllerRouter.route("h5onlinebank", this, json, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                dispatch(new BaseEvent(result.code, result.msg, PayingActivity.this));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back takes the same abort path as the close button, and the pay
        // controller finishes this activity.
        back(null);
    }

    @Override
    public void back(View view) {
        dispatch(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, this));
    }

    private void dispatch(BaseEvent event) {
        PayController controller = (PayController) ControllerRouter.getController("pay");
        if (controller != null) {
            controller.deal(event);
        } else {
            // No controller means no flow to end, so the page just closes itself.
            finish();
        }
    }
}
