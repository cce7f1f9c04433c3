/*
 * Offers static entry points that each start one password, card, risk, face or wallet business.
 * Each method calls PwdGuard.guard with the caller's context, the app callback, a token, a BizType
 * (or -1) and a ControllerCallback. That callback then routes to a named controller with JSON from
 * ControllerJsonBuilder. Most routes pass no callback. exitWallet and verifyFaceAndSetPassword
 * chain callbacks, which reset CoreData flags or decide between success, failure and setting a
 * short password. Some methods take the token from PwdGuard.token() and others from
 * PwdGuard.token(context).
 */
package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.messenger.R;
import com.netease.epay.sdk.model.BizType;

/**
 * 控制之间的流转
 */

@SuppressWarnings("unused")
public class PwdFlowLauncher {

    /**
     * 修改密码
     *
     * @param fragment    发起activity
     * @param callBack    app的callback
     */
    public static void modifyPassword(Context fragment, EpayCallBack callBack) {

        // Routes "modifyPwd" with no JSON and no callback, using the activity carried by the
        // guard's result.
        PwdGuard.guard(fragment, callBack, PwdGuard.token(), BizType.MODIFY_PWD, new ControllerCallback() {

            @Override
            public void dealResult(ControllerResult controllerResult) {

                //拉起动作
                ControllerRouter.route("modifyPwd", controllerResult.activity, null, null);
            }
        }, true);
    }

