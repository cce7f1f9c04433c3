// Stand-in for the data-collection client (DCClient) of the maker's data-collection SDK, which
// can't be had: init accepts a valid product (ProductInfo.isValid) and keeps it until stop; it
// collects and sends nothing.
package com.netease.neliveplayer.proxy.dc.sdk;

import android.content.Context;

import com.netease.neliveplayer.proxy.dc.common.log.DcLog;
import com.netease.neliveplayer.proxy.dc.sdk.model.ProductInfo;
import com.netease.neliveplayer.proxy.dc.sdk.model.SDKOptions;

public final class DCClient {
    private static ProductInfo product;

    public static synchronized void init(Context context, ProductInfo productInfo, SDKOptions options) {
        if (productInfo == null || !productInfo.isValid()) {
            return;
        }
        product = productInfo;
        if (options != null && options.outputLog) {
            DcLog.warn("data collection started for " + productInfo.getSource() + " " + productInfo.getVersion());
        }
    }

    public static synchronized void stop() {
        product = null;
    }
}
