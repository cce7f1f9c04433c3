/*
 * Checks with the server whether a card's bank allows an identity upgrade before running the
 * inherited checkUpgrade step. Without a bankId it defers straight to the parent. Otherwise it
 * disables Next, posts the bankId to judge_bank_allow_Upgrade.htm and re-enables Next when the
 * response arrives. If the upgrade is allowed, the parent step runs; if not, a message dialog
 * appears, and after it is closed the parent step runs only when the response also allowed
 * signing.
 */
package com.netease.epay.sdk.card.bind;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.card.model.UpgradeIdentityData;
import com.netease.epay.sdk.card.ui.AddCardNumFragment;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class BankUpgradePresenter extends BaseSignPresenter {
    /**
     * Copied from the last response that disallowed the upgrade and read later, when the dialog
     * callback fires.
     */
    private boolean allowSign;

    public BankUpgradePresenter(AddCardNumFragment fragment) {
        super(fragment);
    }

    @Override
    protected void checkUpgrade(final boolean isForeignCard, final String bankId, final String cardNo, final String mobile){
        // 没有bankId时不做校验
        if(TextUtils.isEmpty(bankId)){
            super.checkUpgrade(isForeignCard, bankId, cardNo, mobile);
            return;
        }
        // Next stays disabled while the request is in flight to block a second check, and
        // onResponseArrived turns it back on.
        fragment.setNextEnabled(false);
        // A fresh builder is used here, not the controller's shared one, so only its default
        // fields plus bankId are sent.
        JSONObject object=new JsonBuilder().build();
        LogicUtil.jsonPut(object,"bankId",bankId);
        HttpClient.startRequest("judge_bank_allow_Upgrade.htm",object, false, activity, new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object data) {
                UpgradeIdentityData upgradeIdentityData=(UpgradeIdentityData)data;
                handleUpgradeData(activity,upgradeIdentityData);
            }
            @Override
            public void onResponseArrived() {
                fragment.setNextEnabled(true);
            }

            public void handleUpgradeData(FragmentActivity activity, UpgradeIdentityData upgradeIdentityData){
                // 允许证件升级
                if(upgradeIdentityData.isAllowUpgrade){
                    // The parent check is called explicitly through the outer class, because this
                    // code runs inside the anonymous callback.
                    BankUpgradePresenter.super.checkUpgrade(isForeignCard, bankId, cardNo, mobile);
                } else {
                    allowSign = upgradeIdentityData.isAllowSign;
                    // 不允许证件升级, 弹窗提示
                    OnlyMessageFragment.getInstance("code", upgradeIdentityData.unSupportDesc,
                            new OnlyMessageFragment.IOnlyMessageCallback() {
                                @Override
                                public void callback(String code, String msg) {
                                    // When signing is not allowed, closing the dialog ends the
                                    // flow here, and Next is already re-enabled, so the user can
                                    // change the card.
                                    if (allowSign) {
                                        // 不允许证件升级, 但可以签约
                                        BankUpgradePresenter.super.checkUpgrade(isForeignCard, bankId, cardNo, mobile);
                                    }

                                }
                            }).show(BankUpgradePresenter.this.activity.getSupportFragmentManager(), "WarningFragment");


                }

            }
        });
    }



}
