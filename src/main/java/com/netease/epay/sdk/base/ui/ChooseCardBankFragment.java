/*
 * Builds its layout in code, a title bar above a list, and fills the list with bank names from
 * get_support_bank_list.htm. The request sends the card type passed in as the bankType argument.
 * It starts as soon as the view is created, and the rows are only displayed, with no click
 * handling.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.model.SupportCardTypeObj;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * 支持绑定的银行列表（只展示）
 */
public class ChooseCardBankFragment extends FullSdkFragment {
    private ArrayAdapter<String> adapter;

    /**
     * The factory that sets the bankType argument. loadBanks calls getArguments() and would get
     * null on a fragment created without it.
     */
    public static ChooseCardBankFragment getInstance_ShowMode(String bankType) {
        ChooseCardBankFragment fragment = new ChooseCardBankFragment();
        Bundle args = new Bundle();
        args.putString("bankType", bankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ActivityTitleBar titleBar = new ActivityTitleBar(getActivity(), null);
        titleBar.setTitle("支持的银行");
        // Converts 48 dp to pixels for the title bar; at density 3.0 the bar is 144 px tall.
        root.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
        ListView list = new ListView(getActivity());
        // The adapter is created before loadBanks runs, so the success callback always has an
        // adapter to add to.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A new request is sent each time the view is recreated. The adapter is new as well, so
        // rows are not duplicated.
        loadBanks();
        return root;
    }

    private void loadBanks() {
        JSONObject params = new JsonBuilder().build();
        // Adds the card type to the base parameters built by JsonBuilder.
        LogicUtil.jsonPut(params, "cardType", getArguments().getString("bankType"));
        // The path must match the RESULT_TYPES key so the result parses into SupportBanks. The
        // loading dialog is shown by default.
        HttpClient.startRequest("get_support_bank_list.htm", params, false, getActivity(), new NetCallback<SupportBanks>() {
            @Override
            public void success(FragmentActivity activity, SupportBanks response) {
                // An empty or missing list leaves the screen blank; otherwise names are appended
                // in the order the server sent them.
                if (response.supportBanks != null) {
                    for (SupportCardTypeObj bank : response.supportBanks) {
                        adapter.add(bank.bankName);
                    }
                }
            }
        });
    }
}
