/*
 * Base for pay steps shown over the pay home page. Subclasses set step before calling initViews.
 * initViews titles the bar, makes close only dismiss the step, and fills in the payable amount
 * when the layout has one.
 */
package com.netease.epay.sdk.pay.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.R;

/**
 * 支付首页之上的一步（step 1 为输入支付密码）：标题栏关闭时回到支付首页
 */
public abstract class PayBaseFragment extends SdkFragment implements View.OnClickListener {
    protected int step;

    protected void initViews(View root) {
        FragmentTitleBar titleBar = (FragmentTitleBar) root.findViewById(R.id.ftb);
        // Only step 1 gets the password title; every other value shows the confirm title.
        titleBar.setTitle(step == 1 ? "请输入支付密码" : "确认付款");
        titleBar.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        TextView amount = (TextView) root.findViewById(R.id.tvPayOrderAmount);
        // Layouts without tvPayOrderAmount are allowed; the amount is then skipped.
        if (amount != null) {
            amount.setText("￥" + PayConstants.getNewDiscountAmount(false).toPlainString());
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 支付未成功、留在本步时刷新界面
     */
    public abstract void updateView(Boolean changeToSPay);
}
