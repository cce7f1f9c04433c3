/*
 * Screen for one chat. start puts the session id and type into the intent. onCreate chooses
 * TeamMessageFragment for a team and MessageFragment for anything else, then gives the fragment
 * the same extras as its arguments. For a team the title is its name, and it stays the id when the
 * local lookup finds no team. For other sessions the title is the id plus the provider's online
 * state text in parentheses, when that text is not empty.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.nim.uikit.api.model.OnlineStateContentProvider;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 点对点或群会话，标题是对方帐号或群名
 */
public class MessageActivity extends FragmentActivity {

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, MessageActivity.class)
                .putExtra(MessageFragment.EXTRA_SESSION_ID, sessionId)
                .putExtra(MessageFragment.EXTRA_SESSION_TYPE, sessionType);
        // A non-activity context, such as the application context that NimUIKitImpl holds, can
        // only start an activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sessionId = getIntent().getStringExtra(MessageFragment.EXTRA_SESSION_ID);
        MessageFragment fragment;
        String title = sessionId;
        // Comparing by reference works because an enum extra comes back as the same constant.
        if (getIntent().getSerializableExtra(MessageFragment.EXTRA_SESSION_TYPE) == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(sessionId);
            TeamMessageFragment teamFragment = new TeamMessageFragment();
            teamFragment.setTeam(team);
            fragment = teamFragment;
            // With no team found, the fragment gets a null team and the title remains the id.
            if (team != null) {
                title = team.getName();
            }
        } else {
            fragment = new MessageFragment();
            OnlineStateContentProvider provider = NimUIKitImpl.getOnlineStateContentProvider();
            String state = provider == null ? null : provider.getDetailDisplay(sessionId);
            if (!TextUtils.isEmpty(state)) {
                title = title + " (" + state + ")";
            }
        }
        setTitle(title);
        // The fragment reads the session id and type from these same extras in onCreateView.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
