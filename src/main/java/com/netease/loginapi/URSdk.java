/*
 * Extends the factory entry points with per-callback API objects and a process-wide registry of
 * error handlers. attach and customize build a URSAPIBuilder around the caller's callback using
 * SdkManager's context. Handlers are kept in one static SparseArray keyed by their error type, at
 * most one per type.
 */
package com.netease.loginapi;

import android.content.Context;
import android.util.SparseArray;

import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.util.Commons;

/**
 * sdk入口类
 */
public class URSdk extends NELoginAPIFactory implements MethodReserved {

    private static final SparseArray<URSErrorHandler> errorHandlers = new SparseArray<>();

    /**
     * Accepts only the four listed type values; any other value, such as 8, is unknown.
     */
    private static boolean isKnownErrorType(int type) {
        boolean known = false;
        int[] knownTypes = new int[]{536870912, 1073741824, 1610612736, 7};
        if (Commons.inArray(type, knownTypes)) {
            known = true;
        }
        return known;
    }

    /**
     * Null is ignored and an unknown type throws RuntimeException. Adding a second handler for the
     * same type replaces the first.
     */
    public static void addGlobalErrorHandler(URSErrorHandler handler) {
        if (handler != null) {
            if (!isKnownErrorType(handler.getErrorType())) {
                throw new RuntimeException("未知的的错误处理器被添加");
            }
            errorHandlers.put(handler.getErrorType(), handler);
        }
    }

    public static URSAPIs attach(URSAPICallback callback) {
        return new NELoginAPIImpl(getContext(), new URSAPIBuilder(getContext(), callback));
    }

    public static URSAPIBuilder customize(URSAPICallback callback) {
        return new URSAPIBuilder(getContext(), callback);
    }

    public static Context getContext() {
        return SdkManager.getInstance().getContext();
    }

    public static URSErrorHandler getGlobalErrorHandler(int type) {
        return errorHandlers.get(type);
    }

    /**
     * Removes by the handler's type, so it also drops a different handler registered for that same
     * type.
     */
    public static void removeGlobalErrorHandler(URSErrorHandler handler) {
        if (handler != null) {
            errorHandlers.remove(handler.getErrorType());
        }
    }
}
