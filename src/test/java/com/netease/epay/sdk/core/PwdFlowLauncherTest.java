/*
 * Checks each PwdFlowLauncher entry point against the account state held by flow.standIn, driving
 * pages through the EpayFlow helpers and reading outcomes from flow.results. Password pages are
 * driven by typing digits alone, with no button click. A wrong password keeps the page open, while
 * a correct one either finishes the flow or opens its next page. Outcomes that need a server
 * answer are awaited, but exitWallet and the refused start are asserted right away. 135790 is the
 * password that passes, and the modify test sets it back after changing it.
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.netease.epay.sdk.EpayFlow;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.psw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.netease.epay.sdk.EpayFlow.await;
import static com.netease.epay.sdk.EpayFlow.hasNext;
import static com.netease.epay.sdk.EpayFlow.message;
import static com.netease.epay.sdk.EpayFlow.next;
import static com.netease.epay.sdk.EpayFlow.type;
import static com.netease.epay.sdk.EpayFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PwdFlowLauncherTest {

    @Test
    public void verifyPasswordChecksTheTypedPasswordWithTheServer() throws Exception {
        EpayFlow flow = new EpayFlow();
        PwdFlowLauncher.verifyPassword(flow.host, flow.callBack, "biz-token", "expand");
        next();
        Activity verify = next();

        // A wrong password leaves the page up and shows only a toast with the attempts left, so no
        // result is expected yet.
        type(verify, R.id.et_payshorty_pwd, "111111");
        await(() -> "支付密码错误，还可以输入4次".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(flow.results.isEmpty());

        // Typing into the same field again retries on the same page, without reopening the flow.
        type(verify, R.id.et_payshorty_pwd, "135790");
        await(() -> !flow.results.isEmpty());
        assertTrue(flow.results.get(0).isSucc);
        assertEquals(BizType.VERIFY_SHORT_PWD, flow.results.get(0).biztype);
        // A success also finishes the verify page.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void modifyPasswordVerifiesTheOldOneThenSetsTheNewOne() throws Exception {
        EpayFlow flow = new EpayFlow();
        Activity setPwd = modifyPassword(flow, "135790");
        type(setPwd, R.id.et_payshorty_pwd, "246802");
        type(setPwd, R.id.et_payshorty_pwd, "246803");
        // Two different new passwords do not end the flow; the mismatch text appears in the tv
        // view instead.
        assertEquals("两次输入的密码不一致，请重新设置", ((TextView) view(setPwd, R.id.tv)).getText().toString());
        // After a mismatch, the new password is entered twice again on the same page, and this
        // pair completes the flow.
        type(setPwd, R.id.et_payshorty_pwd, "246802");
        type(setPwd, R.id.et_payshorty_pwd, "246802");
        await(() -> !flow.results.isEmpty());
        assertTrue(flow.results.get(0).isSucc);

        // the new password is the one the server checks now; the run's stand-in gets the old one back
        flow.results.clear();
        // Using 246802 as the current password succeeds only if the first change really reached
        // the server.
        setPwd = modifyPassword(flow, "246802");
        type(setPwd, R.id.et_payshorty_pwd, "135790");
        type(setPwd, R.id.et_payshorty_pwd, "135790");
        await(() -> !flow.results.isEmpty());
        assertTrue(flow.results.get(0).isSucc);
    }

    /** Opens the modify flow, types the current password and returns the page of the new one. */
    private static Activity modifyPassword(EpayFlow flow, String current) throws InterruptedException {
        PwdFlowLauncher.modifyPassword(flow.host, flow.callBack);
        // The first Activity is skipped; the second one is the page for the current password.
        next();
        type(next(), R.id.et_payshorty_pwd, current);
        // The page for the new password starts only after the server accepts the current one, so
        // the helper waits until another Activity is ready before taking it.
        await(EpayFlow::hasNext);
        return next();
    }

    @Test
    public void closeRiskAfterThePassword() throws Exception {
        EpayFlow flow = new EpayFlow();
        PwdFlowLauncher.closeRisk(flow.host, flow.callBack);
        next();
        type(next(), R.id.et_payshorty_pwd, "135790");
        await(() -> !flow.results.isEmpty());
        assertTrue(flow.results.get(0).isSucc);
        // Success alone is not enough: the account's riskControl flag must also be switched off on
        // the server side.
        assertFalse(flow.standIn.account("student01").get("riskControl").getAsBoolean());
    }

    @Test
    public void smsAndFingerprintAreCheckedByTheServer() throws Exception {
        EpayFlow flow = new EpayFlow();
        // The SMS code and token are passed as arguments, so nothing is typed; the launched
        // Activity is only taken before the result is awaited.
        PwdFlowLauncher.verifySmsCode(flow.host, flow.callBack, "246810", "sms-token-1");
        next();
        await(() -> !flow.results.isEmpty());
        assertTrue(flow.results.get(0).isSucc);

        flow.results.clear();
        PwdFlowLauncher.verifyFingerprint(flow.host, flow.callBack, "fp-other");
        next();
        await(() -> !flow.results.isEmpty());
        // A fingerprint value the server does not accept ends the flow with a failure that carries
        // code 080001 and the fingerprint biz type.
        assertFalse(flow.results.get(0).isSucc);
        assertEquals("080001", flow.results.get(0).code);
        assertEquals(BizType.VERIFY_FINGER, flow.results.get(0).biztype);
    }

    @Test
    public void exitWalletReturnsToTheCaller() throws Exception {
        EpayFlow flow = new EpayFlow();
        PwdFlowLauncher.exitWallet(flow.host, flow.callBack);
        next();
        // Exiting needs no server answer, so exactly one result is present right after next(),
        // with biztype -1 rather than a BizType constant.
        assertEquals(1, flow.results.size());
        assertTrue(flow.results.get(0).isSucc);
        assertEquals(-1, flow.results.get(0).biztype);
    }

    @Test
    public void aFlowBeforeInitIsRefused() throws Exception {
        EpayFlow flow = new EpayFlow();
        EpayHelper.init(new EpayInitParams(null, "{}", "sign"));
        PwdFlowLauncher.verifyPassword(flow.host, flow.callBack, "biz-token", null);
        // With the SDK set up this way, the launcher refuses at once: the callback gets code -104
        // synchronously and no Activity is started, which hasNext() confirms.
        assertEquals(1, flow.results.size());
        assertEquals("-104", flow.results.get(0).code);
        assertFalse(hasNext());
    }

    @Test
    public void associateAccountThroughTheRedirectFlow() throws Exception {
        EpayFlow flow = new EpayFlow();
        QvhuaHelper.getInstance(flow.host).redirect(flow.host, "relate", "uuid-relate", flow.callBack);
        next();
        await(() -> message() != null);
        // Confirming the dialog shown by the relate redirect is what completes the association and
        // produces the success result.
        message().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !flow.results.isEmpty());
        assertTrue(flow.results.get(0).isSucc);
    }
}
