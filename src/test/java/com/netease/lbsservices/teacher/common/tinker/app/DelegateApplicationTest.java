/*
 * Checks the application start as Robolectric runs it from the manifest. NBApplication must hand
 * over to DelegateApplication and install Tinker, and the patch that StandInHost's config names
 * must be downloaded. The start must also register the router actions, set the location service
 * and the IM UI kit's context, pick an ExoPlayer for the player and register a receiver for
 * connectivity changes.
 */
package com.netease.lbsservices.teacher.common.tinker.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.netease.lbsservices.teacher.common.tinker.wrap.PatchDownLoader;
import com.netease.lbsservices.teacher.common.widget.player.exoplayer.ExoPlayer;
import com.netease.lbsservices.teacher.common.widget.player.lib.Core;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;

import stubs.server.StandInHost;
import user.common.router.ModuleRouter;
import user.common.router.RouterRequest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DelegateApplicationTest {

    /**
     * BeforeClass runs before Robolectric creates the test's application, so the server is up when
     * the start's calls reach it.
     */
    @BeforeClass
    public static void standIns() throws IOException {
        StandInHost.server();
    }

    /** The manifest's application hands over to DelegateApplication, whose start reaches each part. */
    @Test
    public void theStartRunsEachStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same object is both the manifest's NBApplication and the instance
        // DelegateApplication returns.
        assertTrue(app instanceof NBApplication);
        assertSame(app, DelegateApplication.getInstance());
        assertTrue(Tinker.with(app).isTinkerInstalled());
        // the patch check got its config from the stand-in and downloaded the patch it names
        final File patch = new File(app.getDir(PatchDownLoader.H_PATCH_DIR, 0), "patch-1.apk");
        // The patch download runs off the test thread, so the test polls for the file instead of
        // checking it once.
        StandInHost.await(patch::exists);
        // the actions are registered under their class names
        assertNotNull(ModuleRouter.getInstance().sendMessage(app,
                RouterRequest.create().action("com.netease.lbsservices.teacher.ui.routerAction.AppInfoAction")));
        // Each of these checks shows that one more step of the start ran.
        assertNotNull(RunTimeDataManager.getInstance().locationService);
        assertNotNull(NimUIKit.getContext());
        assertTrue(Core.player().config().getPlayer() instanceof ExoPlayer);
        // Any registered receiver whose filter has CONNECTIVITY_ACTION counts, and |= keeps the
        // flag true once one is found.
        boolean watchesNetwork = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.getIntentFilter();
            watchesNetwork |= filter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(watchesNetwork);
    }
}
