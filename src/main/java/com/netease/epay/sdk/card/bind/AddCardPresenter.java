/*
 * Holds the state of an add-card flow tied to one AddCardFragment and its activity. loadFromBundle
 * copies card, account, phone, identity, credit, charge and prefill fields from a Bundle, and
 * subclasses supply submit and the handling of SMS input. The fields are public so other code can
 * read and set them.
 */
package com.netease.epay.sdk.card.bind;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.card.ui.AddCardFragment;

public abstract class AddCardPresenter implements SendSmsButton.ISendSmsListener {

    public String bankId, cardNumber, phone, accountName, quickPayId, chargeId, smsAttach, mobilePhoneType, mobileQuickPayId;
    public String certNum, creditExpire, cvv2;

    SdkActivity activity;
    AddCardFragment fragment;


    public AddCardPresenter(AddCardFragment fragment) {
        this.fragment = fragment;
        // The cast needs the host to be an SdkActivity; if the fragment is not yet attached,
        // getActivity gives null and so does activity.
        this.activity = (SdkActivity) fragment.getActivity();
    }

    public void loadFromBundle(Bundle bundle) {
        // A null bundle keeps every field as it was, while a missing key sets its field to null.
        if (bundle != null) {

            this.bankId = bundle.getString("addcard_bank_id");
            this.cardNumber = bundle.getString("addcard_card_number");
            this.phone = bundle.getString("addcard_phone");
            this.certNum = bundle.getString("forget_pwdsms_certNum");

            this.accountName = bundle.getString("addcard_account_name");
            this.creditExpire = bundle.getString("addcard_creditExpire");
            this.cvv2 = bundle.getString("addcard_cvv2");

            this.quickPayId = bundle.getString("addcard_quickPayId");
            this.chargeId = bundle.getString("addcard_chargeId");
            this.smsAttach = bundle.getString("addcard_sms_attach");
            this.mobilePhoneType = bundle.getString("prefill_mobile_phonetype");
            this.mobileQuickPayId = bundle.getString("prefill_mobile_quickpayid");

        }
    }

    public abstract void submit();

    public abstract void onSmsReceived(String input);

}
