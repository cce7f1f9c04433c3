package com.netease.lbsservices.teacher.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OpenClassActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** haokeapp://openclasspage lists the open classes the server has, under their section's label. */
    @Test
    public void openClassSchemeListsTheOpenClasses() throws Exception {
        // Started first, so that the screen's request has a server to answer it.
        StandInHost.server();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("haokeapp://openclasspage"));
        // Resolving the intent through the package manager checks the manifest's filter, not only
        // the class that is built below.
        assertEquals(OpenClassActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        OpenClassActivity activity = Robolectric.buildActivity(OpenClassActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.openclass_recycle);
        // The rows arrive after the request returns; polling until the list has a child avoids
        // reading an empty list.
        StandInHost.await(() -> list.getChildCount() > 0);

        View row = list.getChildAt(0);
        assertEquals("趣味数学", text(row, R.id.openclass_classname));
        assertEquals("正在直播", text(row, R.id.navi_left_title));
        assertEquals("免费", text(row, R.id.openclass_price));
        assertEquals("230人已报名", text(row, R.id.openclass_num));
    }
}
