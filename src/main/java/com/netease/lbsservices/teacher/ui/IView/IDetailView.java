/*
 * Defines the callbacks a detail screen implements to receive results: group activity, pay apply
 * and audit apply each report through a success and failure pair, and loaded detail data arrives
 * together with a success flag instead.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.detail.ApplyData;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.DetailV2Bean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditJumpData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.GroupMember;

import java.util.List;

public interface IDetailView {

    void onGroupActivitySuccess(String msg);

    void onGroupActivityFailure(String msg);

    void onGroupMemberShow(List<GroupMember> groupMembers);

    void onDataChanged(DetailV2Bean bean, boolean success);

    void updateGroupState();

    void onPayApplySuccess(ApplyData data);

    void onPayApplyFailure(String msg);

    void onAuditApplySuccess(AuditJumpData data);

    void onAuditApplyFailure(String msg);

    void onAuditInfoReply(AuditDetailData data);

    void showError(int code);

    /**
     * beforeLoading and afterLoading bracket a load, and showError carries an integer code rather
     * than a message.
     */
    void beforeLoading(boolean isLoading);

    void afterLoading();

    void onPayFreeJump(int classId, String msg);

    void onPayActionEnable(boolean enable);
}
