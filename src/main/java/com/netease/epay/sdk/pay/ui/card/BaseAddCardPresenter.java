/*
 * Keeps the card, identity, phone and SMS values of an add-card flow in public fields on a
 * presenter bound to one view, with subclasses supplying how an SMS is sent and handled. The
 * constructor fixes the view and its activity, and restoreFromBundle reloads the fields from saved
 * state.
 */
package com.netease.epay.sdk.pay.ui.card;

import android.os.Bundle;

import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.SendSmsButton;

public abstract class BaseAddCardPresenter implements SendSmsButton.ISendSmsListener {

    public String chargeId;
    public String quickPayId;
    public String certNum;

    public String accountName;

    public String creditExpire;

    public String cvv2;

    public String bankId;

    public String cardNumber;

    public String phone;

    public String smsAttach;

    public String prefillQuickPayId;

    public String prefillPhoneType;

    public AddCardInfo.Amount amount;

    SdkActivity activity;

    AddCardView view;

    public abstract void sendSms();

    public abstract void onSmsSent(String smsAttach);

    public BaseAddCardPresenter(AddCardView view) {
        this.view = view;
        // The cast throws ClassCastException unless the view's activity is an SdkActivity.
        this.activity = (SdkActivity) view.getActivity();
    }

    public void restoreFromBundle(Bundle savedInstanceState) {
        // A null bundle leaves every field as it is.
        if (savedInstanceState != null) {
            bankId = savedInstanceState.getString("addcard_bank_id");
            cardNumber = savedInstanceState.getString("addcard_card_number");
            phone = savedInstanceState.getString("addcard_phone");
            // certNum is read under a key with a different prefix from its neighbours, so the code
            // that saves it must use this same key.
            certNum = savedInstanceState.getString("forget_pwdsms_certNum");
            accountName = savedInstanceState.getString("addcard_account_name");
            creditExpire = savedInstanceState.getString("addcard_creditExpire");
            cvv2 = savedInstanceState.getString("addcard_cvv2");
            quickPayId = savedInstanceState.getString("addcard_quickPayId");
            chargeId = savedInstanceState.getString("addcard_chargeId");
            smsAttach = savedInstanceState.getString("addcard_sms_attach");
            // The amount is restored as a Parcelable.
            amount = (AddCardInfo.Amount) savedInstanceState.getParcelable("pay_order_amount");
            prefillPhoneType =  savedInstanceState.getString("prefill_mobile_phonetype");
            prefillQuickPayId = savedInstanceState.getString("prefill_mobile_quickpayid");
        }
    }
}
