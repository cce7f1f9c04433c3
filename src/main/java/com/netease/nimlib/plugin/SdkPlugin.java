package com.netease.nimlib.plugin;

import android.content.Context;

import com.netease.nimlib.attachment.parser.AttachmentParser;
import com.netease.nimlib.attachment.type.AttachmentType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.service.ServiceConfig;

import org.json.JSONObject;

import java.util.Map;

/**
 * A module of the SDK: the services it binds and the inbound packets it takes.
 */
public interface SdkPlugin {
    void onInit(Context context);

    Map<Class<?>, Class<? extends ServiceConfig>> getServices();

    /**
     * The keys are packet classes, the same kind RequestSender.register maps a parser to.
     */
    Map<Class<? extends AttachmentType>, AttachmentParser> getParsers();

    /**
     * type selects the attachment kind; object is that attachment's JSON.
     */
    MsgAttachment parseAttachment(int type, JSONObject object);

    void onStop();

    void onStart(Context context);
}
