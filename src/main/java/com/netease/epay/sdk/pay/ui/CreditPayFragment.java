/*
 * Credit-pay confirmation step. It shows the discounted payable amount, and its pay button swaps
 * this step for the password fragment in the same activity. Closing sends a user-abort event to
 * the pay controller, which finishes the activity and ends the flow.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;

/**
 * 信用支付：确认金额后输入支付密码；关闭即放弃支付
 */
public class CreditPayFragment extends SdkFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epaysdk_frag_creditpay, container, false);
        FragmentTitleBar titleBar = (FragmentTitleBar) root.findViewById(R.id.ftb);
        titleBar.setTitle("信用支付");
        titleBar.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // If the pay controller is gone there is no flow to end, so only the hosting
                // activity is finished.
                PayController controller = (PayController) ControllerRouter.getController("pay");
                if (controller != null) {
                    controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, getActivity()));
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        ((TextView) root.findViewById(R.id.tvPayOrderAmount)).setText("￥" + PayConstants.getNewDiscountAmount(false).toPlainString());
        root.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                LogicUtil.showFragmentInActivity(PayShortyFragment.newInstance(), getActivity());
            }
        });
        return root;
    }
}
