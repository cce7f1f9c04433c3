/*
 * Tracks the last observed network type and fans out change events to registered NetChangeListener
 * objects. tryNotifyConnectionChange compares a fresh NetUtil reading with the cached type and,
 * only if they differ, delegates to forceNotifyConnectionChange. That method refreshes the cache
 * through getCurrentNetType and then calls every listener with the type and its connected state.
 */
package com.netease.lbsservices.teacher.helper.manager;

import android.content.Context;

import com.netease.lbsservices.teacher.helper.manager.interfaces.NetChangeListener;
import com.netease.lbsservices.teacher.helper.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class ConnectionChangeHelper {
    //网络变化的监听者集合
    private List<NetChangeListener> mListeners = new ArrayList<NetChangeListener>();
    /**
     * -1 means no reading has been taken yet, so the first tryNotifyConnectionChange notifies
     * unless NetUtil itself returns -1.
     */
    private int mCurrentNetType = -1;

    public static ConnectionChangeHelper sInstance;
    private ConnectionChangeHelper(){

    }
    public static ConnectionChangeHelper getInstance(){
        if(null == sInstance){
            sInstance = new ConnectionChangeHelper();
        }
        return sInstance;
    }

    public void addNetChangeListener(NetChangeListener l) {
        // Duplicate registration is ignored, so each listener is called once per notification.
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeNetChangeListener(NetChangeListener l) {
        mListeners.remove(l);
    }

    /**
     * This also updates the cached type, so calling it directly can suppress the next
     * tryNotifyConnectionChange.
     */
    public int getCurrentNetType(Context context){
        int netType = NetUtil.getNetworkType(context);
        mCurrentNetType = netType;
        return netType;
    }
    //如果网络发生变化了才会通知
    public void tryNotifyConnectionChange(Context context){
        int netType = NetUtil.getNetworkType(context);
        if(mCurrentNetType != netType){
            forceNotifyConnectionChange(context);
        }
    }
    public void forceNotifyConnectionChange(Context context) {
        // NetUtil is read a second time here; listeners get this reading, not the one
        // tryNotifyConnectionChange compared.
        int netType = getCurrentNetType(context);
        boolean connected = NetUtil.isConnected(netType);
        for (NetChangeListener l : mListeners) {
            if (l != null) {
                l.onNetChange(netType, connected);
            }
        }
    }
}
