/*
 * Mutable record of one real-time session, exposed through RTSData. It holds the channel id, peer
 * account, time tag, local and remote session ids, tunnel types and per-type tunnel details,
 * notify option, user id and account lists. Fields are filled through setters after construction.
 * The convenience constructors set channel and account, and the time tag defaults to the current
 * wall-clock milliseconds. The extra text comes from the notify option when one is set, otherwise
 * from the plain extra field.
 */
package com.netease.nimlib.rts;

import android.text.TextUtils;

import com.netease.nimlib.rts.net.protocol.model.tunnel.TunnelInfo;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SessionInfo implements RTSData {
    private String account;
    private long channelId;
    private String extra;
    private String localSessionId;
    private boolean needsAck;
    private RTSNotifyOption notifyOption;
    private String sessionId;
    private long timeTag;
    /**
     * Created by addTunnels with room for three entries; it stays null until a non-empty list is
     * added.
     */
    private Map<RTSTunnelType, TunnelInfo> tunnelMap;
    private List<RTSTunnelType> tunnelTypes;
    private List<String> userAccounts;
    private long userId;
    private Map<String, Long> uidMap;

    @Override
    public final String getAccount() {
        return this.account;
    }

    @Override
    public final long getChannelId() {
        return this.channelId;
    }

    @Override
    public final long getTimeTag() {
        return this.timeTag;
    }

    @Override
    public final String getLocalSessionId() {
        return this.localSessionId;
    }

    @Override
    public final List<RTSTunnelType> getTunnelTypes() {
        return this.tunnelTypes;
    }

    @Override
    public final String getExtra() {
        // A set notify option wins even when its extendMessage is null, so the plain extra is then
        // not returned; an empty plain extra is reported as null.
        if (this.notifyOption != null) {
            return this.notifyOption.extendMessage;
        }
        if (!TextUtils.isEmpty(this.extra)) {
            return this.extra;
        }
        return null;
    }

    public SessionInfo() {
    }

    public SessionInfo(long channelId, String account) {
        this(channelId, account, System.currentTimeMillis());
    }

    public SessionInfo(long channelId, String account, String extra) {
        this(channelId, account);
        this.extra = extra;
    }

    public SessionInfo(long channelId, String account, long timeTag) {
        this.channelId = channelId;
        this.account = account;
        this.tunnelTypes = null;
        this.timeTag = timeTag;
    }

    public final void setTunnelTypes(List<RTSTunnelType> list) {
        this.tunnelTypes = list;
    }

    public final void setExtra(String str) {
        this.extra = str;
    }

    public final void setAccount(String str) {
        this.account = str;
    }

    public final void setLocalSessionId(String str) {
        this.localSessionId = str;
    }

    public final void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public final void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    public final void setNeedsAck(boolean needsAck) {
        this.needsAck = needsAck;
    }

    public final void setNotifyOption(RTSNotifyOption notifyOption) {
        this.notifyOption = notifyOption;
    }

    public final Map<String, Long> getUidMap() {
        return this.uidMap;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUidMap(Map<String, Long> map) {
        this.uidMap = map;
    }

    public final List<String> getUserAccounts() {
        return this.userAccounts;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setUserAccounts(List<String> list) {
        this.userAccounts = list;
    }

    public final void addTunnels(List<TunnelInfo> list) {
        // A null or empty list is ignored and leaves tunnelMap unchanged.
        if (list != null && !list.isEmpty()) {
            if (this.tunnelMap == null) {
                this.tunnelMap = new HashMap(3);
            }
            // Entries are keyed by tunnel type, so a later entry of the same type replaces an
            // earlier one, whether it comes from this list or from a previous call. For example,
            // adding two entries of one type keeps only the second.
            for (TunnelInfo next : list) {
                this.tunnelMap.put(next.getTunnelType(), next);
            }
        }
    }

    public final TunnelInfo getTunnel(RTSTunnelType tunnelType) {
        Map<RTSTunnelType, TunnelInfo> map = this.tunnelMap;
        // Returns null when no tunnels were added or the type has none.
        if (map != null && map.containsKey(tunnelType)) {
            return this.tunnelMap.get(tunnelType);
        }
        return null;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(String str) {
        this.sessionId = str;
    }
}
