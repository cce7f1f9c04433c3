/*
 * Blocks sending in a team session unless a team has been set and team.isMyTeam() is true. A
 * refused send shows a short toast and returns false.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamMessageFragment extends MessageFragment {

    @Override
    public boolean isAllowSendMessage(final IMMessage message) {
        boolean isAllowSend = true;
        if (team == null || !team.isMyTeam()) {
            isAllowSend = false;
            Toast.makeText(getActivity(), R.string.team_send_message_not_allow, Toast.LENGTH_SHORT).show();
        }

        return isAllowSend;
    }

    /**
     * Stays null until setTeam is called, and every send is refused while it is null.
     */
    private Team team;
    public void setTeam(Team team) {
        this.team = team;
    }
}
