/*
 * View helpers: an orientation test, a findViewById without a cast, dp-to-pixel conversion, and
 * the short supported-bank line with a clickable "查看全部".
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.SupportCardTypeObj;

import java.util.ArrayList;
import java.util.List;

public class UiUtil {
    // banks named in the short list before "查看全部"
    private static final int SHORT_BANK_COUNT = 3;

    public static boolean isLandScape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View parent, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) parent.findViewById(id);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds the value; at density 2.75, 10 dp gives 27.5, which
        // becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 在 tip 下列出前几家支持的银行，末尾的“查看全部”点击时交给 span
     */
    public static void makeSupportBanksShortDisplay(ArrayList<SupportCardTypeObj> banks, TextView infos, TextView tip,
                                                    EpayClickableSpan span) {
        if (banks == null || banks.isEmpty()) {
            // With no banks, both the tip and the list are hidden.
            tip.setVisibility(View.GONE);
            infos.setVisibility(View.GONE);
            return;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < banks.size() && i < SHORT_BANK_COUNT; i++) {
            names.add(banks.get(i).bankName);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(TextUtils.join("、", names));
        if (banks.size() > SHORT_BANK_COUNT) {
            // "等" marks that more banks exist than are named.
            text.append("等");
        }
        int start = text.length();
        text.append(" 查看全部");
        // start + 1 skips the leading space, so only "查看全部" is clickable. Example: four banks A,
        // B, C and D give "A、B、C等 查看全部".
        text.setSpan(span, start + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setVisibility(View.VISIBLE);
        infos.setVisibility(View.VISIBLE);
        infos.setText(text);
        // Without LinkMovementMethod, taps would not reach the span.
        infos.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
