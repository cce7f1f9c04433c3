package com.netease.lbsservices.teacher.helper.util;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers and nicknames.
 */
public class PhoneFormatCheckUtils {
    /**
     * Matches the whole string: 1, then 3 to 9, then nine more digits, so a leading "12" fails.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    /** A phone with its middle four digits masked, e.g. 138****0001: the name a new account gets. */
    private static final Pattern MASKED_PHONE = Pattern.compile("1\\d{2}\\*{4}\\d{4}");
    /** 2 to 12 Chinese characters, letters, digits or underscores. */
    private static final Pattern NICK_NAME = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,12}");

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isTuoMingPhone(String phone) {
        // Only the masked form with exactly four asterisks matches.
        return phone != null && MASKED_PHONE.matcher(phone).matches();
    }

    /** A nickname that may replace a masked one: allowed characters, and not a phone number. */
    public static boolean isModifyNameOk(String name) {
        // An 11-digit phone also fits the nickname pattern, so it is refused separately.
        return name != null && NICK_NAME.matcher(name).matches() && !isPhoneLegal(name);
    }
}
