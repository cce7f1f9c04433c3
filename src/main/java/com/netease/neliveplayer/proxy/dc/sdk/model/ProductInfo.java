/*
 * Holds a source, app key and version string fixed by the constructor, and treats the info as
 * valid only when the source is non-empty.
 */
package com.netease.neliveplayer.proxy.dc.sdk.model;

import android.text.TextUtils;

import com.netease.neliveplayer.proxy.dc.common.log.DcLog;

public class ProductInfo {

    private String source;
    private String appKey;
    private String version;

    public ProductInfo(String source, String appKey, String version) {
        this.source = source;
        this.appKey = appKey;
        this.version = version;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSource() {
        return source;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Only source is checked, so an empty app key or version still passes. The warning prints the
     * default Object toString, because this class does not override it.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(source)) {
            DcLog.warn("invalid product info, p=" + this.toString());
            return false;
        }
        return true;
    }
}
