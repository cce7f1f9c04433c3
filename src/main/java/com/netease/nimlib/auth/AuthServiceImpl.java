/*
 * Logs an account in and out at the IM server through ImServer and reports the online status to
 * the registered observers. login first drops any earlier session, then hands the server a fresh
 * Link whose callbacks send inbound chat messages to MsgServiceImpl, other packets to
 * RequestSender, and kicks back here. The current link is the shared state: it is swapped under
 * this object's lock, and a kick only counts when it comes from the link still held, so a late
 * kick from a replaced session changes nothing.
 */
package com.netease.nimlib.auth;

import com.netease.nimlib.InvocationFutureImpl;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.protocol.RequestSender;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.im.ImServer;

/**
 * Logs the account in at the IM server (the in-process stand-in) and keeps the online status.
 */
public class AuthServiceImpl implements AuthService, AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final MsgServiceImpl msgService;
    private ImServer.Link link;

    public AuthServiceImpl(MsgServiceImpl msgService) {
        this.msgService = msgService;
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        InvocationFutureImpl<LoginInfo> future = new InvocationFutureImpl<>();
        // logout runs first so a second login never leaves the earlier link registered; with no
        // link held it does nothing.
        logout();
        setStatus(StatusCode.LOGINING);
        ImServer.Link newLink = newLink();
        int code = ImServer.login(info.getAccount(), info.getToken(), newLink);
        if (code == ResponseCode.RES_SUCCESS) {
            synchronized (this) {
                link = newLink;
            }
            NimCore.setAccount(info.getAccount());
            setStatus(StatusCode.LOGINED);
        } else {
            setStatus(StatusCode.PWD_ERROR);
        }
        // The future is completed before it is returned, so the caller's listener sees the result
        // as soon as it is attached.
        future.complete(code, info);
        return future;
    }

    @Override
    public void logout() {
        ImServer.Link old;
        // Reading and clearing the link in one locked step means only one of logout and a
        // concurrent kick tears the session down and notifies the observers.
        synchronized (this) {
            old = link;
            link = null;
        }
        if (old != null) {
            ImServer.logout(NimCore.getAccount(), old);
            NimCore.setAccount(null);
            setStatus(StatusCode.UNLOGIN);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimCore.observe(statusObservers, observer, register);
    }

    private void setStatus(StatusCode status) {
        NimCore.notify(statusObservers, status);
    }

    private ImServer.Link newLink() {
        return new ImServer.Link() {
            @Override
            public void onMessage(ImServer.Msg msg) {
                msgService.onReceive(msg);
            }

            @Override
            public void onPacket(Response packet) {
                RequestSender.getInstance().receive(packet);
            }

            @Override
            public void onKick(StatusCode code) {
                synchronized (AuthServiceImpl.this) {
                    // A kick for a link that logout or a newer login has already replaced is
                    // dropped.
                    if (link != this) {
                        return;
                    }
                    link = null;
                }
                NimCore.setAccount(null);
                setStatus(code);
            }
        };
    }
}
