/*
 * Drives the card-number page. setNextButtonEnabled prepares the page and loads the supported-bank
 * list, submitCardNum asks which bank a number belongs to, and checkUpgrade then swaps in the
 * card-info page. Both requests take their parameters from the card controller's shared builder.
 * cardBin carries the last lookup from the query into checkUpgrade, and after release the
 * callbacks stop touching the fragment.
 */
package com.netease.epay.sdk.card.bind;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.ui.AddCardNumFragment;
import com.netease.epay.sdk.card.ui.AddCardSecondFragment;

import org.json.JSONObject;

/**
 * 卡号页：列出支持的银行，查询卡号所属银行，然后进入填写卡信息的第二页
 */
public class BaseSignPresenter implements AddCardNumFragment.CardNumListener {
    protected AddCardNumFragment fragment;
    protected FragmentActivity activity;
    // 上一次卡号查询的结果
    protected SupportBanks cardBin;
    private boolean showName;
    private boolean released;

    public BaseSignPresenter(AddCardNumFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    @Override
    public void setNextButtonEnabled(boolean isShowNameFirstPage) {
        // Remembered so checkUpgrade can pass the account holder's name on to the next page.
        showName = isShowNameFirstPage;
        fragment.initViews();
        fragment.setCardHint(isShowNameFirstPage ? "请输入本人的银行卡号" : "请输入银行卡号");
        fragment.focusCardInput();
        HttpClient.startRequest("get_support_bank_list.htm", AddOrVerifyCardController.getJsonBuilder().build(), false,
                activity, new NetCallback<SupportBanks>() {
                    @Override
                    public void success(FragmentActivity activity, SupportBanks response) {
                        if (!released) {
                            // Skipped after release, because the fragment may already be gone.
                            fragment.showSupportBanks(response.supportBanks, response.cardType);
                        }
                    }
                }, false);
    }

    @Override
    public void submitCardNum(final String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtil.show(activity, "请输入银行卡号");
            // Re-enabled here because no request is sent and so no response will re-enable it.
            fragment.setNextEnabled(true);
            return;
        }
        JSONObject params = AddOrVerifyCardController.getJsonBuilder().build();
        LogicUtil.jsonPut(params, "cardNo", cardNum);
        HttpClient.startRequest("query_card_bin.htm", params, false, activity, new NetCallback<SupportBanks>() {
            @Override
            public void onResponseArrived() {
                if (!released) {
                    fragment.setNextEnabled(true);
                }
            }

            @Override
            public void success(FragmentActivity activity, SupportBanks response) {
                // Stored before the call because checkUpgrade reads the card type and bank name
                // from cardBin, not from its parameters.
                cardBin = response;
                // This path always passes false for a foreign card and null for the phone, since
                // the number page collects no phone.
                checkUpgrade(false, response.bankId, cardNum, null);
            }
        });
    }

    /**
     * 进入第二页；子类可先检查该银行能否用于本次业务
     */
    protected void checkUpgrade(boolean isForeignCard, String bankId, String cardNo, String mobile) {
        // Stops after release, or when the host activity cannot swap fragments.
        if (released || !(activity instanceof FragmentLayoutActivity)) {
            return;
        }
        // The holder name is passed only when the number page showed it; otherwise null.
        String accountName = showName ? BaseData.userName : null;
        ((FragmentLayoutActivity) activity).setContentFragment(AddCardSecondFragment.newInstance(
                "credit".equals(cardBin.cardType), bankId, cardNo, cardBin.cardType, accountName, cardBin.bankName));
    }

    @Override
    public void release() {
        // Only sets the flag; the callbacks and checkUpgrade check it before using the fragment.
        released = true;
    }
}
