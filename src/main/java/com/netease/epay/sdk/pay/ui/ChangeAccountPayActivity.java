/*
 * Lets the user pick which pay account pays the current order, then binds that account to the
 * order. On create it builds an empty full-screen container and fetches the switch-account order
 * detail. It keeps that detail and the chosen account in static PaySession fields, which the other
 * methods read, so the fetch must succeed before any of them run. Hosted fragments call the public
 * methods to select, remove or confirm an account. Accounts that are not valid, and a confirm
 * reply with retcode 061038, open a login web page on the back stack; a confirmed binding hands
 * off to PayingActivity and finishes.
 */
package com.netease.epay.sdk.pay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.Hybrid;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.b.AccountLoginHandler;
import com.netease.epay.sdk.pay.model.ConfirmBindOrderPayAccount;
import com.netease.epay.sdk.pay.model.SwitchAccountOrderDetail;

import java.util.List;

import org.json.JSONObject;

public class ChangeAccountPayActivity extends SdkActivity {

    static {
        // Runs once when the class loads, so "loginValidate" messages from the login web pages
        // reach AccountLoginHandler before any page is shown.
        Hybrid.addHandlerType("loginValidate", AccountLoginHandler.class);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setFitsSystemWindows(true);
        // Login web fragments are added to fl_content, and back() looks for them there.
        frameLayout.setId(R.id.fl_content);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(frameLayout);
        loadSwitchAccountDetail(true);
    }

    /**
     * A valid account becomes the selection and the order confirmation is shown; an invalid one
     * opens a login page with that account's own loginUrl.
     */
    public void selectRelatedAccount(Fragment fragment, SwitchAccountOrderDetail.RelatedAccount relatedAccount) {
        if (relatedAccount.isValid()) {
            PaySession.selectedAccount = relatedAccount;
            Fragment orderFragment = new OrderConfirmFragment();
            LogicUtil.showFragmentInActivity(orderFragment, this);
        } else {
            showLoginWebFragment(fragment, relatedAccount);
        }
    }

