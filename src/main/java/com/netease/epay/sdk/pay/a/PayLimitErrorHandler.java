/*
 * Turns limit-related server errors into a two-button dialog whose buttons raise the limit through
 * the face controller, switch the payment method, or cancel and report the error. showErrorDialog
 * chooses the button behaviour from the retcode and shows a dialog only for 017109, 017110 and
 * 017111. Paths that restart the paying screen first reset CoreData.bizType from 802 to 1. After a
 * limit raise, they also hand the stored payOrderId back to the pay controller.
 */
package com.netease.epay.sdk.pay.a;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.pay.ui.PayMethodSwitcher;

public class PayLimitErrorHandler {

    /**
     * Order id to restore on the pay controller after a limit raise. It stays null with the
     * no-argument constructor, and then the controller's own value is left as is.
     */
    private String payOrderId;

    public PayLimitErrorHandler() {
    }

    public PayLimitErrorHandler(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    /**
     * Returns true only when a dialog was shown. A null response or activity, or any other
     * retcode, returns false so the caller can handle the error itself.
     */
    public boolean showErrorDialog(NewBaseResponse response, final FragmentActivity activity) {
        if (response == null || activity == null) {
            return false;
        }
        TwoButtonMessageFragment.ITwoBtnFragCallback callback = null;
        if ("017109".equals(response.retcode)) {
            callback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    // The callback runs on whatever result the face flow returns; it does not
                    // inspect the result before restarting the paying screen.
                    ControllerRouter.route("face", activity, ControllerJsonBuilder.getFaceJson("promote_limit", null), new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            PayController controller = (PayController) ControllerRouter.getController("pay");
                            if (controller != null && !TextUtils.isEmpty(payOrderId)) {
                                controller.payOrderId = payOrderId;
                            }
                            // bizType is reset before PayingActivity.start, so it is already 1
                            // rather than 802 when the new screen starts.
                            resetBizType();
                            activity.finish();
                            PayingActivity.start(activity);
                        }
                    });
                }

                @Override
                public void leftClick() {
                    // Inside PayingActivity the method is switched in place; from any other
                    // activity the paying screen is restarted instead.
                    if (activity instanceof PayingActivity) {
                        PayMethodSwitcher.switchPayMethod(activity);
                    } else {
                        resetBizType();
                        activity.finish();
                        PayingActivity.start(activity);
                    }
                }

                @Override
                public String getMsg() {
                    return response.retdesc;
                }

                @Override
                public String getLeft() {
                    return activity.getResources().getString(R.string.epaysdk_change_paymethod);
                }

                @Override
                public String getRight() {
                    return activity.getResources().getString(R.string.epaysdk_up_limit);
                }

            };
        } else if ("017110".equals(response.retcode) || "017111".equals(response.retcode)) {
            callback = new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    if (activity instanceof PayingActivity) {
                        PayMethodSwitcher.switchPayMethod(activity);
                    } else {
                        resetBizType();
                        activity.finish();
                        PayingActivity.start(activity);
                    }
                }

                @Override
                public void leftClick() {
                    // Cancel closes the activity and passes the original retcode and retdesc on as
                    // a failure. It goes through the pay controller when one is registered, or
                    // straight to ExitUtil otherwise.
                    activity.finish();
                    PayController controller = (PayController) ControllerRouter.getController("pay");
                    if (controller != null) {
                        controller.deal(new BaseEvent(response.retcode, response.retdesc, activity));
                    } else {
                        ExitUtil.failCallback(response.retcode, response.retdesc);
                    }
                }

                @Override
                public String getMsg() {
                    return response.retdesc;
                }

                @Override
                public String getLeft() {
                    return "取消";
                }

                @Override
                public String getRight() {
                    return activity.getResources().getString(R.string.epaysdk_change_paymethod);
                }

            };
        }
        if (callback != null) {
            LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(callback), activity);
            return true;
        }
        return false;
    }

    /**
     * Only 802 is rewritten; every other bizType is kept.
     */
    private void resetBizType() {
        if (CoreData.bizType == 802) {
            CoreData.bizType = 1;
        }
    }
}
