/*
 * Tests PatchDownLoader against StandInHost's patch config, which names a patch file and the uuid
 * tails it is meant for. The loader fetches the file only when this device's uuid ends in one of
 * those tails. After a download Tinker schedules a patch job. The test runs that job itself and
 * reads the PatchResult that Tinker sends to DefaultTinkerResultService. Both tests edit the one
 * shared config object, so setUp saves a copy of it and restoreConfig writes the copy back.
 */
package com.netease.lbsservices.teacher.common.tinker.wrap;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import stubs.server.StandInHost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatchDownLoaderTest {

    private JSONObject dataFileConfig;
    private Application app;

    @BeforeClass
    public static void standIns() throws IOException {
        StandInHost.server();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The copy is taken before target edits the shared object in place.
        dataFileConfig = StandInHost.patchConfig().clone();
    }

    @After
    public void restoreConfig() {
        // Writes the saved values back over the keys target changed, so the next test starts from
        // the data file's config.
        StandInHost.patchConfig().putAll(dataFileConfig);
    }

    /** The config targets the last 3 characters of this device's uuid; Tinker itself refuses the file. */
    @Test
    public void aPatchForThisUserIsDownloadedAndRefusedByTinker() throws Exception {
        signApp();
        String uuid = RunTimeDataManager.getInstance().getUUid();
        // The suffix lists two three-character tails, and the second is this uuid's own: a uuid
        // ending in "a1b" gives "zzz,a1b", with length 3.
        target("mine.apk", "zzz," + uuid.substring(uuid.length() - 3));
        new PatchDownLoader(app).fixIfNeeded();

        final File patch = new File(app.getDir(PatchDownLoader.H_PATCH_DIR, 0), "mine.apk");
        // Both the file and Tinker's pending job must be there, and the job's patch_path_extra
        // must equal the file's path.
        StandInHost.await(() -> patch.exists() && patch.getPath().equals(scheduledPatch()));
        PatchResult result = runPatchJob();
        assertFalse(result.isSuccess);
        // The message is passed as the assertion text, so a failed check shows Tinker's actual
        // error; the app is signed, yet the patch's meta signature still fails.
        assertTrue(result.e.getMessage(), result.e.getMessage().contains("verifyPatchMetaSignature fail"));
    }

    @Test
    public void aPatchForOtherUsersIsNotFetched() throws Exception {
        String uuid = RunTimeDataManager.getInstance().getUUid();
        String tail = uuid.substring(uuid.length() - 3);
        // Neither entry equals the three-character tail: the first is chosen to differ from it,
        // and the second has four characters. For a uuid ending in "7abc" the suffix is
        // "000,7abc".
        target("theirs.apk", (tail.equals("000") ? "001" : "000") + "," + uuid.substring(uuid.length() - 4));
        // Counting the checks first lets the wait below know that this call's check reached the
        // server.
        final int checks = StandInHost.patchChecks();
        new PatchDownLoader(app).fixIfNeeded();

        StandInHost.await(() -> StandInHost.patchChecks() > checks);
        // Twenty rounds of 20 ms, each idling the main looper, give any download time to finish
        // before the file's absence is asserted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(new File(app.getDir(PatchDownLoader.H_PATCH_DIR, 0), "theirs.apk").exists());
    }

    private void target(String name, String suffix) {
        JSONObject config = StandInHost.patchConfig();
        config.put("patchName", name);
        config.put("needFix", true);
        config.put("length", 3);
        config.put("suffix", suffix);
    }

    /** Robolectric installs the app unsigned; Tinker checks a patch against the app's certificate. */
    private void signApp() throws IOException {
        // available() is taken as the whole size of the resource, and the assertion checks that
        // one read filled the buffer.
        try (InputStream in = getClass().getResourceAsStream("app-cert.der")) {
            byte[] cert = new byte[in.available()];
            assertTrue(in.read(cert) == cert.length);
            // The certificate replaces the signatures on the package info that Robolectric holds,
            // which is what Tinker compares the patch against.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(cert)};
        }
    }

    /** Where Tinker schedules its job: with the context it was installed with at the start. */
    private JobScheduler scheduler() {
        return (JobScheduler) Tinker.with(app).getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private String scheduledPatch() {
        // Returns the patch path of the first pending job, or null while no job is pending.
        for (JobInfo job : scheduler().getAllPendingJobs()) {
            return job.getExtras().getString("patch_path_extra");
        }
        return null;
    }

    /** Runs the patch job Tinker scheduled, as the system would, and returns the result it reports. */
    private PatchResult runPatchJob() throws Exception {
        // The first pending job is the one the download scheduled.
        JobInfo job = scheduler().getAllPendingJobs().get(0);
        Intent run = new Intent(app, TinkerPatchService.IntentServiceRunner.class);
        // Each extra is copied as a string, which is how the job holds the patch path.
        for (String key : job.getExtras().keySet()) {
            run.putExtra(key, job.getExtras().getString(key));
        }
        Robolectric.buildService(TinkerPatchService.IntentServiceRunner.class, run).create().startCommand(0, 1);
        final Intent[] reported = new Intent[1];
        StandInHost.await(() -> {
            // Each poll takes one started service off the queue; only a start of
            // DefaultTinkerResultService is kept, and any other start is passed over.
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && DefaultTinkerResultService.class.getName().equals(next.getComponent().getClassName())) {
                reported[0] = next;
            }
            return reported[0] != null;
        });
        // Tinker puts its PatchResult in the intent's result_extra.
        return (PatchResult) reported[0].getSerializableExtra("result_extra");
    }
}
