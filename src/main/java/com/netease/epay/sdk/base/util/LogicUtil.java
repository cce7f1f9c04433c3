/*
 * Assorted helpers: filling JSON, showing dialogs, clearing order state, masking phone numbers,
 * showing and hiding the soft keyboard, finding bank icons, and naming the password encoding.
 */
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.pay.PaySession;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicUtil {

    public static void jsonPut(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            // put throws for non-finite numbers; the error is logged and the key is left unset.
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.e("jsonPut " + key, e);
        }
    }

    /**
     * 在activity中展示弹框，activity已结束时不展示
     */
    public static void showFragmentInActivity(Fragment fragment, FragmentActivity activity) {
        if (fragment == null || activity == null || activity.isFinishing()) {
            return;
        }
        // The fragment is tagged with its simple class name. Allowing state loss lets the add go
        // through even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * 业务结束后清掉订单数据
     */
    public static void finishPay() {
        BaseData.orderId = null;
        PaySession.reset();
    }

    /**
     * 手机号只露前三位和后四位，如 138****5678
     */
    public static String formatPhoneNumber(String phone) {
        // A null number, or one shorter than 7 characters, is returned unchanged.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static void showSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus is requested first so the keyboard attaches to this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity) {
        // With no focused view there is no window token to hide from, so nothing happens.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 银行的图标 epaysdk_icon_bank{bankId}，没有时为 0
     */
    public static int getIcon(Context context, String bankId) {
        if (context == null || TextUtils.isEmpty(bankId)) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable has that name. Example: bankId "102" looks up
        // epaysdk_icon_bank102.
        return context.getResources().getIdentifier("epaysdk_icon_bank" + bankId, "drawable", context.getPackageName());
    }

    /**
     * 上送短密码时说明其编码方式（见 DigestUtil.encode）
     */
    public static String getFactor() {
        // The order matches DigestUtil.encode, which applies MD5 first and then SHA-256.
        return "MD5,SHA-256";
    }
}
