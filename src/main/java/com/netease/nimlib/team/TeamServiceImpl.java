/*
 * Answers team queries from ImServer's team records, wrapping each record it finds in an anonymous
 * Team.
 */
package com.netease.nimlib.team;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import stubs.im.ImServer;

public class TeamServiceImpl implements TeamService {

    @Override
    public Team queryTeamBlock(String teamId) {
        final ImServer.Team team = ImServer.team(teamId);
        if (team == null) {
            return null;
        }
        // Membership is checked once, at query time, against the current account, so the returned
        // Team keeps that answer even if membership changes later.
        final boolean mine = team.members.contains(NimCore.getAccount());
        return new Team() {
            @Override
            public String getId() {
                return team.id;
            }

            @Override
            public String getName() {
                return team.name;
            }

            @Override
            public boolean isMyTeam() {
                return mine;
            }
        };
    }
}
