/*
 * Shows one order's course, class, teacher, status, price, serial number and time. The serial
 * number comes from a deep link's query when the intent carries a URI, or else from an extra. One
 * request fetches the order, and a successful parse with data fills the views. Anything else shows
 * a toast.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter.order;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderDetailBean;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderDetailData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;

import user.common.view.ActivityTitleBar;

/**
 * One order, by its serial number: extra SERIAL_NUM from the order list, or the query parameter
 * serialNumber of haokeapp://orderdetailpage.
 */
public class OrderDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_order_detail_activity);
        ((ActivityTitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.order_detail_title));

        // A deep link wins over the extra; when the intent has a URI, SERIAL_NUM is not read.
        Uri uri = getIntent().getData();
        String serialNumber = uri != null ? uri.getQueryParameter("serialNumber")
                : getIntent().getStringExtra("SERIAL_NUM");
        HttpClientHelper.requestOrderDetail(serialNumber, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                // An empty body counts as no data.
                OrderDetailData detail = TextUtils.isEmpty(response) ? null
                        : JSON.parseObject(response, OrderDetailData.class);
                // A parsed reply without data is a failure, and the server's message, if any, is
                // passed on to the toast.
                if (detail != null && detail.data != null) {
                    showOrder(detail.data);
                } else {
                    showFailure(detail != null ? detail.message : null);
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                // Network failures carry no server message, so the generic error text is shown.
                showFailure(null);
            }
        });
    }

    private void showOrder(OrderDetailBean order) {
        ImageDisplayUtil.displayUrlImage((SimpleDraweeView) findViewById(R.id.order_detail_image), order.imageUrl);
        setText(R.id.order_detail_name, order.courseName + order.name);
        setText(R.id.order_detail_class_info, order.classInfo);
        setText(R.id.order_detail_teacher, order.teacherName);
        // The numeric status is mapped to its display text through OrderStatus.
        setText(R.id.order_detail_status, OrderStatus.statusOfValue(order.orderStatus).getDesc());
        setText(R.id.order_detail_price, String.valueOf(order.currentPrice));
        setText(R.id.order_detail_serial, order.serialNumber);
        setText(R.id.order_detail_time, order.orderTime);
    }

    /**
     * Finds the view by id and casts it to TextView, so each id passed in must name a TextView in
     * the layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void showFailure(String message) {
        // A null or empty message falls back to the parse-error string.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.parse_data_error) : message,
                Toast.LENGTH_SHORT).show();
    }
}