    /**
     * If the removed account was selected and others remain, the first remaining one becomes
     * selected: with [A, B, C] and B selected, removing index 1 leaves [A, C] with A selected. If
     * the list becomes empty, the pay controller gets an SDK_ERROR event; otherwise the selection
     * is left alone.
     */
    public void removePayAccount(int index) {
        boolean wasSelected = TextUtils.equals(PaySession.switchAccountOrderDetail.payAccounts.remove(index).payAccountId,
                PaySession.selectedAccount.payAccountId);
        if (wasSelected && PaySession.switchAccountOrderDetail.payAccounts.size() > 0) {
            PaySession.selectedAccount = PaySession.switchAccountOrderDetail.payAccounts.get(0);
        } else if (PaySession.switchAccountOrderDetail.payAccounts.size() < 1) {
            PayController controller = (PayController) ControllerRouter.getController("pay");
            if (controller != null)
                controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.SDK_ERROR));
        }
    }

    /**
     * The chooser opens only with two or more accounts; with one or none, a login page opens with
     * the order-level loginUrl, because relatedAccount is passed as null.
     */
    public void showPayAccountChooser(Fragment fragment) {
        if (PaySession.switchAccountOrderDetail.payAccounts.size() > 1) {
            LogicUtil.showFragmentInActivity(new AccountChooseFragment(), this);
        } else {
            showLoginWebFragment(fragment, null);
        }
    }

    public void showOrderFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is removed in the same transaction, so only the new order
        // fragment remains; it is added by tag, with no container.
        removeAllFragments(ft);
        ft.add(new OrderConfirmFragment(), "order").commit();
    }

    public void abortPay() {
        ExitUtil.failCallback(ErrorCode.CUSTOM_CODE.USER_ABORT.getCode(), ErrorCode.CUSTOM_CODE.USER_ABORT.getMsg());
    }

    /**
     * Pops the login web fragment that showLoginWebFragment put on the back stack;
     * AccountWebFragment.finish calls this.
     */
    public void popWebFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void back(View view) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // While a login page is on top, Back goes to the web fragment's own backKeyAction instead
        // of closing the activity.
        if (fragment != null && fragment instanceof AccountWebFragment) {
            ((AccountWebFragment) fragment).backKeyAction();
        } else {
            super.back(view);
        }
    }

    public void showLoginWebFragment(Fragment fragment, SwitchAccountOrderDetail.RelatedAccount relatedAccount) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The caller is removed in the same transaction that adds the web fragment, and
        // addToBackStack lets a pop bring the caller back.
        ft.remove(fragment);
        String postUrl;
        if (relatedAccount == null) {
            postUrl = PaySession.switchAccountOrderDetail.loginUrl;
        } else {
            postUrl = relatedAccount.loginUrl;
        }
        AccountWebFragment webFragment = new AccountWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("WebView_postUrl", postUrl);
        bundle.putBoolean("WebView_isNeedTitle", true);
        webFragment.setArguments(bundle);
        ft.add(R.id.fl_content, webFragment).addToBackStack("").commit();
    }

    /**
     * Fetches the detail again without a progress indicator and rebuilds the order screen.
     */
    public void reloadOrderDetail() {
        loadSwitchAccountDetail(false);
    }

    public void confirmPayAccount(Fragment fragment) {
        // Gate orders need a valid selected account before binding, so an invalid one goes to its
        // login page first; other orders bind whatever account is selected.
        if (PaySession.switchAccountOrderDetail.orderDto.isGateOrder) {
            if (PaySession.selectedAccount.isValid()) {
                confirmBindPayAccount(fragment);
            } else {
                showLoginWebFragment(fragment, PaySession.selectedAccount);
            }
        } else {
            confirmBindPayAccount(fragment);
        }
    }

    private void loadSwitchAccountDetail(boolean showProgress) {
        JSONObject object = new JsonBuilder().build();
        HttpClient.startRequest("get_switch_account_order_detail.htm", object, showProgress, this, new NetCallback() {

            @Override
            public void success(FragmentActivity activity, Object result) {
                handleSwitchOrderDetail(activity, (SwitchAccountOrderDetail) result);
            }

            public void handleSwitchOrderDetail(FragmentActivity activity, SwitchAccountOrderDetail detail) {
                // The detail is accepted only if it is non-null, has a non-empty account list and
                // an orderDto, and getSelectedAccount returns non-null. That assignment comes last
                // in the chain, so PaySession.selectedAccount changes only when the earlier checks
                // pass, though it may then be set to null.
                if (detail != null && detail.payAccounts != null && detail.payAccounts.size() != 0 && detail.orderDto != null &&
                        (PaySession.selectedAccount = detail.getSelectedAccount()) != null) {
                    PaySession.switchAccountOrderDetail = detail;
                    FragmentTransaction ft = ChangeAccountPayActivity.this.getSupportFragmentManager().beginTransaction();
                    removeAllFragments(ft);
                    // commitAllowingStateLoss avoids an IllegalStateException if the reply arrives
                    // after the activity saved its state.
                    ft.add(new OrderConfirmFragment(), "order").commitAllowingStateLoss();
                } else {
                    // A bad detail sends SERVER_ERROR to the pay controller, and the activity
                    // finishes only when that controller exists.
                    PayController controller = (PayController) ControllerRouter.getController("pay");
                    if (controller != null) {
                        controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.SERVER_ERROR));
                        ChangeAccountPayActivity.this.finish();
                    }
                }
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse baseResponse) {
                // Retcode 024081 goes straight to PayingActivity and returns true, so the default
                // failure handling is skipped; other codes use the default.
                if (TextUtils.equals(baseResponse.retcode, "024081")) {
                    PayingActivity.start(ChangeAccountPayActivity.this);
                    ChangeAccountPayActivity.this.finish();
                    return true;
                } else {
                    return super.parseFailureBySelf(baseResponse);
                }
            }
        });
    }


    /**
     * Sends the order id and the selected account id, without a progress indicator.
     */
    private void confirmBindPayAccount(final Fragment fragment) {
        JSONObject object = new JsonBuilder().build();
        LogicUtil.jsonPut(object, "orderId", PaySession.switchAccountOrderDetail.orderDto.orderId);
        LogicUtil.jsonPut(object, "payAccountId", PaySession.selectedAccount.payAccountId);

        HttpClient.startRequest("confirm_bind_order_pay_account.htm", object, false, this, new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                handleConfirmResult(activity, (ConfirmBindOrderPayAccount) result);
            }

            public void handleConfirmResult(FragmentActivity activity, ConfirmBindOrderPayAccount result) {
                // The reply's fields are not read: any success goes to PayingActivity and closes
                // this screen.
                PayingActivity.start(ChangeAccountPayActivity.this);
                ChangeAccountPayActivity.this.finish();
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse baseResponse) {
                // Retcode 061038 opens the selected account's login page and removes the fragment
                // that asked for the confirmation.
                if (TextUtils.equals(baseResponse.retcode, "061038")) {
                    showLoginWebFragment(fragment, PaySession.selectedAccount);
                } else {
                    super.onUnhandledFail(activity, baseResponse);
                }
            }
        });
    }

    /**
     * Only queues removals on the caller's transaction; it does not commit. Null entries in the
     * fragment list are skipped.
     */
    private void removeAllFragments(FragmentTransaction ft) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
        }
    }

    /**
     * Closing this web page pops it off the back stack rather than ending the activity; the cast
     * means it must be hosted by ChangeAccountPayActivity.
     */
    public static class AccountWebFragment extends WebViewFragment {

        @Override
        public void finish() {
            ((ChangeAccountPayActivity) getActivity()).popWebFragment();
        }
    }
}
