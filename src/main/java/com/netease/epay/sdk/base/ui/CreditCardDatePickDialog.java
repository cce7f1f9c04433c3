/*
 * Opens a platform date picker on the current month with the day set to 1. It reports the chosen
 * expiry month and year to the listener in two formats and ignores the day.
 */
package com.netease.epay.sdk.base.ui;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import com.netease.epay.sdk.base.view.listener.CreditDatePickListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择信用卡有效期（年、月）：显示为 MM/yy，上送为 MMyy
 */
public class CreditCardDatePickDialog {

    public static void show(FragmentActivity activity, final CreditDatePickListener listener) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, hence month + 1. A year ending in 07 with month
                // index 11 gives "12/07" for display and "1207" for upload; Locale.US keeps the
                // digits ASCII.
                int yy = year % 100;
                listener.onDateSet(String.format(Locale.US, "%02d/%02d", month + 1, yy),
                        String.format(Locale.US, "%02d%02d", month + 1, yy));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1).show();
    }
}
