/*
 * Shows the account chooser: a title bar with back and an Edit/Done toggle, the account list, and
 * a footer row for logging in to another account. Edit mode has no field of its own; both the
 * toggle and the row click handler read it by comparing the toggle's text with the edit and
 * complete strings. Entering edit mode removes the footer and leaving it adds the footer back.
 * Outside edit mode, tapping a row hands that session account to the host
 * ChangeAccountPayActivity. Deleting sends a request to the server and, on success, asks the
 * activity to remove the account and refreshes the adapter.
 */
package com.netease.epay.sdk.pay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.model.SwitchAccountOrderDetail;

import org.json.JSONObject;

public class AccountChooseFragment extends SdkFragment {

    private ListView listView;
    private RelativeLayout contentRoot;
    private View footerView;
    private FragmentTitleBar.TextIcon editButton;
    private AccountChooseAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not taken from the
        // container.
        View rootView = inflater.inflate(R.layout.epaysdk_frag_pay_selector, null);

        final FragmentTitleBar ftb = (FragmentTitleBar) rootView.findViewById(R.id.ftb);
        ftb.setTitle(getString(R.string.epaysdk_choose_account));
        ftb.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hosted by the change-account activity, back returns to the order screen
                // instead of closing this fragment.
                if (getActivity() instanceof ChangeAccountPayActivity) {
                    ((ChangeAccountPayActivity) getActivity()).showOrderFragment();
                } else {
                    dismiss();
                }
            }
        });

        contentRoot = (RelativeLayout) rootView.findViewById(R.id.rlContentRoot);

        editButton = ftb.getRightText();
        editButton.show();
        editButton.setTextColor(Color.parseColor("#444444"));
        editButton.setText(R.string.epaysdk_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text shown on the button is the mode: "edit" means the list is in normal
                // mode and the tap enters edit mode, while "complete" means the tap leaves it.
                if (TextUtils.equals(editButton.getText(), getString(R.string.epaysdk_edit))) {
                    editButton.setText(R.string.epaysdk_complete);
                    editButton.setTextColor(Color.parseColor("#006CFF"));
                    adapter.setEditMode(true);

                    //切换编辑状态需再更新footer状态
                    removeFooter();
                } else if (TextUtils.equals(editButton.getText(), getString(R.string.epaysdk_complete))) {
                    editButton.setText(R.string.epaysdk_edit);
                    editButton.setTextColor(Color.parseColor("#444444"));
                    adapter.setEditMode(false);

                    //切换编辑状态需再更新footer状态
                    addFooter();

                }
            }
        });


        listView = (ListView) rootView.findViewById(R.id.lv_payments_list);

        // The footer is added before setAdapter, which keeps it working on platform versions that
        // accept footers only before an adapter is set.
        addFooter();

        adapter = new AccountChooseAdapter(getActivity(), this);

        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the button reads "complete" the list is in edit mode, and row taps do
                // nothing.
                if (!TextUtils.equals(editButton.getText(), getString(R.string.epaysdk_complete))) {//编辑模式下不做跳转

                    // There is no header view, so a list position maps straight to an index in the
                    // same session list the adapter shows.
                    SwitchAccountOrderDetail.RelatedAccount account =  PaySession.switchAccountOrderDetail.payAccounts.get(position);
                    ((ChangeAccountPayActivity) getActivity()).selectRelatedAccount(AccountChooseFragment.this, account);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the reused footer from the list when the view is torn down.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 删除账号
     */
    public void deleteAccount(final int position) {
        // The request carries the unmasked payAccountId of the row being deleted, taken from the
        // session list.
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "payAccountId", PaySession.switchAccountOrderDetail.payAccounts.get(position).payAccountId);

        HttpClient.startRequest("delete_relate_pay_account.htm", params, false, getActivity(), new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object object) {
                ((ChangeAccountPayActivity) getActivity()).removePayAccount(position);
                ToastUtil.show(getActivity(), getString(R.string.epaysdk_delete_succeed));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                // A failure with this return code is passed as an event with its code and
                // description to the "pay" controller, if that controller is registered; any other
                // failure falls back to the default handling.
                if (TextUtils.equals(response.retcode, "024081")) {
                    PayController payController = (PayController) ControllerRouter.getController("pay");
                    if (payController != null) {
                        payController.deal(new BaseEvent(response.retcode, response.retdesc));
                    }
                } else {
                    super.onUnhandledFail(activity, response);
                }
            }
        });
    }


    /**
     * 列表底部添加登录其他账号入口
     */
    private void addFooter() {
        // The footer is built once and kept, so each switch between modes detaches and re-attaches
        // the same view and its click handler.
        if (footerView == null) {
            PayChooserItemView itemView = new PayChooserItemView(getContext(), null);
            itemView.setEnabled(true);
            itemView.setTitle(getString(R.string.epaysdk_login_other_account));
            itemView.setImageResource(0);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChangeAccountPayActivity) getActivity()).showLoginWebFragment(AccountChooseFragment.this, null);
                }
            });

            footerView = itemView;
        }
        // The final true makes the footer row selectable in the list.
        listView.addFooterView(footerView, null, true);
    }

    private void removeFooter() {
        // Does nothing before a footer has been built.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }

    }
}
