/*
 * Runs the second add-card page, which collects the phone number, the card holder and, for credit
 * cards, CVV2 and expiry input, and hands the page logic to a PageCallback presenter. onCreate
 * takes the AddCardConfig from the host activity. It picks FullCardPagePresenter for type 4 and
 * DefaultCardPagePresenter otherwise, registers a local bank-change receiver and tracks "enter".
 * If there is no config, it sends an SDK_ERROR AddCardEvent to the "card" controller instead.
 * onViewCreated requests a prefilled phone, binds views and asks for pay gate info by bank id.
 * Those results set needCvv2 and the agreement list before pageCallback.onPayGateLoaded runs, and
 * setupInputItems reads needCvv2 when it builds the inputs.
 */
package com.netease.epay.sdk.card.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.BankPayGateInfo;
import com.netease.epay.sdk.base.model.PrefillMobilePhone;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.CreditCardDatePickDialog;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.AgreementTextView;
import com.netease.epay.sdk.base.view.bankinput.InputItem;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.base.view.bankinput.InputLayout;
import com.netease.epay.sdk.base.view.listener.CreditDatePickListener;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.card.bind.FullCardPagePresenter;
import com.netease.epay.sdk.card.bind.DefaultCardPagePresenter;
import com.netease.epay.sdk.card.event.AddCardEvent;
import com.netease.epay.sdk.card.model.AddCardConfig;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Host activities supply configuration by implementing AddCardConfigProvider, and most user
 * actions are forwarded to pageCallback rather than handled here.
 */
public class AddCardSecondFragment extends FullSdkFragment implements View.OnClickListener {
    InputLayout inputLayout;
    public InputItemLayout phoneInputLayout;
    Button nextButton;
    private CheckBox agreeCheckBox;
    private AgreementTextView agreementTextView;
    private TextView topTipsView;

    /**
     * Stays false until the pay gate response sets it; it becomes true when that request fails,
     * and setupInputItems reads it only for credit cards.
     */
    boolean needCvv2 = false;
    /**
     * nextButton is still null when this field is built, so initViews attaches the real button
     * through setButton after binding the view.
     */
    private EditBindButtonUtil editBindButtonUtil = new EditBindButtonUtil(nextButton);

    private PageCallback pageCallback;
    private AddCardConfig addCardConfig = null;
    /**
     * Replaced by the server result once the prefill request returns while the fragment is
     * visible.
     */
    public PrefillMobilePhone prefillMobilePhone = new PrefillMobilePhone();

    /**
     * Packs the card details into the fragment arguments; within this class only addcard_bank_id
     * is read back, in onViewCreated.
     */
    public static AddCardSecondFragment newInstance(boolean isCredit,
                                                    String bankId,
                                                    String cardNo,
                                                    String cardType,
                                                    String name,
                                                    String supportBanks
    ) {
        Bundle args = new Bundle();
        args.putBoolean("addcard_is_credit", isCredit);
        args.putString("addcard_bank_id", bankId);
        args.putString("addcard_card_number", cardNo);
        args.putString("addcard_card_type", cardType);
        args.putString("addcard_support_banks", supportBanks);
        args.putString("addcard_account_name", name);
        AddCardSecondFragment fragment = new AddCardSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof AddCardConfigProvider) {
            addCardConfig = ((AddCardConfigProvider) fragmentActivity).getAddCardConfig();
        }

        // Without a config, pageCallback stays null, no receiver is registered, and initViews
        // later binds no views.
        if (addCardConfig != null) {
            // type 4 uses the full-card page flow
            if (addCardConfig.type == 4) {
                pageCallback = new FullCardPagePresenter(this);
            } else {
                pageCallback = new DefaultCardPagePresenter(this);
            }

            // The receiver is registered on the activity's LocalBroadcastManager and is released
            // in onDestroy.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bankChangeReceiver,
                    new IntentFilter("com.netease.epaysdk.addcard.change.bank"));

