package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * 群
 */
public interface TeamService {
    /**
     * 同步查询，群不存在时为 null
     */
    Team queryTeamBlock(String teamId);
}
