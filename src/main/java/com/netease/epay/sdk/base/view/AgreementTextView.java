/*
 * A link-colored text view that lists agreement titles after "同意". setAgreementList stores the
 * list and builds the text. A tap opens a chooser of the same titles, and picking one passes its
 * title and url to JumpUtil.gotoServePact. The open chooser is kept in sheet so callers can test
 * for it and dismiss it.
 */
package com.netease.epay.sdk.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.BankPayGateInfo;
import com.netease.epay.sdk.base.util.JumpUtil;

import java.util.List;

/**
 * “同意《协议》”：点击列出协议，选中的打开阅读
 */
public class AgreementTextView extends TextView {
    private List<BankPayGateInfo.SignAgreementInfo> agreements;
    private AlertDialog sheet;

    public AgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.parseColor("#2D7BE5"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSheet();
            }
        });
    }

    public void setAgreementList(List<BankPayGateInfo.SignAgreementInfo> agreements) {
        this.agreements = agreements;
        StringBuilder text = new StringBuilder("同意");
        // A null list leaves just "同意". Example: titles X and Y give "同意《X》《Y》".
        if (agreements != null) {
            for (BankPayGateInfo.SignAgreementInfo agreement : agreements) {
                text.append("《").append(agreement.title).append("》");
            }
        }
        setText(text);
    }

    private void showSheet() {
        // With no agreements, the tap does nothing.
        if (agreements == null || agreements.isEmpty()) {
            return;
        }
        String[] titles = new String[agreements.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = agreements.get(i).title;
        }
        // which indexes titles, which were built in list order, so it picks out the same agreement
        // from the list.
        sheet = new AlertDialog.Builder(getContext()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opening an agreement needs an Activity context; otherwise the choice is ignored.
                if (getContext() instanceof Activity) {
                    JumpUtil.gotoServePact((Activity) getContext(), agreements.get(which).title, agreements.get(which).url, true);
                }
            }
        }).show();
    }

    public boolean isActionSheetShow() {
        // This returns false before the first tap, while sheet is still null.
        return sheet != null && sheet.isShowing();
    }

    public void disMissSheet() {
        if (sheet != null) {
            sheet.dismiss();
        }
    }
}
