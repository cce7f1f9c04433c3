/*
 * Lets the user pick one recent conversation and hands it back to the caller. onCreate fills the
 * list from the recent contacts query, keeping each shown row at the same index as its contact in
 * contacts. A row click then sets the result extras and finishes. Only one-to-one and team
 * conversations are listed.
 */
package im.plugin.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

import im.plugin.R;

/**
 * 分享课程卡片时选择联系人：列出最近联系人（个人和群），选中后把 id 和类型（1 个人，2 群）
 * 交还给打开它的页面（requestCode 1）。
 */
public class ContactListActivity extends Activity {
    public static final String EXTRA_CONTACT_ID = "EXTRA_HLHK_SHARE_CONTACT_ID";
    public static final String EXTRA_CONTACT_TYPE = "EXTRA_HLHK_SHARE_CONTACT_TYPE";
    /**
     * Request code for startActivityForResult; the caller's onActivityResult sees it only when
     * start was given an Activity.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Parallel to the adapter's rows: onSuccess appends to both together, so a clicked position
     * indexes the matching contact.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactListActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            // A non-Activity context cannot wait for a result, so the screen opens in a new task
            // and the chosen contact reaches no caller.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hlhk_contact_list_activity);
        setTitle(R.string.hlhk_contact_list_title);
        ListView list = findViewById(R.id.contact_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentContact contact = contacts.get(position);
                // The type extra is 2 for a team and 1 otherwise; since only P2P and team rows are
                // listed, 1 means a one-to-one contact.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CONTACT_ID, contact.getContactId())
                        .putExtra(EXTRA_CONTACT_TYPE, contact.getSessionType() == SessionTypeEnum.Team ? 2 : 1));
                finish();
            }
        });
        // The list starts empty and rows appear only when the query's success callback runs;
        // failure and exception leave it empty.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                // Sessions of any other type are added to neither list, which keeps the indexes
                // aligned.
                for (RecentContact contact : recents) {
                    if (contact.getSessionType() == SessionTypeEnum.P2P) {
                        contacts.add(contact);
                        adapter.add(contact.getContactId());
                    } else if (contact.getSessionType() == SessionTypeEnum.Team) {
                        // When the team lookup returns null, the row shows the contact id instead
                        // of a team name.
                        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(contact.getContactId());
                        contacts.add(contact);
                        adapter.add(team == null ? contact.getContactId() : team.getName());
                    }
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }
}
