/*
 * Bridges the HTTP layer to GslbManager. A completed request is parsed by onGslbResponse, while an
 * error only wakes one thread waiting on the manager's lock and leaves responded false.
 */
package com.netease.neliveplayer.proxy.gslb;

import com.netease.neliveplayer.util.log.Logger;

public final class GslbResponseCallback implements GslbRequest.HttpCallback {
    final GslbManager manager;

    public GslbResponseCallback(GslbManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onHttpError(String message) {
        Logger.debug("NEGslbManager", "gslb request onHttpError: " + message);
        synchronized (manager.lock) {
            Logger.debug("NEGslbManager", "gslb onHttpError notify");
            manager.lock.notify();
        }
    }

    @Override
    public final void onHttpComplete(String responseBody) {
        GslbManager.onGslbResponse(manager, responseBody);
    }
}
