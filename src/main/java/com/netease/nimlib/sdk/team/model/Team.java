/*
 * Read-only view of a team: id, name, and whether the current account belongs to it.
 */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * 群
 */
public interface Team extends Serializable {
    String getId();

    String getName();

    /**
     * 当前帐号是否在群内
     */
    boolean isMyTeam();
}
