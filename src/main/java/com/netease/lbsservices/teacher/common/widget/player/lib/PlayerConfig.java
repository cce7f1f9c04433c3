/*
 * Holds the Player that a PlayerModule uses as its worker, built through Builder.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import com.netease.lbsservices.teacher.common.widget.player.lib.internal.ProtoPlayer;

/**
 * 播放器模块配置
 *
 */
public class PlayerConfig {

    private Player player;

    private PlayerConfig(Builder builder) {
        this.player = builder.player;
    }

    public Player getPlayer() {
        return player;
    }

    public static class Builder {

        private Player player;

        public Builder player(Player player) {
            this.player = player;
            return this;
        }

        public PlayerConfig build() {
            // With no player given, a new ProtoPlayer is used, so a built config never holds null;
            // PlayerModule's constructor relies on this default.
            if (player == null) {
                player = new ProtoPlayer();
            }
            return new PlayerConfig(this);
        }
    }
}
