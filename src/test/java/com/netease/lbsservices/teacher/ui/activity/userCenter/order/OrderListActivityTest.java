/*
 * Checks the order screens and the order list adapter under Robolectric, each test starting the
 * server first. The cancel test makes a fresh order through HttpClientHelper and opens the list
 * from the me tab. It confirms the first row's cancel dialog, then checks both the row and the
 * server's detail. The scheme test resolves a haokeapp uri to OrderDetailActivity and reads its
 * fields once loaded. The adapter test binds one holder to two items in turn, as a RecyclerView
 * reuses rows.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.loadingDialog.LoadingDialog;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderBean;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderDetailData;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterProfileActivityTest;
import com.netease.lbsservices.teacher.ui.adapter.DynamicOrderAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderItem;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void standIns() throws Exception {
        StandInHost.server();
    }

    /**
     * Reads a row's label by id; the view must be a TextView or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A new unpaid order, cancelled from the list: closed on the server and in its row. */
    @Test
    public void cancellingAnOrderClosesItThereAndInTheList() throws Exception {
        StandInHost.signIn(new JSONObject().put("phone", "13800000001"));
        // StandInHost.call waits for the callback and returns its response body, as the parse
        // below shows; the apply request makes the order the list then shows first.
        StandInHost.call(cb -> HttpClientHelper.requestApply("s-art3-ja", cb));
        // Page 1's first entry is the newest order; its serialNumber is used for the final server
        // check.
        OrderItem newest = JSON.parseObject(StandInHost.call(cb -> HttpClientHelper.requestOrderList(1, cb)),
                OrderBean.class).data.content.get(0);
        // The local login is set only while the tab and list screens are built, and cleared right
        // after so it does not leak into later tests.
        RunTimeDataManager.getInstance().saveLoginStatus(true, new UserInfoLocalData());
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                UserCenterProfileActivityTest.fromMeTab(R.id.uc_class_detail)).setup().get();
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
        RecyclerView list = activity.findViewById(R.id.uc_order_recycle);
        // Rows appear only after the list request answers.
        StandInHost.await(() -> list.getChildCount() > 0);
        assertEquals("待付款", text(list.getChildAt(0), R.id.order_status));
        assertTrue(text(list.getChildAt(0), R.id.order_classname).contains("书法"));

        list.getChildAt(0).findViewById(R.id.order_action_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same first row is polled until its status text shows the closed order.
        StandInHost.await(() -> "已关闭".equals(text(list.getChildAt(0), R.id.order_status)));
        // the loading dialog showed while the cancel ran, and is gone
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every loading dialog that was shown must be dismissed by now.
            assertFalse(d instanceof LoadingDialog && d.isShowing());
        }
        // Asks the server directly, so the cancel is checked where it is stored, not only in the
        // row.
        OrderDetailData detail = JSON.parseObject(StandInHost.call(cb -> HttpClientHelper.requestOrderDetail(newest.serialNumber, cb)),
                OrderDetailData.class);
        assertEquals(OrderStatus.CANCELLED.getValue(), detail.data.orderStatus);
    }

    /** haokeapp://orderdetailpage opens the order's detail, as the server has it. */
    @Test
    public void orderDetailSchemeShowsTheOrder() throws Exception {
        StandInHost.signIn(new JSONObject().put("phone", "13800000002"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("haokeapp://orderdetailpage?serialNumber=SN20240304001"));
        // Resolving through the package manager checks that the manifest routes this scheme and
        // host to OrderDetailActivity.
        assertEquals(OrderDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView serial = activity.findViewById(R.id.order_detail_serial);
        // The detail fields are set after its request answers, so the serial text is awaited
        // first.
        StandInHost.await(() -> serial.length() > 0);
        assertEquals("SN20240304001", serial.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.order_detail_name)).getText().toString().equals("三年级思维数学春季提高班"));
        assertEquals("999.0", ((TextView) activity.findViewById(R.id.order_detail_price)).getText().toString());
    }

    /** A row that showed a group order in progress, then reused for a plain order, has its cancel button back. */
    @Test
    public void recycledRowGetsItsCancelButtonBack() {
        OrderItem group = new OrderItem();
        // These two values are the ones for which the first row must hide its action button.
        group.orderType = 4;
        group.buttonType = 2;
        OrderItem plain = new OrderItem();
        List<Object> items = new ArrayList<>(Arrays.asList(group, plain));
        // The activity is built without running its lifecycle.
        DynamicOrderAdapter adapter = new DynamicOrderAdapter(Robolectric.buildActivity(OrderListActivity.class).get(), items);
        // A holder of view type 0, inflated into a throwaway FrameLayout parent; bound twice
        // below, it plays a recycled row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.order_action_button).getVisibility());
        adapter.bindViewHolder(holder, 1);
        // The second bind must make the button visible again rather than keep the hidden state
        // from the first.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.order_action_button).getVisibility());
    }
}
