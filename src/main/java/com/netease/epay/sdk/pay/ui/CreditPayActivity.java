/*
 * Shows CreditPayFragment over a transparent layout, both on create and whenever a new intent
 * reaches the activity.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.pay.R;

public class CreditPayActivity extends SdkActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CreditPayActivity.class);
        // CLEAR_TOP clears any activities above an existing instance of this screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        showPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat launch builds a fresh CreditPayFragment, so the page starts over.
        showPage();
    }

    private void showPage() {
        showCreditPayFragment();
    }

    public void showCreditPayFragment() {
        LogicUtil.showFragmentInActivity(new CreditPayFragment(), this);
    }
}
