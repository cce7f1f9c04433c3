/*
 * Runs identity confirmation as a user would: PwdGuard with BizType.IDENTIFY opens screens that
 * lead to setting a short password, and its callback then routes to "confirmID". The confirm
 * screen is checked for its prefilled phone and its agreement page, filled in, and confirmed with
 * the newest SMS code EpayStandIn recorded. The success reaches the flow's callback, and the
 * account on EpayStandIn becomes real-name activated and stores the password's digest.
 */
package com.netease.epay.sdk.acid;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.netease.epay.sdk.EpayFlow;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.PwdGuard;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.psw.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.netease.epay.sdk.EpayFlow.await;
import static com.netease.epay.sdk.EpayFlow.click;
import static com.netease.epay.sdk.EpayFlow.next;
import static com.netease.epay.sdk.EpayFlow.type;
import static com.netease.epay.sdk.EpayFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfirmIdFlowTest {

    @Test
    public void anIdentityIsConfirmedWithItsSmsCode() throws Exception {
        EpayFlow flow = new EpayFlow();
        // When the guard finishes, its result's activity is used to open the confirmID screen.
        PwdGuard.guard(flow.host, flow.callBack, PwdGuard.token(), BizType.IDENTIFY, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                ControllerRouter.route("confirmID", result.activity, null, null);
            }
        }, true);
        next();
        // The first started activity is only built; the second is kept so the test can wait until
        // it finishes or starts another one.
        Activity prepare = next();
        await(() -> prepare.isFinishing() || EpayFlow.hasNext());
        Activity setPwd = next();
        // The same value is typed twice, as entry and repeat, and the next started activity is the
        // confirm screen.
        type(setPwd, R.id.et_payshorty_pwd, "135790");
        type(setPwd, R.id.et_payshorty_pwd, "135790");
        Activity confirm = next();

        assertEquals("13812345678", ((EditText) view(confirm, R.id.etPhone)).getText().toString());
        click(confirm, R.id.tvAgreement);
        ArrayList<View> titled = new ArrayList<>();
        // The agreement page must show its title exactly once.
        next().getWindow().getDecorView().findViewsWithText(titled, "网易支付服务协议", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titled.size());
        type(confirm, R.id.etName, "张明远");
        type(confirm, R.id.etIdentity, "330106 20080101 1234");
        ((CheckBox) view(confirm, R.id.cb_addcard_agree_pact)).setChecked(true);
        // The wait needs at least two new codes past the earlier count, so from 0 it ends at 2;
        // the newest is then typed.
        final int sentBefore = flow.standIn.sentCodes("13812345678").size();
        click(confirm, R.id.btnNext);
        await(() -> flow.standIn.sentCodes("13812345678").size() > sentBefore + 1);
        List<String> codes = flow.standIn.sentCodes("13812345678");
        type(confirm, R.id.et_input_sms, codes.get(codes.size() - 1));
        click(confirm, R.id.btn_done);
        await(() -> !flow.results.isEmpty());

        assertTrue(flow.results.get(0).isSucc);
        JsonObject account = flow.standIn.account("student01");
        assertTrue(account.get("realNameActivated").getAsBoolean());
        // The account keeps DigestUtil.encode of the password, not the password itself.
        assertEquals(DigestUtil.encode("135790"), account.get("shortPwdDigest").getAsString());
    }
}
