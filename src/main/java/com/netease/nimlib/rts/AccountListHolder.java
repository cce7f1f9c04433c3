/*
 * Serializable wrapper that lets a list of account strings travel as a single result value;
 * hasAccounts is false for both a null list and an empty one.
 */
package com.netease.nimlib.rts;

import java.io.Serializable;
import java.util.List;

public final class AccountListHolder implements Serializable {
    private List<String> accounts;

    public AccountListHolder(List<String> list) {
        this.accounts = list;
    }

    public final boolean hasAccounts() {
        List<String> list = this.accounts;
        return list != null && list.size() > 0;
    }

    public final List<String> getAccounts() {
        return this.accounts;
    }
}
