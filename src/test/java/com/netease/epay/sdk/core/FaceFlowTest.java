/*
 * Runs the face check that comes before setting a password, up to where it halts. After the first
 * screens, the confirm page shows the masked name, the face service fails to start and the next
 * button stays disabled. No result is given until the user backs out, which yields exactly one
 * result with code -100.
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.widget.TextView;

import com.netease.epay.sdk.EpayFlow;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.ui.FaceBeginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.netease.epay.sdk.EpayFlow.await;
import static com.netease.epay.sdk.EpayFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FaceFlowTest {

    @Test
    public void theFaceFlowStopsAtTheLivenessLicenceCheck() throws Exception {
        EpayFlow flow = new EpayFlow();
        PwdFlowLauncher.verifyFaceAndSetPassword(flow.host, flow.callBack, "uuid-face");
        next();
        // The second started activity is a transparent one that finishes once the server has
        // answered and the next screen is queued.
        Activity transparent = next();
        await(() -> transparent.isFinishing() && EpayFlow.hasNext());
        final FaceBeginActivity begin = (FaceBeginActivity) next();
        assertEquals("请确认由*明远本人进行人脸识别", ((TextView) begin.findViewById(R.id.tvConfirmHint)).getText().toString());

        await(() -> "人脸识别服务启动失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(begin.findViewById(R.id.btnNext).isEnabled());
        assertTrue(flow.results.isEmpty());

        begin.back(null);
        assertEquals(1, flow.results.size());
        assertEquals("-100", flow.results.get(0).code);
    }
}
