/*
 * Shows the pay-method chooser fragment over the given activity. Tapping a row checks that
 * chooser's usability. An unusable one is explained with a toast of its getDesp text and the list
 * stays open. A usable one closes the list and is handed to PayingActivity.onPayMethodChosen.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.pay.R;

/**
 * 更换支付方式：列出卡、网银与余额，选中的交给支付首页
 */
public class PayMethodSwitcher {

    public static void switchPayMethod(FragmentActivity activity) {
        LogicUtil.showFragmentInActivity(new ChooserFragment(), activity);
    }

    public static class ChooserFragment extends SdkFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.epaysdk_frag_pay_selector, container, false);
            FragmentTitleBar titleBar = (FragmentTitleBar) root.findViewById(R.id.ftb);
            titleBar.setTitle("选择支付方式");
            titleBar.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            ListView list = (ListView) root.findViewById(R.id.lv_payments_list);
            // getChooser maps a clicked position back to its IPayChooser.
            final PayChooserAdapter adapter = new PayChooserAdapter(getActivity());
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IPayChooser chooser = adapter.getChooser(position);
                    // Example: BalanceInfo is unusable when the balance is below the payable
                    // amount, so tapping it toasts 余额不足 without closing the list.
                    if (!chooser.isUsable()) {
                        ToastUtil.show(getActivity(), chooser.getDesp());
                        return;
                    }
                    dismissAllowingStateLoss();
                    // Only PayingActivity receives the choice; in any other host the list just
                    // closes and the choice is lost.
                    if (getActivity() instanceof PayingActivity) {
                        ((PayingActivity) getActivity()).onPayMethodChosen(chooser);
                    }
                }
            });
            return root;
        }
    }
}
