/*
 * Sends the permission action through the module router and checks that it starts the location
 * screen. That screen must show its title and, on the later button, finish with RESULT_OK.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.ui.routerAction.PermissionAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import user.common.router.ModuleRouter;
import user.common.router.RouterRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HlhkPermissionActivityTest {

    /** The permission route opens the screen that explains the location; "later" leaves it with RESULT_OK. */
    @Test
    public void permissionRouteOpensTheLocationScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The action is named by PermissionAction's class name; the router starts the screen from
        // the caller.
        ModuleRouter.getInstance().sendMessage(caller, RouterRequest.create().action(PermissionAction.class.getName()));
        // The started intent is captured from the caller and reused to build the real screen.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HlhkPermissionActivity.class.getName(), intent.getComponent().getClassName());

        HlhkPermissionActivity screen = Robolectric.buildActivity(HlhkPermissionActivity.class, intent).setup().get();
        assertEquals("开启定位", ((TextView) screen.findViewById(R.id.permission_title)).getText().toString());
        screen.findViewById(R.id.permission_delay).performClick();
        // The result is set before the screen finishes, so a caller that started it for a result
        // gets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