    /**
     * 重置密码
     */
    public static void resetPassword(Context fragment, EpayCallBack packet) {
        // This differs from resetPasswordByIdentity only in the BizType and in the second
        // getResetPwdJson argument: 2 here, 1 there.
        PwdGuard.guard(fragment, packet, PwdGuard.token(), BizType.SET_PWD, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                ControllerRouter.route("resetPwd",controllerResult.activity, ControllerJsonBuilder.getResetPwdJson(false,2),null);

            }
        }, true);
    }

    /**
     * 重置密码（类型1）
     */
    protected static void resetPasswordByIdentity(Context fragment, EpayCallBack callback) {
        PwdGuard.guard(fragment, callback, PwdGuard.token(), BizType.FORGET_PWD, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {

                // This uses the same "resetPwd" controller as resetPassword, with FORGET_PWD as
                // the business type.
                ControllerRouter.route("resetPwd",controllerResult.activity, ControllerJsonBuilder.getResetPwdJson(false,1),null);

            }
        }, true);
    }

    /**
     * 验证短密码
     *
     */
    protected static void verifyPassword(final Context fragment, EpayCallBack packet, final String token,final String expand) {
        // The token and expand parameters are not given to guard; they are captured for the
        // verifyPwd JSON built later.
        PwdGuard.guard(fragment, packet, PwdGuard.token(), BizType.VERIFY_SHORT_PWD, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                ControllerRouter.route("verifyPwd", controllerResult.activity, ControllerJsonBuilder.getVerifyPwdJson(1, 2, token, expand), null);
            }
        }, true);
    }

    /**
     * Like verifyPassword but with VERIFY_LONG_PWD, and 2 and 3 as the leading getVerifyPwdJson
     * arguments instead of 1 and 2.
     */
    protected static void verifyPasswordStep2(final Context fragment, EpayCallBack packet, final String token, final String expand) {
        PwdGuard.guard(fragment, packet, PwdGuard.token(), BizType.VERIFY_LONG_PWD, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                ControllerRouter.route("verifyPwd", controllerResult.activity, ControllerJsonBuilder.getVerifyPwdJson(2, 3, token, expand), null);
            }
        }, true);
    }
    /**
     * 验证短信验证码
     *
     */
    protected static void verifySmsCode(final Context context, EpayCallBack packet, final String smsCode, final String smsToken) {
        PwdGuard.guard(context, packet, PwdGuard.token(), BizType.VERIFY_SMS, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {

                // This routes with the caller's context, not controllerResult.activity, and passes
                // the SMS code and token straight through.
                ControllerRouter.route("verifySms", context, ControllerJsonBuilder.getSMSJson(smsCode,smsToken), null);
            }
        }, true);
    }

    protected static void verifyFingerprint(final Context context, EpayCallBack packet, final String fp_token) {
        PwdGuard.guard(context, packet, PwdGuard.token(), BizType.VERIFY_FINGER, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {

                // As with verifySmsCode, the route uses the caller's context; the fingerprint JSON
                // carries 4, true and fp_token.
                ControllerRouter.route("finger", context, ControllerJsonBuilder.getFingerJson(4, true, fp_token), null);
            }
        }, true);
    }

    public static void openCard(Context fragment, EpayCallBack packet) {
        PwdGuard.guard(fragment, packet,PwdGuard.token(), BizType.IDENTIFY, new ControllerCallback() {
            @Override
            public void dealResult(final ControllerResult controllerResult) {
                // Uses the "card" controller with 5 and no ticket, while openCardBinding uses 3
                // and its ticket.
                ControllerRouter.route("card", controllerResult.activity, ControllerJsonBuilder.getCardJson(false,5,null), null);
            }
        }, true);

    }

    public static void closeRisk(Context context, EpayCallBack packet) {
        PwdGuard.guard(context, packet, PwdGuard.token(), BizType.CLOSE_GENERAL, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                // Routes "close_risk" with getCloseRiskJson(2) and no callback.
                ControllerRouter.route("close_risk", controllerResult.activity, ControllerJsonBuilder.getCloseRiskJson(2), null);
            }
        },true);
    }

    static void openCardBinding(final Context context, EpayCallBack packet, final String ticket) {
        PwdGuard.guard(context, packet, PwdGuard.token(context), BizType.ADD_CARD, new ControllerCallback() {
            @Override
            public void dealResult(final ControllerResult controllerResult) {
                // Uses the same "card" controller as openCard, with 3 and the caller's ticket
                // instead.
                ControllerRouter.route("card", controllerResult.activity, ControllerJsonBuilder.getCardJson(false, 3, ticket), null);
            }
        }, true);
    }

    public static void exitWallet(Context context, EpayCallBack packet) {
        // -1 is passed in place of a BizType constant, the same value CoreData.bizType is reset to
        // when the wallet controller finishes.
        PwdGuard.guard(context, packet, PwdGuard.token(context), -1, new ControllerCallback() {
            @Override
            public void dealResult(final ControllerResult controllerResult) {
                // Only this nested callback runs after the wallet controller, so the cleanup below
                // happens whether or not it succeeded.
                ControllerRouter.route("wallet", controllerResult.activity, null, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult controllerResult2) {
                        //此处统一处理退出后的工作，改变所有控制位，清空所有变量，回调
                        CoreData.bizType = -1;
                        // Both flags are reset before ExitUtil.clearAll. The event gives isSucc
                        // and desp from the wallet result and biztype -1, and sets no code.
                        CoreData.isOnWalletMode = false;
                        EpayEvent event = new EpayEvent();
                        event.biztype = -1;
                        event.isSucc = controllerResult2.isSuccess;
                        event.desp = controllerResult2.msg;
                        ExitUtil.clearAll(event);
                    }
                });
            }
        }, true);
    }

    static void verifyFaceAndSetPassword(final Context context, EpayCallBack packet, final String token) {
        PwdGuard.guard(context, packet, PwdGuard.token(context), BizType.VERIFY_FACE, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                // The token from the caller is the face token. Each chained step either ends the
                // business through ExitUtil or starts the next step.
                ControllerRouter.route("face",controllerResult.activity, ControllerJsonBuilder.getFaceJson("verify",token), new ControllerCallback() {
                    @Override
                    public void dealResult(final ControllerResult controllerResult) {
                        // A failed face check ends the flow with that result's code and message,
                        // and the password step is skipped.
                        if (!controllerResult.isSuccess) {
                            ExitUtil.failCallback(controllerResult.code, controllerResult.msg);
                            return;
                        }
                        //若用户之前没设短密，则设置短密
                        if (BaseData.hasShortPwd) {//之前设置过密码，直接返回
                            // A user who already has a short password ends here with a toast and
                            // success, without opening setPwd.
                            ToastResult.makeToast(controllerResult.activity, true, R.string.epaysdk_sdk_ver_suc).show();
                            ExitUtil.successCallback();
                        } else
                            ControllerRouter.route("setPwd", controllerResult.activity, ControllerJsonBuilder.getSetPwdJson(false,false,controllerResult.activity!=null? controllerResult.activity.getString(R.string.epaysdk_exit_liveness_warming):null), new ControllerCallback() {
                                @Override
                                public void dealResult(ControllerResult controllerResult) {
                                    // A failed setPwd reports its own code and message. On
                                    // success, the toast uses the caller's context rather than the
                                    // result's activity.
                                    if (!controllerResult.isSuccess) {
                                        ExitUtil.failCallback(controllerResult.code, controllerResult.msg);
                                        return;
                                    }
                                    ToastResult.makeToast(context, true, R.string.epaysdk_sdk_ver_suc).show();
                                    ExitUtil.successCallback();
                                }
                            });
                    }
                });
            }
        }, true);
    }

}
