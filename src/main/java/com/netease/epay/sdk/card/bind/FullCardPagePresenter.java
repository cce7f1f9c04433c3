/*
 * Card-info page variant that drops any carried holder name, so the layout gets no name and
 * onNextClicked relies on the typed name row.
 */
package com.netease.epay.sdk.card.bind;

import com.netease.epay.sdk.card.ui.AddCardSecondFragment;

/**
 * 升级实名时的卡信息页：总是要求填写姓名和身份证
 */
public class FullCardPagePresenter extends DefaultCardPagePresenter {

    public FullCardPagePresenter(AddCardSecondFragment fragment) {
        super(fragment);
        accountName = null;
    }

    @Override
    public void onPayGateLoaded() {
        fragment.setupInputItems(isCredit, null, null);
    }
}
