package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * Holds the process's one AV chat manager, made on first use.
 */
public final class AVChatHolder {

    public static final class InstanceHolder {
        /**
         * Class initialization builds INSTANCE once, when InstanceHolder is first used.
         */
        public static final AVChatManager INSTANCE = new AVChatManagerImpl();
    }

    private AVChatHolder() {
    }
}
