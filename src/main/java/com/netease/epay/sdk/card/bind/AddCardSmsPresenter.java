/*
 * Runs the SMS-confirmation step of binding a bank card. sendSms posts the card details to
 * send_sign_authcode.htm and, on success, stores the returned quickPayId and attach in presenter
 * fields. onSmsReceived then posts the entered code together with those stored values to sign.htm,
 * so a sign request depends on an earlier successful send. On sign success, a local broadcast
 * carries the card's quick-pay id and the data is passed to SignResultHandler. On failure, the
 * code first tries a redirect, then resets the send button's cooldown, and for one return code
 * offers a dialog to fetch a new code.
 */
package com.netease.epay.sdk.card.bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.model.SignCardData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;
import com.netease.epay.sdk.card.ui.AddCardFragment;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddCardSmsPresenter extends AddCardPresenter {

    /**
     * Assigned only in submit and rewritten by the sendSms callbacks, so submit must run before
     * any send or sign response arrives.
     */
    TextView topInfoText;
    SendSmsButton smsButton;
    /**
     * Created in loadFromBundle and used on the sign success path, so loadFromBundle must run
     * before a sign request can succeed.
     */
    private SignResultHandler signResultHandler;

    public AddCardSmsPresenter(AddCardFragment fragment) {
        super(fragment);
    }

    @Override
    public void loadFromBundle(Bundle argument) {
        super.loadFromBundle(argument);
        // Built from the activity the parent presenter set up during super.loadFromBundle, which
        // is why it is created after that call.
        signResultHandler = new SignResultHandler(activity);
    }

    @Override
    public void submit() {
        // Views are looked up through the hosting activity, and this presenter is registered as
        // the button's listener before the first send starts.
        smsButton = (SendSmsButton) activity.findViewById(R.id.btn_send_sms);
        topInfoText =  (TextView) activity.findViewById(R.id.tv_addcardsms_top_info);
        smsButton.setListener(this);
        smsButton.sendSms(false);
        // The masked number is shown only for phones longer than 10 characters; a null phone or,
        // for example, an 8-digit one keeps the layout's default text.
        if (phone != null && phone.length() > 10) {
            topInfoText.setText("绑定银行卡需要短信确认\n验证码已发送至手机号：" + LogicUtil.formatPhoneNumber(phone));
        }
    }

    @Override
    public void onSmsReceived(String authCode) {
        // Starts from the controller's shared builder so the common request fields are included,
        // then adds the code and the quickPayId that the last send may have replaced.
        JSONObject obj = AddOrVerifyCardController.getJsonBuilder().build();
        LogicUtil.jsonPut(obj, "authCode", authCode);
        LogicUtil.jsonPut(obj, "quickPayId", quickPayId);


        AddOrVerifyCardController controller =
                (AddOrVerifyCardController) ControllerRouter.getController("card");
        // uuid is sent only when a controller is registered under "card" and its uuid is
        // non-empty; otherwise the request goes without it.
        if (controller != null && !TextUtils.isEmpty(controller.uuid)) {
            LogicUtil.jsonPut(obj, "uuid", controller.uuid);
        }

        // smsAttach holds whatever the last successful send_sign_authcode response stored, tying
        // this sign request to that code.
        LogicUtil.jsonPut(obj, "attach", smsAttach);
        HttpClient.startRequest("sign.htm", obj, false, activity, new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object data) {
                SignCardData signCardData=(SignCardData)data;
                // The broadcast is sent only when cardInfo is present, but the result handler is
                // called in both cases.
                if(signCardData.cardInfo!=null) {
                    Intent intent = new Intent("com.netease.epaysdk.add.card.suc");
                    intent.putExtra("quickPayId", signCardData.cardInfo.getBankQuickPayId());
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
                handleSignResult(activity,signCardData);
            }

            public void handleSignResult(FragmentActivity activity, SignCardData signCardData){
                // handleResult takes a response rather than raw data, so the parsed data is
                // wrapped in a new response with retcode "000000" and no description.
                NewBaseResponse response = new NewBaseResponse<>("000000", null);
                response.result = signCardData;
                signResultHandler.handleResult(activity, response);
            }

            @Override
            public boolean parseFailureBySelf(final NewBaseResponse response) {
                // A redirect recognised by the activity wins: it returns true at once, which skips
                // the cooldown reset, the fragment's fail notice and the default parsing.
                if(activity instanceof RedirectHandler) {
                    RedirectHandler handler = (RedirectHandler) activity;
                    if (handler.isRedirectOccur(response.retcode)) {
                        handler.handleRedirect(response.retcode, response.retdesc);
                        return true;
                    }
                }

                // The cooldown reset receives the server's flagAuthCodeEffective, and the fragment
                // is told about the failure before the default parsing decides the result.
                smsButton.resetColdTime(response.flagAuthCodeEffective);
                fragment.onSignFail();
                return super.parseFailureBySelf(response);
            }

            @Override
            public void onUnhandledFail(final FragmentActivity activity, final NewBaseResponse response) {
                // Only retcode "017052" gets the two-button dialog, and each button press is
                // tracked; every other code falls through to the default handling.
                if("017052".equals(response.retcode)) {
                    DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", response.retcode, response.retdesc);
                    TwoButtonMessageFragment.getInstance(
                            new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                                @Override
                                public void rightClick() {
                                    // The right button asks the button for a new code with true,
                                    // unlike the false used in submit.
                                    DATrackUtil.trackSuggestActionOccur("reFetchAuthCode", response.retcode, response.retdesc);
                                    // 重新请求验证码
                                    smsButton.sendSms(true);
                                }

                                @Override
                                public void leftClick() {
                                    DATrackUtil.trackSuggestActionOccur("close", response.retcode, response.retdesc);
                                }

                                @Override
                                public String getMsg() {
                                    return response.retdesc;
                                }

                                @Override
                                public String getLeft() {
                                    return activity.getString(R.string.epaysdk_cancel);
                                }

                                @Override
                                public String getRight() {
                                    return activity.getString(R.string.epaysdk_reacquire);
                                }
                            }
                    ).show((activity).getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
                } else {
                    super.onUnhandledFail(activity, response);
                }
            }
        });

    }

    /**
     * bizType is derived from whether the shared builder is in forget-password mode, so the same
     * event is split by flow.
     */
    private void trackInputEvent(String event) {
        Map<String, String> trackMap = new HashMap<String, String>();
        trackMap.put("bizType", JsonBuilder.getRequestBizTypeJsonValue(AddOrVerifyCardController.getJsonBuilder().isForgetPwd()));
        DATrackUtil.trackEvent(event, "addCard", "inputVerificationCode", trackMap);
    }

    @Override
    public void sendSms() {
        // The click is tracked before the request is built, so it is recorded even if the request
        // later fails.
        trackInputEvent("getVerificationCodeButtonClicked");
        JSONObject obj = AddOrVerifyCardController.getJsonBuilder().build();
        LogicUtil.jsonPut(obj, "bankId", bankId);
        // cardNo, cvv2 and validDate are added only when non-empty, while phone, cert number and
        // account name are always put.
        if (!TextUtils.isEmpty(cardNumber)) {
            LogicUtil.jsonPut(obj, "cardNo", cardNumber);
        }
        LogicUtil.jsonPut(obj, "quickPayId", quickPayId);
        LogicUtil.jsonPut(obj, "mobilePhone", phone);
        LogicUtil.jsonPut(obj, "certNo", certNum);
        LogicUtil.jsonPut(obj, "cardAccountName", accountName);
        if (!TextUtils.isEmpty(cvv2)) {
            LogicUtil.jsonPut(obj, "cvv2", cvv2);
        }
        if (!TextUtils.isEmpty(creditExpire)) {
            LogicUtil.jsonPut(obj, "validDate", creditExpire);
        }
        // setedShortPwd is always sent as true, whatever the user state.
        LogicUtil.jsonPut(obj, "setedShortPwd", true);
        LogicUtil.jsonPut(obj, "phoneType", mobilePhoneType);
        LogicUtil.jsonPut(obj, "prefillQuickPayId", mobileQuickPayId);

        HttpClient.startRequest("send_sign_authcode.htm",
                obj, false, activity, new NetCallback() {
                    @Override
                    public void success(FragmentActivity activity, Object data) {
                        AddCardInfo info = (AddCardInfo)data;
                        handleAddCardInfo(activity,info);
                    }

                    // quickPayId is replaced only by a non-empty value, so an earlier id survives
                    // an empty one, but attach is always overwritten, even with null.
                    public void handleAddCardInfo(FragmentActivity activity, AddCardInfo addCardInfo){
                        // 获取到quickPayId和本次认证标识attach
                        if (!TextUtils.isEmpty(addCardInfo.quickPayId)) {
                            quickPayId = addCardInfo.quickPayId;
                        }
                        smsAttach = addCardInfo.attach;
                        // Unlike submit, there is no phone length check here, so the hint with the
                        // masked number is always shown after a successful send.
                        topInfoText.setText("绑定银行卡需要短信确认\n验证码已发送至手机号：" + LogicUtil.formatPhoneNumber(phone));
                    }

                    @Override
                    public boolean parseFailureBySelf(final NewBaseResponse response) {
                        if(activity instanceof RedirectHandler) {
                            RedirectHandler handler = (RedirectHandler) activity;
                            if (handler.isRedirectOccur(response.retcode)) {
                                handler.handleRedirect(response.retcode, response.retdesc);
                                return true;
                            }
                        }

                        // Any failure that is not redirected removes the phone from the hint,
                        // shows the server message, resets the cooldown without a flag and returns
                        // true.
                        topInfoText.setText("绑定银行卡需要短信确认");
                        ToastUtil.show(activity, response.retdesc);
                        smsButton.resetColdTime();
                        return true;
                    }
                });
    }

}
