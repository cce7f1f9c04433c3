/*
 * Control event: a common event that also carries a raw command byte and its text, both fixed at
 * construction with no setters.
 */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.SessionInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

/**
 * 控制信令
 */
public class RTSControlEvent extends RTSCommonEvent {
    private byte command;
    private String commandInfo;

    /**
     * The command byte and info text are stored as given; no range or null check is done here.
     */
    public RTSControlEvent(RTSEventType event, SessionInfo sessionInfo, byte command, String commandInfo) {
        super(event, sessionInfo);
        this.command = command;
        this.commandInfo = commandInfo;
    }

    public byte getCommand() {
        return command;
    }

    public String getCommandInfo() {
        return commandInfo;
    }
}
