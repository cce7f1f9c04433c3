/*
 * Callbacks that session modules use to send messages, collapse or react to the input panel, and
 * query item interactions.
 */
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Module内部控制/依赖View的接口
 */
public interface ModuleProxy {

    boolean sendMessage(IMMessage msg);

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onInputPanelExpand();

    void onItemFooterClick(IMMessage message);
}
