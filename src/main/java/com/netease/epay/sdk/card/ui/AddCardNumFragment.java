/*
 * Shows the first add-card step, where the user enters a card number and, when the config asks for
 * it, sees their name. In onCreate it reads AddCardConfig from the host activity and picks a
 * presenter: type 4 gets BankUpgradePresenter and any other type gets BaseSignPresenter. Without a
 * config it reports SDK_ERROR to the "card" controller and leaves presenter null. The view fields
 * stay null until initViews runs with a config, and most public setters dereference them without
 * checks, so initViews must come first. The Next button is disabled when the card number is
 * submitted and re-enabled only through setNextEnabled.
 */
package com.netease.epay.sdk.card.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.SupportCardTypeObj;
import com.netease.epay.sdk.base.ui.ChooseCardBankFragment;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.EpayClickableSpan;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.card.bind.BankUpgradePresenter;
import com.netease.epay.sdk.card.bind.BaseSignPresenter;
import com.netease.epay.sdk.card.event.AddCardEvent;
import com.netease.epay.sdk.card.model.AddCardConfig;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCardNumFragment extends FullSdkFragment implements View.OnClickListener {

    /**
     * Contract for the presenter. submitCardNum receives the raw card input text, and release is
     * called from onDestroy.
     */
    public interface CardNumListener {
        void submitCardNum(String cardNum);

        /**
         * The fragment passes true here when there is no config or when config.isShowNameFirstPage
         * is set.
         */
        void setNextButtonEnabled(boolean isShowNameFirstPage);

        void release();
    }

    private View rootView;
    private InputItemLayout nameInput;
    private InputItemLayout cardInput;
    /**
     * Stays null when no config was found; onClick then shows an error toast instead of
     * submitting.
     */
    private CardNumListener presenter;
    /**
     * These views are assigned in initViews and are null before it runs.
     */
    TextView supportBankTip;
    TextView supportBankInfos;
    Button nextButton;
    private AddCardConfig cardConfig=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged before the config check, so the enter event is recorded even on the error path.
        trackPageEvent("enter");

        FragmentActivity activity = getActivity();
        if (activity!=null&&activity instanceof AddCardConfigProvider){
            cardConfig=((AddCardConfigProvider)activity).getAddCardConfig();
        }
        if (cardConfig!=null){
            // Only type 4 selects the bank-upgrade presenter; every other type uses the sign
            // presenter.
            if (cardConfig.type == 4) {
                presenter = new BankUpgradePresenter(this);
            } else {
                presenter = new BaseSignPresenter(this);
            }
        } else {
            // Without a config the flow is reported as SDK_ERROR; when no controller is
            // registered, nothing further happens here.
            AddOrVerifyCardController controller=(AddOrVerifyCardController)ControllerRouter.getController("card");
            if (controller!=null){
                controller.deal(new AddCardEvent(ErrorCode.CUSTOM_CODE.SDK_ERROR,getActivity()));
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.epaysdk_actv_addcard_num, null);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Example: a config with isShowNameFirstPage false passes false; a null config passes
            // true.
            presenter.setNextButtonEnabled(cardConfig==null||cardConfig.isShowNameFirstPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter drop its work and references once the fragment is gone.
            presenter.release();
        }
    }

    public void focusCardInput() {
        if (cardInput!=null){
            // Does nothing if initViews has not yet assigned cardInput.
            LogicUtil.showSoftInput(cardInput.getEditText());
        }
    }

    public void initViews(){
        // All view lookups happen only with a config; without one the view fields stay null.
        if (cardConfig!=null){
            ActivityTitleBar atb=(ActivityTitleBar)rootView.findViewById(R.id.atb);
            atb.setTitle(cardConfig.titleFirstPage);
            ((TextView)findV(R.id.tv_addcardnum_top_guide)).setText(cardConfig.tipsFirstPage);
            if (!cardConfig.isShowStepView) {
                findV(R.id.step_show_view).setVisibility(View.GONE);
            }

            nextButton = (Button) findV(R.id.btn_addcardnum_next_c);
            nextButton.setOnClickListener(this);
            // The helper wraps nextButton and is bound to the card input below.
            EditBindButtonUtil bindButtonUtil = new EditBindButtonUtil(nextButton);
            nameInput = (InputItemLayout) findV(R.id.input_name);
            cardInput = (InputItemLayout) findV(R.id.input_card);
            // The name row is shown only when a stored user name exists and the config asks for a
            // name on the first page.
            if (!TextUtils.isEmpty(BaseData.userName)&&cardConfig.isShowNameFirstPage) {
                nameInput.setVisibility(View.VISIBLE);
                nameInput.setContent(BaseData.userName);
            }
            cardInput.bindButton(bindButtonUtil);
            supportBankTip = (TextView) findV(R.id.tv_support_bank_tip);
            supportBankInfos = (TextView) findV(R.id.tv_support_bank_infos);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_addcardnum_next_c) {
            trackPageEvent("nextButtonClicked");
            LogicUtil.hideSoftInput(getActivity());
            if (presenter != null) {
                // Disabled before submitting, so further taps do nothing until
                // setNextEnabled(true) is called.
                nextButton.setEnabled(false);
                presenter.submitCardNum(cardInput.getContent());
            } else {
                ToastUtil.show(getActivity(), "出错了");
            }
        }
    }

    @Override
    protected void back(View v) {
        // Runs the base back handling first, then records the back click.
        super.back(v);
        trackPageEvent("backButtonClicked");
    }

    private void trackPageEvent(String event){
        Map<String, String> analysis = new HashMap<>();
        // Uses the same bizType rule as the activity's exit-dialog tracking.
        analysis.put("bizType", JsonBuilder.getRequestBizTypeJsonValue(AddOrVerifyCardController.getJsonBuilder().isForgetPwd()));
        DATrackUtil.trackEvent(event, "addCard", "inputCardNum", analysis);
    }


    public void showSupportBanks(ArrayList<SupportCardTypeObj> bankList, final String bankType) {
        // The link span replaces the content with ChooseCardBankFragment in show mode for
        // bankType. It does so only when the host is a FragmentLayoutActivity; a detached
        // fragment's null activity fails that check.
        UiUtil.makeSupportBanksShortDisplay(bankList, supportBankInfos, supportBankTip, new EpayClickableSpan(false, getResources().getColor( R.color.epaysdk_link)) {
            @Override
            public void onClick(View widget) {
                if (AddCardNumFragment.this.getActivity() instanceof FragmentLayoutActivity) {
                    ChooseCardBankFragment fragment = ChooseCardBankFragment.getInstance_ShowMode(bankType);
                    ((FragmentLayoutActivity) AddCardNumFragment.this.getActivity()).setContentFragment(fragment);
                }
            }

        });
    }

    public void setCardHint(String cardHint) {
        // Requires that initViews has run with a config, since cardInput is used without a null
        // check.
        cardInput.setHint(cardHint);
    }

    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setUserName(String name) {
        // The row is hidden for a null or empty name, but the content is set either way.
        nameInput.setVisibility(!TextUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
        nameInput.setContent(name);
    }

    public void setCardNum(String cardNum){
        if (cardInput != null) {
            // Unlike the other setters, this one is safe to call before initViews.
            cardInput.getEditText().setText(cardNum);
        }
    }
}
