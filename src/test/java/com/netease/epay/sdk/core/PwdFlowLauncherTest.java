package com.netease.epay.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.psw.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import stubs.server.EpayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PwdFlowLauncherTest {
    private static HttpServer server;
    private static EpayStandIn standIn;
    private static String previousHost;

    private final List<EpayEvent> results = new ArrayList<>();
    private final EpayCallBack callBack = new EpayCallBack() {
        @Override
        public void result(EpayEvent event) {
            results.add(event);
        }
    };
    private FragmentActivity host;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(EpayStandIn.PREFIX, exchange -> standIn.handle(exchange));
        for (String prefix : EpayStandIn.ANALYTICS_PREFIXES) {
            server.createContext(prefix, exchange -> standIn.handle(exchange));
        }
        server.start();
        previousHost = System.getProperty("app.host");
        System.setProperty("app.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop(0);
        if (previousHost == null) {
            System.clearProperty("app.host");
        } else {
            System.setProperty("app.host", previousHost);
        }
    }

    @Before
    public void setUp() throws Exception {
        standIn = new EpayStandIn();
        host = Robolectric.setupActivity(FragmentActivity.class);
        EpayHelper.init(new EpayInitParams(UserCredentials.initWithToken("token-student01", "student01", "key"), "{}", "sign"));
    }

    @Test
    public void verifyPasswordChecksTheTypedPasswordWithTheServer() {
        PwdFlowLauncher.verifyPassword(host, callBack, "biz-token", "expand");
        Activity verify = next(next(host));

        typePassword(verify, "111111");
        waitFor(() -> "支付密码错误，还可以输入4次".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());

        typePassword(verify, "135790");
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).isSucc);
        assertEquals(911, results.get(0).biztype);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void modifyPasswordVerifiesTheOldOneThenSetsTheNewOne() {
        PwdFlowLauncher.modifyPassword(host, callBack);
        Activity guard = next(host);
        typePassword(next(guard), "135790");
        waitFor(() -> shadowOf(guard).peekNextStartedActivity() != null);

        Activity setPwd = next(guard);
        typePassword(setPwd, "246802");
        typePassword(setPwd, "246803");
        assertEquals("两次输入的密码不一致，请重新设置", text(setPwd, R.id.tv));
        typePassword(setPwd, "246802");
        typePassword(setPwd, "246802");
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).isSucc);

        results.clear();
        PwdFlowLauncher.verifyPassword(host, callBack, "biz-token", null);
        typePassword(next(next(host)), "246802");
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).isSucc);
    }

    @Test
    public void closeRiskAfterThePassword() {
        PwdFlowLauncher.closeRisk(host, callBack);
        typePassword(next(next(host)), "135790");
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).isSucc);
        assertFalse(standIn.account("student01").get("riskControl").getAsBoolean());
    }

    @Test
    public void smsAndFingerprintAreCheckedByTheServer() {
        PwdFlowLauncher.verifySmsCode(host, callBack, "246810", "sms-token-1");
        next(host);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).isSucc);

        results.clear();
        PwdFlowLauncher.verifyFingerprint(host, callBack, "fp-other");
        next(host);
        waitFor(() -> !results.isEmpty());
        assertFalse(results.get(0).isSucc);
        assertEquals("080001", results.get(0).code);
        assertEquals(919, results.get(0).biztype);
    }

    @Test
    public void exitWalletReturnsToTheCaller() {
        PwdFlowLauncher.exitWallet(host, callBack);
        next(host);
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSucc);
        assertEquals(-1, results.get(0).biztype);
    }

    @Test
    public void aFlowBeforeInitIsRefused() {
        EpayHelper.init(new EpayInitParams(null, "{}", "sign"));
        PwdFlowLauncher.verifyPassword(host, callBack, "biz-token", null);
        assertEquals(1, results.size());
        assertEquals("-104", results.get(0).code);
        assertTrue(shadowOf(host).peekNextStartedActivity() == null);
    }

    @Test
    public void associateAccountThroughTheRedirectFlow() {
        QvhuaHelper.getInstance(host).redirect(host, "relate", "uuid-relate", callBack);
        next(host);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).isSucc);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void typePassword(Activity activity, String password) {
        EditText grid = activity.findViewById(R.id.et_payshorty_pwd);
        if (grid == null) {
            for (android.support.v4.app.Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && f.getView() != null) {
                    grid = f.getView().findViewById(R.id.et_payshorty_pwd);
                }
            }
        }
        for (char c : password.toCharArray()) {
            grid.append(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
