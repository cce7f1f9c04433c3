/*
 * Drives the SDK's pay home through password payment, pay account switching and web bank payment,
 * with each order's paid state set on the flow's server object. Each test makes a fresh EpayFlow,
 * opens screens with next and waits with await for the server's answers. The helpers build on one
 * another: payWithPassword and openBankPage begin with openPayingActivity, and page returns the
 * SDK's fragment view, or null until it exists.
 */
package com.netease.epay.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.epay.sdk.EpayFlow;
import com.netease.epay.sdk.base.hybrid.Hybrid;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.pay.ui.ChangeAccountPayActivity;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.netease.epay.sdk.EpayFlow.await;
import static com.netease.epay.sdk.EpayFlow.click;
import static com.netease.epay.sdk.EpayFlow.idle;
import static com.netease.epay.sdk.EpayFlow.next;
import static com.netease.epay.sdk.EpayFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    @Test
    public void aPasswordPaymentIsUnpaidUntilTheOrderIsPaid() throws Exception {
        EpayFlow flow = new EpayFlow();
        payWithPassword(flow, "order-1001");
        // An order not marked paid answers the password payment with failure code 027001.
        assertFalse(flow.results.get(0).isSucc);
        assertEquals("027001", flow.results.get(0).code);

        flow.results.clear();
        // Marking the order paid first turns the same steps into a success.
        flow.standIn.setPaid("order-1002");
        payWithPassword(flow, "order-1002");
        assertTrue(flow.results.get(0).isSucc);
        // The risk report arrives after the result, so it is awaited; its enter_pwd_time holds six
        // entries, as many as the digits appended.
        await(() -> flow.standIn.riskInfo("order-1002") != null);
        JsonObject risk = flow.standIn.riskInfo("order-1002");
        assertEquals("quickpay", risk.get("pay_type").getAsString());
        assertEquals(6, risk.getAsJsonArray("enter_pwd_time").size());
    }

    private static void payWithPassword(EpayFlow flow, String orderId) throws InterruptedException {
        Activity paying = openPayingActivity(flow, orderId);
        click(paying, R.id.btn_pay);
        GridPasswordView password = view(paying, R.id.et_payshorty_pwd);
        // The six digits are appended one at a time; the test then waits until the callback has
        // received a result.
        for (char digit : "135790".toCharArray()) {
            password.append(String.valueOf(digit));
        }
        await(() -> !flow.results.isEmpty());
    }

    private static Activity openPayingActivity(EpayFlow flow, String orderId) throws InterruptedException {
        EpayHelper.pay(flow.host, orderId, flow.callBack);
        // EpayHelper.pay starts two screens; the first is started and skipped, and the second is
        // the pay home.
        next();
        final Activity paying = next();
        // The pay method text stays empty until the order's answer has been shown, so the test
        // waits for it before using the home.
        await(() -> ((TextView) paying.findViewById(R.id.tv_paymethod)).length() > 0);
        return paying;
    }

    @Test
    public void aGateOrderKeepsThePayAccountChosenOnTheAccountSwitch() throws Exception {
        EpayFlow flow = new EpayFlow();
        // The account switch first shows 138****5678. Picking list row 1 and confirming closes it
        // and starts the pay home again, and a new switch then shows 139****1111, the chosen
        // account.
        Activity change = openAccountSwitch(openPayingActivity(flow, "order-1004"));
        assertEquals("138****5678", ((TextView) view(change, R.id.tvPayAccount)).getText().toString());
        click(change, R.id.tvChangeAccount);
        ((ListView) view(change, R.id.lv_payments_list)).performItemClick(null, 1, 1);
        idle();
        click(change, R.id.btnConfirm);
        await(change::isFinishing);
        Activity paying = next();
        assertTrue(paying instanceof PayingActivity);
        change = openAccountSwitch(paying);
        assertEquals("139****1111", ((TextView) view(change, R.id.tvPayAccount)).getText().toString());
    }

    /** Opens the account switch over the pay home, as the SDK's screens start one another. */
    private static Activity openAccountSwitch(Activity paying) throws InterruptedException {
        paying.startActivity(new Intent(paying, ChangeAccountPayActivity.class));
        final Activity change = next();
        // The account view exists only once the switch's page is shown, so it is polled.
        await(() -> view(change, R.id.tvPayAccount) != null);
        return change;
    }

    @Test
    public void anH5BankPaymentIsUnpaidUntilTheOrderIsPaid() throws Exception {
        EpayFlow flow = new EpayFlow();
        // Closing the bank page on an unpaid order gives code -100; once the same order is marked
        // paid, closing it again gives success.
        closeBankPage(flow, openBankPage(flow, "order-1003"));
        assertFalse(flow.results.get(0).isSucc);
        assertEquals("-100", flow.results.get(0).code);

        flow.results.clear();
        flow.standIn.setPaid("order-1003");
        closeBankPage(flow, openBankPage(flow, "order-1003"));
        assertTrue(flow.results.get(0).isSucc);
    }

    private static Activity openBankPage(EpayFlow flow, String orderId) throws InterruptedException {
        Activity paying = openPayingActivity(flow, orderId);
        click(paying, R.id.ll_paymethod);
        ListView methods = view(paying, R.id.lv_payments_list);
        // Stays -1 when no row has the bank's title; with several matches, the last one is taken.
        int position = -1;
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if ("工商银行网银".equals(((IPayChooser) methods.getAdapter().getItem(i)).getTitle())) {
                position = i;
            }
        }
        methods.performItemClick(null, position, position);
        idle();
        final Activity bank = next();
        await(() -> page(bank) != null);
        // The bank page's WebView, the fragment's second child, must have loaded the web bank path
        // with bankId 0002.
        assertTrue(shadowOf((WebView) page(bank).getChildAt(1)).getLastLoadedUrl().endsWith("/epay/ebank/pay?bankId=0002"));
        return bank;
    }

    private static void closeBankPage(EpayFlow flow, Activity bank) throws InterruptedException {
        FragmentTitleBar titleBar = (FragmentTitleBar) page(bank).getChildAt(0);
        // The title bar's second child is clicked to close the page; the result comes
        // asynchronously, hence the wait.
        titleBar.getChildAt(1).performClick();
        await(() -> !flow.results.isEmpty());
    }

    private static ViewGroup page(Activity activity) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(FragmentLayoutActivity.FRAGMENT_LAYOUT_ID);
        // Null until the fragment is attached, which lets await poll for the page.
        return fragment == null ? null : (ViewGroup) fragment.getView();
    }

    @Test
    public void aBankPageResultWithoutCodeIsNoSuccess() throws Exception {
        EpayFlow flow = new EpayFlow();
        final List<ControllerResult> results = new ArrayList<>();
        // Routes straight to the web bank controller with a blank page, bypassing the pay home;
        // the results list gathers its answers.
        ControllerRouter.route("h5onlinebank", flow.host, new JSONObject().put("h5BankUrl", "about:blank"), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                results.add(result);
            }
        });
        Activity bank = next();
        Hybrid bridge = (Hybrid) shadowOf((WebView) page(bank).getChildAt(1)).getJavascriptInterface(Hybrid.JS_INTERFACE_NAME);
        // A bank result carrying only a message and no code must end in exactly one result that is
        // not a success.
        bridge.call("{\"command\":\"cyberBankPayResult\",\"data\":{\"message\":\"页面已关闭\"}}");
        idle();
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess);
    }
}
