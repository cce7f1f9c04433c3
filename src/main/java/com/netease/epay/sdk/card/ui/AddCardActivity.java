/*
 * Hosts the add-card flow and decides which screen to show first. If the intent's forget-password
 * flag is set, it shows AddCardNumFragment at once. Otherwise it requests account info: with a
 * short password set it shows that fragment, and without one it routes to the "setPwd" controller,
 * keeps the returned password in the static pwd, then shows the fragment. Every error exit goes
 * through finishWithError or exitNotify, which pass an AddCardEvent to the "card" controller, or
 * just finish when no such controller is registered. Server codes are mapped to the fragment that
 * can correct them.
 */
package com.netease.epay.sdk.card.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.base.util.RedirectHandlerImpl;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.event.AddCardEvent;
import com.netease.epay.sdk.card.model.AddCardConfig;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 绑银行卡入口Activity，忘记支付密码流程也会用到
 */
public class AddCardActivity extends FragmentLayoutActivity implements RedirectHandler,AddCardConfigProvider{
    /**
     * Static, so it is shared by every instance. It is set only after a successful setPwd route
     * and is cleared in onDestroy, so getPwd returns null on the forget-password and
     * short-password paths.
     */
    private static String pwd;
    /**
     * Filled lazily by getAddCardConfig and cached for the activity's lifetime.
     */
    AddCardConfig cardConfig;
    /**
     * Maps a server code to the fragment class where the user can correct the input; null means
     * this mapping has no page for the code.
     */
    private RedirectHandler redirectHandler=new RedirectHandlerImpl(this){
        @Override
        protected Class getRedirectPageByCode(String code) {
            Class clazz = null;
            // A switch on a String compares with equals(), and a null code would throw
            // NullPointerException here.
            switch (code) {
                //在AddCardNumFragment修改的状态码
                case "016003":
                case "016072":
                case "017004":
                case "017038":
                    clazz = AddCardNumFragment.class;
                    break;
                //在AddCardSecondFragment修改的状态码
                case "017001":
                case "017002":
                case "017005":
                case "060027":
                case "017039":
                case "017056":
                case "017070":
                case "017037":
                case "017059":
                case "017061":
                    clazz = AddCardSecondFragment.class;
                    break;
                // Any code not listed above returns null.
                default:
                    clazz = null;
                    break;
            }
            return clazz;
        }
    };

    @Override
    public boolean isRedirectOccur(String code) {
        return redirectHandler.isRedirectOccur(code);
    }

    @Override
    public void handleRedirect(String code, String msg) {
        // Records the suggested-action event with the code and message before the delegate acts,
        // so the event is logged for every redirect.
        DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", code, msg);
        redirectHandler.handleRedirect(code,msg);
    }

    @Override
    public Fragment getFirstFragment() {
        // Gives no fragment at start, because onCreateSdkActivity sets the content once the intent
        // flag or the account info is known.
        return null;
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);

        if (getIntent() != null && getIntent().getBooleanExtra("intent_AddCard_isforgetPwd", false)) {

            setContentFragment(new AddCardNumFragment());

        } else {

            // Sends an empty JsonBuilder body; the callback runs with the response parsed as
            // AccountInfoDto.
            HttpClient.startRequest("get_account_info.htm", new JsonBuilder().build(), false, this, new NetCallback() {
                @Override
                public void success(FragmentActivity activity, Object returnObject) {
                    handleAccountInfo(activity, (AccountInfoDto) returnObject);
                }

                public void handleAccountInfo(FragmentActivity activity, AccountInfoDto returnObject) {
                    if (returnObject.accountInfo != null) {
                        // A user without a short password must set one before binding a card.
                        if (returnObject.accountInfo.hasShortPwd) {
                            setContentFragment(new AddCardNumFragment());
                        } else {
                            ControllerRouter.route("setPwd", AddCardActivity.this, ControllerJsonBuilder.getSetPwdJson(true, false), new ControllerCallback() {
                                @Override
                                public void dealResult(ControllerResult controllerResult) {
                                    if (controllerResult.isSuccess) {
                                        try {
                                            // getString throws JSONException when "psw" is absent,
                                            // which ends the flow with code "-101" instead of
                                            // showing the fragment.
                                            pwd = controllerResult.otherParams.getString("psw");
                                            setContentFragment(new AddCardNumFragment());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            finishWithError("-101", "SDK内部出现错误退出");
                                        }
                                    } else {
                                        // A failed or cancelled setPwd result passes its own code
                                        // and message on unchanged.
                                        finishWithError(controllerResult.code, controllerResult.msg);
                                    }
                                }
                            });
                        }
                    }
                }


                @Override
                public boolean parseFailureBySelf(NewBaseResponse response) {
                    // Ends the flow with the response's retcode and retdesc, and returns true.
                    finishWithError(response.retcode, response.retdesc);
                    return true;
                }
            });
        }
    }

    @Override
    public AddCardConfig getAddCardConfig() {
        // Built once from the intent's "type" extra; with no intent, or no extra,
        // getAddCardConfigByType(3) is used.
        if (cardConfig==null){
            Intent intent=getIntent();
            cardConfig=AddCardConfig.getAddCardConfigByType(intent!=null?intent.getIntExtra("type",3):3);
        }
        return cardConfig;
    }

    @Override
    public void exitNotify(ErrorCode.CUSTOM_CODE code) {
        // When no "card" controller is registered, the activity finishes without reporting the
        // code anywhere.
        AddOrVerifyCardController controller=(AddOrVerifyCardController)ControllerRouter.getController("card");
        if (controller!=null){
            controller.deal(new AddCardEvent(code,this));
        } else {
            finish();
        }

    }


    /**
     * String-code form of exitNotify, used for server and setPwd failures.
     */
    public void finishWithError(String errorCode, String errorDesc) {
        AddOrVerifyCardController controller=(AddOrVerifyCardController)ControllerRouter.getController("card");
        if (controller!=null){
            controller.deal(new AddCardEvent(errorCode,errorDesc,this));
        } else {
            finish();
        }
    }




    @Override
    protected String getExitDialogMsg() {
        return "是否放弃绑定银行卡";
    }

    @Override
    protected void exitDialogLeftClick() {
        // Tracks the click first, then lets the base dialog handling run.
        trackButtonClick("cancelGoBack");
        super.exitDialogLeftClick();
    }

    @Override
    protected void exitDialogRightClick() {
        trackButtonClick("confirmGoBack");
        super.exitDialogRightClick();
    }

    private void trackButtonClick(String click){
        Map<String, String> analysis = new HashMap<>();
        // bizType comes from the controller's JsonBuilder forget-password flag, matching the
        // fragment's page events.
        analysis.put("bizType", JsonBuilder.getRequestBizTypeJsonValue(AddOrVerifyCardController.getJsonBuilder().isForgetPwd()));
        DATrackUtil.trackEvent(click, "addCard", "inputCardNum", analysis);
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static password after the base teardown so it does not outlive this activity.
        pwd=null;
    }
}
