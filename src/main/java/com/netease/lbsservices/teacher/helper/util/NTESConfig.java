/*
 * Answers configuration lookups from two Properties sets, where a value in NTES_CONFIG_CUSTOM
 * takes precedence over one in NTES_CONFIG_DEFAULT; readProperty fills a set from a named asset
 * file.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class NTESConfig {

    private static final Properties NTES_CONFIG_DEFAULT = new Properties();
    private static final Properties NTES_CONFIG_CUSTOM = new Properties();

    private static void init(Context context) {
    }

    /**
     * A missing asset leaves properties untouched, load errors are swallowed, and the stream is
     * closed whenever it was opened.
     */
    private static void readProperty(Context context, Properties properties, String envName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(envName);
        } catch (IOException e) {
        }
        if (inputStream != null) {
            try {
                properties.load(inputStream);
            } catch (Exception e) {
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static String getNTESConfig(Context context, String key) {
        // Lookups lock on the default set, so the empty check and both reads run as one step per
        // call.
        synchronized (NTES_CONFIG_DEFAULT) {
            String result = null;
            // An empty or null key returns null without reading either set.
            if (!TextUtils.isEmpty(key)) {
                if (NTES_CONFIG_DEFAULT.isEmpty()) {
                    init(context);
                }
                result = NTES_CONFIG_CUSTOM.getProperty(key);
                // An empty custom value counts as absent and falls through to the default.
                if (TextUtils.isEmpty(result)) {
                    result = NTES_CONFIG_DEFAULT.getProperty(key);
                }
            }
            return result;
        }
    }
}
