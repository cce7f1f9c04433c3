/*
 * The single method a handler calls to send its FinanceRep back to the page; Hybrid supplies one
 * per request that turns the reply into a script call.
 */
package com.netease.epay.sdk.base.hybrid;

import com.netease.epay.sdk.base.hybrid.common.FinanceRep;

/**
 * 把处理结果交回页面
 */
public interface JsCallback {
    void confirm(FinanceRep rep);
}