            trackCardEvent("enter", pageCallback);
        } else {
            AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRouter.getController("card");
            if (controller != null) {
                controller.deal(new AddCardEvent(ErrorCode.CUSTOM_CODE.SDK_ERROR, this.getActivity()));
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epaysdk_actv_addcard_second, null);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The prefill request is started before the views are bound; its callback reads
        // phoneInputLayout, which initViews assigns.
        loadPrefillMobilePhone();

        initViews();
        // With no arguments the pay gate request is skipped, so pageCallback.onPayGateLoaded is
        // not called from here.
        if (getArguments() != null) {
            loadPayGateInfo(getArguments().getString("addcard_bank_id"));
        }
    }

    private void loadPrefillMobilePhone() {
        JSONObject jo = new JsonBuilder()
                .build();
        HttpClient.startRequest("get_prefill_mobile_phone.htm", jo, false, getActivity(), new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object object) {
                onPrefillLoaded(activity, (PrefillMobilePhone) object);
            }

            public void onResponseArrived() {

            }

            public void onPrefillLoaded(FragmentActivity activity, PrefillMobilePhone prefillMobilePhone) {
                // A result that arrives after the fragment is hidden or detached is dropped.
                if (!AddCardSecondFragment.this.isVisible()) {
                    return;
                }
                AddCardSecondFragment.this.prefillMobilePhone = prefillMobilePhone;

                // The prefilled number is written only into an empty field, so text the user
                // already typed is kept.
                if (TextUtils.isEmpty(phoneInputLayout.getContent())) {
                    phoneInputLayout.setContent(AddCardSecondFragment.this.prefillMobilePhone.mobilePhone);
                }
            }
        });
    }

    /**
     * The back event is tracked after the base class has handled the navigation.
     */
    protected void back(View view) {
        super.back(view);
        trackCardEvent("backButtonClicked", pageCallback);
    }

    private void trackCardEvent(String event, PageCallback pageCallback) {
        Map<String, String> paramMap = new HashMap<>();
        // bizType is derived from whether the controller's shared JsonBuilder is in
        // forget-password mode.
        paramMap.put("bizType", JsonBuilder.getRequestBizTypeJsonValue(AddOrVerifyCardController.getJsonBuilder().isForgetPwd()));
        // cardType is added only for nextButtonClicked and is read from
        // pageCallback.isCreditCard(), so the presenter must exist for that event.
        if ("nextButtonClicked".equals(event)) {
            paramMap.put("cardType", pageCallback.isCreditCard() ? "credit" : "debit");
        }
        DATrackUtil.trackEvent(event, "addCard", "inputCardInfo", paramMap);
    }

    public void loadPayGateInfo(String bankId) {
        // An empty or null bank id skips the request and signals onPayGateLoaded at once, with
        // needCvv2 keeping its current value.
        if (TextUtils.isEmpty(bankId)) {
            if (pageCallback != null) {
                pageCallback.onPayGateLoaded();
            }
            return;
        }
        JSONObject jo = AddOrVerifyCardController.getJsonBuilder().build();

        // The bank id is nested under payGateInfo, beside the controller's common request fields,
        // for example {…, "payGateInfo": {"bankId": "<id>"}}.
        JSONObject payGateInfo = new JSONObject();
        LogicUtil.jsonPut(payGateInfo, "bankId", bankId);
        LogicUtil.jsonPut(jo, "payGateInfo", payGateInfo);

        HttpClient.startRequest("get_payGate_info_by_bank.htm", jo, false, getActivity(), new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object object) {
                onPayGateInfoLoaded(activity, (BankPayGateInfo) object);
            }

            public void onPayGateInfoLoaded(FragmentActivity activity, BankPayGateInfo bankPayGateInfo) {
                // needCvv2 and the agreement list are set before onPayGateLoaded, so a presenter
                // that calls setupInputItems from there sees the fresh CVV2 requirement.
                needCvv2 = bankPayGateInfo.payGateInfo.isNeedCvv2;
                agreementTextView.setAgreementList(bankPayGateInfo.signAgreementInfos);
                if (pageCallback != null) {
                    pageCallback.onPayGateLoaded();
                }
            }

            public boolean parseFailureBySelf(NewBaseResponse response) {
                // On failure CVV2 is required by default, which means a credit card page then
                // shows the CVV2 input.
                needCvv2 = true;
                if (pageCallback != null) {
                    pageCallback.onPayGateLoaded();
                }
                return false;
            }
        }, false);

    }

    /**
     * Only the bank-change action is handled; its card type, bank id and bank name extras are
     * copied into a SupportBanks and passed to the presenter.
     */
    BroadcastReceiver bankChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if ("com.netease.epaysdk.addcard.change.bank".equals(act)) {
                SupportBanks banks = new SupportBanks();
                banks.cardType = intent.getStringExtra("addcard_card_type");
                banks.bankId = intent.getStringExtra("addcard_bank_id");
                banks.bankName = intent.getStringExtra("addcard_bank_name");
                if (pageCallback != null) {
                    pageCallback.onBankChanged(banks);
                }
            }
        }
    };

    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bankChangeReceiver);
    }

    /**
     * Views are bound only when a config exists; without one these fields stay null.
     */
    private void initViews() {
        if (addCardConfig != null) {
            ActivityTitleBar tabBar = (ActivityTitleBar) rootView.findViewById(R.id.atb);
            tabBar.setTitle(addCardConfig.titleSecondPage);
            if (!addCardConfig.isShowStepView) {
                findV(R.id.step_show_view).setVisibility(View.GONE);
            }
            topTipsView = (TextView) findV(R.id.tv_addcreditcard_top_tips);

            inputLayout = (InputLayout) findV(R.id.inputLayout);
            phoneInputLayout = (InputItemLayout) findV(R.id.input_phone);
            agreementTextView = (AgreementTextView) findV(R.id.tvAgreement);
            nextButton = (Button) findV(R.id.btn_next);
            nextButton.setOnClickListener(this);
            editBindButtonUtil.setButton(nextButton);
            agreeCheckBox = (CheckBox) findV(R.id.cb_addcard_agree_pact);
            // The checkbox starts from BaseData.autoChooseAgreement and is tracked by
            // editBindButtonUtil together with the inputs.
            agreeCheckBox.setChecked(BaseData.autoChooseAgreement);
            editBindButtonUtil.addCheckBox(agreeCheckBox);

        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            trackCardEvent("nextButtonClicked", pageCallback);
            // The agreement must be checked before anything reaches the presenter; the toast asks
            // the user to read and accept the service agreement.
            if (!agreeCheckBox.isChecked()) {
                ToastUtil.show(getActivity(), "请阅读并同意服务协议");
                return;
            }
            if (pageCallback != null) {
                // The button is disabled before the presenter runs; it stays disabled until
                // something calls setNextButtonEnabled(true).
                nextButton.setEnabled(false);
                pageCallback.onNextClicked();
            } else {
                ToastUtil.show(getActivity(), "出错了");
            }
        }
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /**
     * Rebuilds every input from scratch, so calling it again after a bank change replaces the old
     * items instead of duplicating them. Example: for a credit card with a non-empty accountName,
     * isAlwaysShowNameInputSecondPage false and needCvv2 true, the items are 3, 5 and 6. For a
     * debit card with an empty accountName they are 3, 4 and 2. The phone field is always tracked
     * for the button state.
     */
    public void setupInputItems(boolean isCredit, String accountName, String cacheContent) {
        inputLayout.clear();
        // The tracked edit texts are cleared along with the layout, so inputs from the previous
        // build no longer affect the button.
        editBindButtonUtil.clearEditTexts();

        editBindButtonUtil.addEditText(phoneInputLayout.getEditText());

        InputItem input_holder = inputLayout.createItem(3);
        input_holder.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageCallback != null) {
                    pageCallback.onCardHolderClicked();
                } else {
                    ToastUtil.show(getActivity(), "出错了");
                }
            }
        };
        // cacheContent fills the holder item, and a non-empty value also changes the top tip
        // below.
        input_holder.cacheContent = cacheContent;
        inputLayout.add(input_holder);

        // addCardConfig is dereferenced here, so this must run only on a page whose config was set
        // in onCreate.
        if (addCardConfig.isAlwaysShowNameInputSecondPage || TextUtils.isEmpty(accountName)) {
            inputLayout.add(4);
            inputLayout.add(2);
        }
        if (isCredit) {
            if (needCvv2) {
                inputLayout.add(5);
            }
            InputItem input_expire = inputLayout.createItem(6);
            // The date-picker listener is attached only when createItem returns an item.
            if (input_expire != null) {
                input_expire.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreditCardDatePickDialog.show(getActivity(), new CreditDatePickListener() {
                            @Override
                            public void onDateSet(String showDate, String sendDate) {
                                // The picker's display form goes into item 6, while its send form
                                // goes to the presenter.
                                inputLayout.getItem(6).setContent(showDate);
                                if (pageCallback != null) {
                                    pageCallback.onValidDateSelected(sendDate);
                                }
                            }
                        });
                    }
                };
            }
            inputLayout.add(input_expire);
        }

        // The top tip changes only when cacheContent is non-empty and the tip view was bound.
        if (!TextUtils.isEmpty(cacheContent) && topTipsView != null) {
            topTipsView.setText("请添加持卡人本人的银行卡");
        }

        // Items are inflated only after all of them are added, and then bound to the button helper
        // so its enabled state follows their content.
        inputLayout.inflate();
        inputLayout.bindButton(editBindButtonUtil);
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /**
     * A back press first closes an open agreement action sheet and consumes the event; otherwise
     * the base class handles it.
     */
    public boolean backKeyAction() {
        if (agreementTextView != null && agreementTextView.isActionSheetShow()) {
            agreementTextView.disMissSheet();
            return true;
        } else {
            return super.backKeyAction();
        }
    }


    /**
     * Contract between this fragment and its presenters: the fragment calls these methods on
     * button clicks, bank-change broadcasts, date picks, holder clicks, pay gate completion and
     * event tracking.
     */
    public interface PageCallback {
        void onNextClicked();

        void onBankChanged(SupportBanks banks);

        void onValidDateSelected(String sendDate);

        void onCardHolderClicked();

        boolean isCreditCard();

        void onPayGateLoaded();
    }


}
