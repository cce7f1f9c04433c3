/*
 * Drives the card-info page. The constructor reads the bank id, card number, credit flag and
 * holder name from the fragment's arguments, and onPayGateLoaded asks the fragment to lay out rows
 * for the card kind. onNextClicked gathers the row values into a new Bundle for AddCardFragment. A
 * bank change replaces the bank id and credit flag and reloads the gateway info, and the expiry
 * date arrives only through onValidDateSelected, where it is kept until next is pressed.
 */
package com.netease.epay.sdk.card.bind;

import android.os.Bundle;

import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.base.view.bankinput.InputLayout;
import com.netease.epay.sdk.card.ui.AddCardFragment;
import com.netease.epay.sdk.card.ui.AddCardSecondFragment;

/**
 * 卡信息页：按卡种列出输入项，填好后带着全部信息进入短信验证页
 */
public class DefaultCardPagePresenter implements AddCardSecondFragment.PageCallback {
    protected final AddCardSecondFragment fragment;
    protected boolean isCredit;
    protected String bankId;
    protected String cardNo;
    protected String accountName;
    private String validDate;

    public DefaultCardPagePresenter(AddCardSecondFragment fragment) {
        this.fragment = fragment;
        // Missing arguments act like an empty bundle, leaving the strings null and isCredit false.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        isCredit = args.getBoolean("addcard_is_credit");
        bankId = args.getString("addcard_bank_id");
        cardNo = args.getString("addcard_card_number");
        accountName = args.getString("addcard_account_name");
    }

    @Override
    public void onPayGateLoaded() {
        fragment.setupInputItems(isCredit, accountName, accountName);
    }

    @Override
    public void onNextClicked() {
        InputLayout inputs = fragment.getInputLayout();
        Bundle args = new Bundle();
        args.putString("addcard_bank_id", bankId);
        args.putString("addcard_card_number", cardNo);
        args.putString("addcard_phone", fragment.phoneInputLayout.getContent());
        // Uses the typed name when a name row exists, otherwise the name carried over from the
        // number page.
        args.putString("addcard_account_name", inputs.getItem(InputLayout.TYPE_NAME) != null
                ? content(inputs, InputLayout.TYPE_NAME) : accountName);
        // Rows absent from the page yield null through content(), so those keys hold null.
        args.putString("forget_pwdsms_certNum", content(inputs, InputLayout.TYPE_IDENTITY));
        args.putString("addcard_cvv2", content(inputs, InputLayout.TYPE_CVV2));
        // Stays null if no date was ever selected.
        args.putString("addcard_creditExpire", validDate);
        // The prefilled phone's type and quick-pay id go along only while the typed phone still
        // equals the prefilled number; an edited number sends neither.
        if (fragment.phoneInputLayout.getContent().equals(fragment.prefillMobilePhone.mobilePhone)) {
            args.putString("prefill_mobile_phonetype", fragment.prefillMobilePhone.phoneType);
            args.putString("prefill_mobile_quickpayid", fragment.prefillMobilePhone.quickPayId);
        }
        fragment.setNextButtonEnabled(true);
        ((FragmentLayoutActivity) fragment.getActivity()).setContentFragment(AddCardFragment.newInstance(args));
    }

    private static String content(InputLayout inputs, int type) {
        InputItemLayout item = inputs.getItem(type);
        return item == null ? null : item.getContent();
    }

    @Override
    public void onBankChanged(SupportBanks banks) {
        bankId = banks.bankId;
        // The new bank's card type replaces the credit flag: "credit" gives true, anything else
        // false.
        isCredit = "credit".equals(banks.cardType);
        fragment.loadPayGateInfo(bankId);
    }

    @Override
    public void onValidDateSelected(String sendDate) {
        validDate = sendDate;
    }

    @Override
    public void onCardHolderClicked() {
        LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance(null,
                "为保障资金安全，只能绑定持卡人本人的银行卡", null), fragment.getActivity());
    }

    @Override
    public boolean isCreditCard() {
        return isCredit;
    }
}
