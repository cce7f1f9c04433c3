package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;

import java.util.List;

/**
 * The answer to keep calling (command 2): the callees still not reached.
 */
public final class AccountMappingMessage extends Response {
    private final List<String> accounts;

    /**
     * Answers sendKeepCallingNotifyToIOS, which sends command 2.
     */
    public AccountMappingMessage(List<String> accounts) {
        super(2);
        this.accounts = accounts;
    }

    public List<String> getAccounts() {
        return accounts;
    }
}
