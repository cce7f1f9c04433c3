/*
 * Renders the home title bar row, which shows a label, the selected grade and a shortened address,
 * as one delegate of a delegate-based adapter. Tapping the grade or the address opens a picker
 * screen with startActivityForResult on the held Activity. That Activity's onActivityResult
 * therefore receives request code 1 for the grade and HOME_REQUEST_ADDRESS for the address.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterGradeActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterSearchActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;

import java.util.List;

public class DynamicHomeTitleBarDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicHomeTitleBarDelegate.class.getSimpleName();
    /**
     * Public so the host Activity can match this code in onActivityResult; it differs from the
     * grade request code 1.
     */
    public static final int HOME_REQUEST_ADDRESS = 2;


    private Activity mContext;

    public DynamicHomeTitleBarDelegate(Activity context, int viewType) {
        super(viewType);//固定的类型
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof TitleBarData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TitleBarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_titlebar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Captured as final so the address listener later reads buildDesc from the item bound
        // here.
        final Object data = items.get(position);
        if (!(holder instanceof TitleBarViewHolder) || !(data instanceof TitleBarData))
            return;
        ((TitleBarViewHolder) holder).labelText.setText(((TitleBarData) data).showText);
        ((TitleBarViewHolder) holder).homeGrade.setText(((TitleBarData) data).gradeName);
        ((TitleBarViewHolder) holder).homeAddress.setText(showTitleStr(((TitleBarData) data).buildDesc));

        ((TitleBarViewHolder) holder).homeGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserCenterGradeActivity.class);
                // Marks the grade screen's origin with that screen's HOME constant.
                intent.putExtra("page_from", UserCenterGradeActivity.HOME);
                mContext.startActivityForResult(intent, 1);
                // Applies an opening animation to the grade screen; 0 means no exit animation for
                // this Activity.
                mContext.overridePendingTransition(braralix.plugin.R.anim.activity_open, 0);
            }
        });

        ((TitleBarViewHolder) holder).homeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserCenterSearchActivity.class);
                // Passes the full buildDesc as the current city, not the shortened text shown in
                // the row.
                intent.putExtra("pre_city", ((TitleBarData) data).buildDesc);
                intent.putExtra("from_win", 1);
                mContext.startActivityForResult(intent, HOME_REQUEST_ADDRESS);
            }
        });
    }

    public class TitleBarViewHolder extends RecyclerView.ViewHolder {

        private TextView labelText;
        private TextView homeGrade;
        private TextView homeAddress;

        public TitleBarViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.home_label_txt);
            homeGrade = (TextView) itemView.findViewById(R.id.home_grade);
            homeAddress = (TextView) itemView.findViewById(R.id.home_address);
        }
    }

    /**
     * Shortens text to the first six chars plus "...": "ABCDEFGH" becomes "ABCDEF...", a six-char
     * string is returned unchanged, and null or empty gives "". Length counts UTF-16 chars, so six
     * Chinese characters fit exactly.
     */
    public String showTitleStr(String buildDesc) {
        String sp = "";
        if (TextUtils.isEmpty(buildDesc)) {
            sp = "";
        } else {
            StringBuffer sb = new StringBuffer(buildDesc);
            if (sb.length() > 6) {
                sp = sb.substring(0, 6);
                sp = new StringBuilder(sp).append("...").toString();
            } else {
                sp = buildDesc;
            }
        }
        return sp;
    }
}
