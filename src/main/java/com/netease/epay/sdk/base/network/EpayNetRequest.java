/*
 * Holds one request's url, an isHome flag, JSON parameters and an IParamsCallback in public
 * mutable fields. The no-argument constructor leaves them all unset.
 */
package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

public class EpayNetRequest {

    public String url;
    public boolean isHome;
    public JSONObject reqParams;
    public IParamsCallback preParamsRequestInit;

    public EpayNetRequest(String url, boolean isHome, JSONObject reqParams, IParamsCallback preParamsRequestInit) {
        this.url = url;
        this.isHome = isHome;
        this.reqParams = reqParams;
        this.preParamsRequestInit = preParamsRequestInit;
    }

    public EpayNetRequest() {
    }

    @Override
    public String toString() {
        // Prints as the bare url, which is null for an instance from the empty constructor.
        return url;
    }
}
