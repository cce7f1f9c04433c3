/*
 * Ends an SDK flow by building a result event, cancelling pending HTTP requests, finishing
 * activities and delivering the event to the callback registered for the event's business type.
 * Callbacks sit in a static map keyed by business type, so registerCallBack must run before the
 * flow ends, and each callback is removed once it fires. CoreData.bizType set to -2 marks the flow
 * as already ended.
 */
package com.netease.epay.sdk;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.QvhuaHelper;

public class ExitUtil {
    /**
     * Holds at most one callback per business type; a later registration for the same type
     * replaces the earlier one.
     */
    private static SparseArray<EpayCallBack> callBackMap = new SparseArray<EpayCallBack>();

    public static void successCallback() {
        successCallback(null);
    }

    public static void successCallback(String quickPayId) {
        EpayEvent epayEvent = new EpayEvent();
        epayEvent.biztype = CoreData.bizType;
        epayEvent.isSucc = true;
        epayEvent.quickPayId = quickPayId;
        clearAll(epayEvent);
    }

    public static void failCallback(String resCode, String description) {
        EpayEvent epayEvent = new EpayEvent();
        epayEvent.biztype = CoreData.bizType;
        epayEvent.isSucc = false;
        epayEvent.code = resCode;//failcode
        epayEvent.desp = description;
        clearAll(epayEvent);
    }

    public static void clearAll(EpayEvent epayEvent) {
        HttpClient.cancelAll();
        FrameworkActivityManager.getInstance().popAndFinishAllActivityExceptKeeps();
        // After the first call sets -2, repeat calls still cancel requests and finish activities
        // but deliver no second result.
        if (CoreData.bizType == -2)
            return;
        CoreData.bizType = -2;
        // Wallet mode only broadcasts a refresh and invokes no registered callback.
        if (CoreData.isOnWalletMode) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(null);
            if (localBroadcastManager != null) {
                Intent intent = new Intent("epaysdk.wallet.refresh");
                localBroadcastManager.sendBroadcast(intent);
            }//mobile钱包通知刷新广播
        } else {
            ControllerRouter.clearAllControllers();
            LogicUtil.finishPay();
            // Only a failure with a pending Qvhua callback goes there; every success reaches
            // sendEvent.
            if (QvhuaHelper.getInstance(null).haveCallBack() && !epayEvent.isSucc)//区化时支付失败返回失败回调
                QvhuaHelper.getInstance(null).returnCallBackExit(epayEvent);
            else sendEvent(epayEvent);
        }
    }

    private static void sendEvent(EpayEvent epayEvent) {
        ///发送EVENT
        EpayCallBack callBack = callBackMap.get(epayEvent.biztype);
        if (callBack != null) {
            // Removing before invoking lets a callback re-register for the same type inside result
            // without being wiped.
            callBackMap.remove(epayEvent.biztype);
            callBack.result(epayEvent);
        }
    }

    public static synchronized void registerCallBack(int bizType, EpayCallBack epayCallBack) {
        // A null callback is ignored and leaves any existing entry in place.
        if (epayCallBack != null) {
            callBackMap.put(bizType, epayCallBack);
        }
    }

    public static void clearCallBacks() {
        callBackMap.clear();
    }
}
