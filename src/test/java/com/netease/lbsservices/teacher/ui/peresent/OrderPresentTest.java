/*
 * Drives OrderPresent against the server through a View that records each callback it gets as a
 * string for the test to await. With cookies cleared, the order list fails with showError 1 and
 * delivers no orders. After signing in it delivers three orders, the newest unpaid one first.
 * Cancelling an order the server refuses reaches onCancelFailed with its status and message.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.helper.present.entity.order.CancelData;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderBean;
import com.netease.lbsservices.teacher.ui.IView.IOrderView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrderPresentTest {

    @Test
    public void theListNeedsALoginAndARefusedCancelIsReported() throws Exception {
        StandInHost.server();
        // No session cookie from an earlier sign-in may remain, or the first request would not
        // fail.
        OkHttpClientUtils.clearCookie();
        View view = new View();
        OrderPresent present = new OrderPresent(Robolectric.buildActivity(Activity.class).get(), view);

        present.requestOrderList(1, true);
        StandInHost.await(() -> view.calls.contains("showError 1"));
        // onDataChanged was never called, so no orders were stored.
        assertNull(view.orders);

        assertEquals("stu_chen", StandInHost.signIn(new JSONObject().put("phone", "13800000001")).data.accid);
        present.requestOrderList(1, true);
        StandInHost.await(() -> view.calls.contains("afterLoading true"));
        assertEquals(3, view.orders.data.content.size());
        assertEquals("o-chen-3", view.orders.data.content.get(0).hashId);
        assertEquals(OrderStatus.UNPAID.getValue(), view.orders.data.content.get(0).orderStatus);

        present.requestCancelOrder("o-chen-1");
        // The refusal's status and the server's message come through unchanged.
        StandInHost.await(() -> view.calls.contains("onCancelFailed -1 该订单无法取消"));
    }

    /**
     * Only showError, afterLoading and onCancelFailed are recorded; onDataChanged keeps the last
     * list it got.
     */
    private static class View implements IOrderView {
        final List<String> calls = new ArrayList<>();
        OrderBean orders;

        @Override
        public void onDataChanged(OrderBean beanList) {
            orders = beanList;
        }

        @Override
        public void showError(int code) {
            calls.add("showError " + code);
        }

        @Override
        public void beforeLoading(boolean b) {
        }

        @Override
        public void afterLoading(boolean b) {
            calls.add("afterLoading " + b);
        }

        @Override
        public void beforeCancel() {
        }

        @Override
        public void afterCancel() {
        }

        @Override
        public void onCancelSuccess(String msg, CancelData data) {
        }

        @Override
        public void onCancelFailed(CancelData data) {
            calls.add("onCancelFailed " + data.status + " " + data.message);
        }
    }
}
