/*
 * Runs the log upload from start to end. A storage log line is written and IntentUtils asks for
 * the upload service. The test then starts that service itself with the recorded intent, and polls
 * StandInHost's uploads until the exported log arrives. It checks the file holds the line and the
 * app's version.
 */
package com.netease.lbsservices.teacher.common.base.logstats;

import android.app.Application;
import android.content.Intent;

import com.netease.lbsservices.teacher.helper.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.StandInHost;
import user.common.log.DebugLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    /** The upload the tool box starts exports the log, with the app's details, to the storage server. */
    @Test
    public void theLogUploadStoresTheExportedLog() throws Exception {
        StandInHost.server();
        Application app = RuntimeEnvironment.getApplication();
        DebugLog.storageI("Test", "before the upload");
        IntentUtils.startUploadLogService(app);
        // Robolectric records a started service instead of running it, so the intent is taken here
        // and the service is built and started with it.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);

        final String[] log = new String[1];
        StandInHost.await(() -> {
            for (Map.Entry<String, byte[]> upload : StandInHost.uploads().entrySet()) {
                // Only a key under log/ that ends in Android/hlhk_log.txt counts as the exported
                // log; any other upload is skipped.
                if (upload.getKey().startsWith("log/") && upload.getKey().endsWith("Android/hlhk_log.txt")) {
                    log[0] = new String(upload.getValue(), StandardCharsets.UTF_8);
                }
            }
            return log[0] != null;
        });
        assertTrue(log[0].contains("I/Test: before the upload"));
        // The app's details are written into the log as JSON, so the version shows as a quoted key
        // and value.
        assertTrue(log[0].contains("\"appVersion\":\"1.0(1)\""));
    }
}
