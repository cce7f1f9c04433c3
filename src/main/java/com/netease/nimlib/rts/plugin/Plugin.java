/*
 * Registers the RTS feature with the plugin mechanism by supplying a service-to-implementation map
 * and the parsers for RTS response messages. Its lifecycle hooks and attachment parsing do
 * nothing. Both maps are built anew on each call, so every caller gets its own HashMap.
 */
package com.netease.nimlib.rts.plugin;

import android.content.Context;

import com.netease.nimlib.attachment.parser.AttachmentParser;
import com.netease.nimlib.attachment.type.AttachmentType;
import com.netease.nimlib.plugin.SdkPlugin;
import com.netease.nimlib.rts.RTSService;
import com.netease.nimlib.rts.response.RTSResponseHandler;
import com.netease.nimlib.rts.protocol.packet.response.impl.AccountIdMappingMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.AccountMappingMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CalleeAckMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CallControlMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CallInviteMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CallResponseMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.ControlMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.HangUpMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.IncomingCallMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.OnlineAckMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.RtsHeartbeatCmd;
import com.netease.nimlib.rts.service.impl.RtsServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.service.ServiceConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Plugin implements SdkPlugin {

    /**
     * Empty, like onStart and onStop, so the plugin holds no state and nothing has to run before
     * getServices or getParsers is called.
     */
    @Override
    public final void onInit(Context context) {
    }

    @Override
    public final Map<Class<?>, Class<? extends ServiceConfig>> getServices() {
        // Capacity 1 fits the single entry, which binds the RTSService interface to RtsServiceImpl
        // as its implementation class.
        Map<Class<?>, Class<? extends ServiceConfig>> services = new HashMap<>(1);
        services.put(RTSService.class, RtsServiceImpl.class);
        return services;
    }

    @Override
    public final Map<Class<? extends AttachmentType>, AttachmentParser> getParsers() {
        Map<Class<? extends AttachmentType>, AttachmentParser> parsers = new HashMap<>();
        // One RTSResponseHandler instance is shared by all eleven message classes registered
        // below, so any state it keeps is shared across them; a new message type is parsed only if
        // it gets its own put here.
        RTSResponseHandler parser = new RTSResponseHandler();
        parsers.put(CallControlMessage.class, parser);
        parsers.put(CallInviteMessage.class, parser);
        parsers.put(AccountMappingMessage.class, parser);
        parsers.put(IncomingCallMessage.class, parser);
        parsers.put(CalleeAckMessage.class, parser);
        parsers.put(OnlineAckMessage.class, parser);
        parsers.put(HangUpMessage.class, parser);
        parsers.put(ControlMessage.class, parser);
        parsers.put(CallResponseMessage.class, parser);
          parsers.put(RtsHeartbeatCmd.class, parser);
        parsers.put(AccountIdMappingMessage.class, parser);
        return parsers;
    }

    @Override
    public final MsgAttachment parseAttachment(int now_type, JSONObject object) {
        // Returns null for every type and object, so no attachment is ever built by this method.
        return null;
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart(Context context) {

    }
}
