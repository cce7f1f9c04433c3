/*
 * Calls the router actions by full class name through ModuleRouter, as other modules do. One test
 * reads the app info and checks that the log upload starts BackgroundService. It then posts a
 * crash log asynchronously to the server and sees an unknown action fail with CODE_NO_ACTION. The
 * other test switches the server index and sees an index the action refuses leave the choice
 * unchanged.
 */
package com.netease.lbsservices.teacher.ui.routerAction;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.common.base.logstats.BackgroundService;
import com.netease.lbsservices.teacher.helper.config.EnvConfig;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubs.server.StandInHost;
import user.common.router.ModuleRouter;
import user.common.router.RouterCallback;
import user.common.router.RouterRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The actions the start registers, asked as the other modules ask them, by name. */
@RunWith(RobolectricTestRunner.class)
public class RouterActionsTest {

    /**
     * Action names are this package prefix plus the action class's simple name.
     */
    private static final String PACKAGE = "com.netease.lbsservices.teacher.ui.routerAction.";

    /**
     * Runs once for the class; both tests use the same server.
     */
    @BeforeClass
    public static void standIns() throws IOException {
        StandInHost.server();
    }

    @Test
    public void theActionsAnswerRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleRouter router = ModuleRouter.getInstance();

        JSONObject info = JSON.parseObject((String) router.sendMessage(app, RouterRequest.create().action(PACKAGE + "AppInfoAction")));
        assertEquals("1.0(1)", info.getString("version"));
        assertEquals("0", info.getString("channel"));
        assertEquals(RunTimeDataManager.getInstance().getUUid(), info.getString("uuid"));

        router.sendMessage(app, RouterRequest.create().action(PACKAGE + "LogUploadAction"));
        // Robolectric records the started service rather than running it.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), upload.getComponent().getClassName());
        // The default of -1 makes an absent extra fail the check.
        assertEquals(BackgroundService.SERVICE_TYPE_UPLOAD_LOG, upload.getIntExtra(BackgroundService.BUNDLE_START_SERVICE_TYPE, -1));

        // An array so the anonymous callback can write to it: slot 0 holds the outcome, slot 1 the
        // error code.
        final Object[] answer = new Object[2];
        RouterCallback callback = new RouterCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = "ok";
            }

            @Override
            public void onFailed(int errorCode, Object errorData) {
                answer[0] = "failed";
                answer[1] = errorCode;
            }
        };
        router.sendASyncMessage(app, RouterRequest.create().addData("log", "{\"crash\":\"at start\"}")
                .action(PACKAGE + "ServerLogAction"), callback);
        // The async send answers on the callback later, so the test waits for it.
        StandInHost.await(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
        // The newest crash log on the server is exactly the string sent under "log".
        assertEquals("{\"crash\":\"at start\"}", StandInHost.crashLogs().getString(StandInHost.crashLogs().size() - 1));

        // Cleared so the next outcome cannot be mistaken for the last one.
        answer[0] = null;
        router.sendASyncMessage(app, RouterRequest.create().action(PACKAGE + "NoSuchAction"), callback);
        // No wait here: the unknown action is reported before sendASyncMessage returns.
        assertEquals("failed", answer[0]);
        assertEquals(ModuleRouter.CODE_NO_ACTION, answer[1]);
    }

    @Test
    public void envSwitchKeepsAChosenServerAndRefusesAnUnknownOne() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleRouter router = ModuleRouter.getInstance();
        Object label = router.sendMessage(app, RouterRequest.create().addData("index", "1").action(PACKAGE + "EnvSwitchAction"));
        // The action answers with the chosen server's label and stores the index.
        assertEquals(EnvConfig.server_items[1], label);
        assertEquals(1, RunTimeDataManager.getInstance().getSelectServerIndex());

        assertNull(router.sendMessage(app, RouterRequest.create().addData("index", "99").action(PACKAGE + "EnvSwitchAction")));
        // Index 99 yields null, and the earlier choice of 1 stays.
        assertEquals(1, RunTimeDataManager.getInstance().getSelectServerIndex());
    }
}
