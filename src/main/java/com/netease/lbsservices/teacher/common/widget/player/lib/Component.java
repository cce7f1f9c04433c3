package com.netease.lbsservices.teacher.common.widget.player.lib;

import com.netease.lbsservices.teacher.common.widget.player.lib.event.Subscriber;

/**
 * 播放器各个组件的基本类型
 */
public interface Component extends Subscriber {

    /**
     * 绑定到给定的播放器
     */
    void attach(Player player);

    /**
     * 与绑定的播放器解绑
     */
    void detach();
}
