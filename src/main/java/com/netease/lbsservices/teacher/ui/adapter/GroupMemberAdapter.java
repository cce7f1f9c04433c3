/*
 * Binds a list of GroupMember records to list rows, inflating one detail_group_member_item layout
 * per member. getView reuses a recycled row when it is given one, reading that row's cached child
 * views from its tag. It then fills in the avatar, the name and a join-time line, and shows the
 * leader label only when joinType is 1. The constructor keeps the caller's list by reference, so
 * getCount and getView always read its current contents.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.GroupMember;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 详情群组成员Adapter
 * */
public class GroupMemberAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getView; a null list makes getCount throw
     * NullPointerException.
     */
    private List<GroupMember> groupMembers;

    public GroupMemberAdapter(List<GroupMember> groupMember) {
        groupMembers = groupMember;
    }

    @Override
    public int getCount() {
        return groupMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MemberItemHolder viewHolder;
        // A null view means nothing can be recycled, so the row is inflated and its child views
        // are looked up once.
        if (view == null) {

            viewHolder = new MemberItemHolder();

            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.detail_group_member_item, parent, false);

            viewHolder.mGroupMemberImg = (SimpleDraweeView) view
                    .findViewById(R.id.group_member_img);

            viewHolder.mDetailGroupLeaderLabel = (TextView) view
                    .findViewById(R.id.detail_group_leader_label);

            viewHolder.mGroupMemberTime = (TextView) view
                    .findViewById(R.id.group_member_time);

            viewHolder.mGroupMemberName = (TextView) view
                    .findViewById(R.id.group_member_name);

            // Storing the holder on the row lets later reuses skip the findViewById lookups.
            view.setTag(viewHolder);

        } else {
            viewHolder = (MemberItemHolder) view.getTag();
        }

        GroupMember groupMember = groupMembers.get(position);

        ImageDisplayUtil.displayUrlImage(viewHolder.mGroupMemberImg,
                groupMember.avatarUrl, R.drawable.group_leader_default);

        viewHolder.mGroupMemberName.setText(groupMember.userName);

        // Date(long) reads joinTime as milliseconds since the epoch, so a value of 0 shows the
        // epoch start in the device time zone.
        Date date = new Date(groupMember.joinTime);
        // The pattern formats in the default locale and time zone, and HH gives 24-hour clock
        // hours.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        if (groupMember.joinType == 1) {

            viewHolder.mDetailGroupLeaderLabel.setVisibility(View.VISIBLE);

            // The formatted join time fills the placeholder in the launch string resource.
            viewHolder.mGroupMemberTime.setText(String.format(parent.getContext()
                    .getString(R.string.group_member_launch), format.format(date)));

        } else {
            // The label is hidden explicitly because a recycled row may still show it from an
            // earlier leader row.
            viewHolder.mDetailGroupLeaderLabel.setVisibility(View.GONE);

            viewHolder.mGroupMemberTime.setText(String.format(parent.getContext()
                    .getString(R.string.group_member_join), format.format(date)));

        }

        return view;
    }

    private class MemberItemHolder {
        private SimpleDraweeView mGroupMemberImg;
        private TextView mDetailGroupLeaderLabel;
        private TextView mGroupMemberTime;
        private TextView mGroupMemberName;
    }

}
