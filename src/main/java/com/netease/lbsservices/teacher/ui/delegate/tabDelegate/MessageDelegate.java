package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.IView.IMessageView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.lbsservices.teacher.ui.peresent.tabPresent.MessagePresent;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages tab: the recent contacts, newest first, each with its last message and unread
 * count; a tap opens the conversation.
 */
public class MessageDelegate extends AppDelegate implements IMessageView {
    private final List<RecentContact> mContacts = new ArrayList<>();
    private ContactAdapter mAdapter;
    private TextView mEmptyView;
    private MessagePresent mMessagePresent;

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_message_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mEmptyView = get(R.id.message_empty);
        ListView listView = get(R.id.message_list);
        mAdapter = new ContactAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentContact contact = mContacts.get(position);
                if (contact.getSessionType() == SessionTypeEnum.Team) {
                    NimUIKitImpl.startTeamSession(getContext(), contact.getContactId());
                } else {
                    NimUIKitImpl.startP2PSession(getContext(), contact.getContactId());
                }
            }
        });
        mMessagePresent = new MessagePresent(getContext(), this);
        mMessagePresent.registerObservers(true);
        mMessagePresent.requestRecentContacts();
        EventBus.getDefault().register(this);
    }

    public void onResume() {
        mMessagePresent.requestRecentContacts();
    }

    /** Login and logout: the contacts are those of the account now signed in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageRefresh event) {
        mMessagePresent.requestRecentContacts();
    }

    @Override
    public void onDestroy() {
        mMessagePresent.registerObservers(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRecentContact(List<RecentContact> recent) {
        mContacts.clear();
        mContacts.addAll(recent);
        refreshMessages(true);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStatusChange(IMMessage message) {
        notifyDataSetChanged();
    }

    @Override
    public void beforeLoading() {
        mEmptyView.setText("暂无消息");
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void afterLoading() {
        notifyDataSetChanged();
    }

    /** Sorts the contacts, newest first, and redraws; a changed unread count reaches the tab badge. */
    @Override
    public void refreshMessages(boolean unreadChanged) {
        Collections.sort(mContacts, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        notifyDataSetChanged();
        if (unreadChanged) {
            RunTimeDataManager.getInstance().notifyMessageCount();
        }
    }

    @Override
    public void showError(int code) {
        mEmptyView.setText("消息加载失败（" + code + "）");
    }

    @Override
    public void onDeleteMessage(RecentContact recentContact) {
        int index = indexOf(recentContact);
        if (index >= 0) {
            mContacts.remove(index);
            refreshMessages(true);
        }
    }

    @Override
    public void onDataChanged(List<RecentContact> recentContacts) {
        for (RecentContact contact : recentContacts) {
            int index = indexOf(contact);
            if (index >= 0) {
                mContacts.set(index, contact);
            } else {
                mContacts.add(contact);
            }
        }
        refreshMessages(false);
    }

    @Override
    public void onAitMessage(List<IMMessage> result) {
        notifyDataSetChanged();
    }

    private int indexOf(RecentContact contact) {
        for (int i = 0; i < mContacts.size(); i++) {
            RecentContact c = mContacts.get(i);
            if (c.getContactId().equals(contact.getContactId()) && c.getSessionType() == contact.getSessionType()) {
                return i;
            }
        }
        return -1;
    }

    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return mContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab_message_item, parent, false);
            }
            RecentContact contact = mContacts.get(position);
            Team team = contact.getSessionType() == SessionTypeEnum.Team
                    ? NIMClient.getService(TeamService.class).queryTeamBlock(contact.getContactId()) : null;
            ((TextView) convertView.findViewById(R.id.message_item_name)).setText(team == null ? contact.getContactId() : team.getName());
            ((TextView) convertView.findViewById(R.id.message_item_content)).setText(contact.getContent());
            ((TextView) convertView.findViewById(R.id.message_item_time)).setText(
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(contact.getTime())));
            TextView unread = convertView.findViewById(R.id.message_item_unread);
            unread.setVisibility(contact.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(contact.getUnreadCount()));
            return convertView;
        }
    }
}
