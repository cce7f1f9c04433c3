/*
 * Presenter for a schedule detail screen. Each public method sends one request through
 * HttpClientHelper, and its TextResponseCallback parses the text body with fastjson and reports
 * the outcome to the IDetailView given at construction. The methods share no state beyond the view
 * and the Context, so they can be called in any order. The Context is read only to load a fallback
 * error string for group purchases. Sign-up, audit, free-or-paid, pay-permission and group-buying
 * each map server statuses onto their own view callbacks.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.detail.ApplyData;
import com.netease.lbsservices.teacher.helper.present.entity.detail.SimpleReply;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.DetailV2Bean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IDetailView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditJumpData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.GroupMemberResponse;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.JoinGroupResponse;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;

public class DetailPresent {

    /**
     * Error-page kind passed to showError when schedule info cannot be loaded; it shares the value
     * 1 with FREE, but the two go to different view methods.
     */
    public static final int BaoMing_Page = 1;
    /**
     * Outcome codes handed to onPayFreeJump: FREE and MONEY choose the next step, and FAIL reports
     * an error with a message; FAIL also matches a server status of -1.
     */
    public static final int FREE = 1;
    public static final int MONEY = 2;
    public static final int FAIL = -1;
    private Context mContext;
    private IDetailView mDetailView;

    public DetailPresent (Activity context, IDetailView detailView) {
        mContext = context;
        mDetailView = detailView;
    }

    /**
     * beforeLoading(true) is called before sending, so the view always enters its loading state. A
     * non-empty body is parsed to DetailV2Bean and passed with needGroupRefresh to onDataChanged,
     * then afterLoading ends the load. An empty body or a failed request shows the BaoMing_Page
     * error instead, and afterLoading is not called on those paths.
     */
    public void requestScheduleInfo(String currentScheduleId, final boolean needGroupRefresh) {
        mDetailView.beforeLoading(true);
        HttpClientHelper.requestScheduleInfoV2(currentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                if (!TextUtils.isEmpty(response)) {

                    // JSONObject inherits the static parseObject from fastjson's JSON, so this is
                    // the same parse used elsewhere; the bean goes on without a null check.
                    DetailV2Bean detailBean = JSONObject.parseObject(response, DetailV2Bean.class);

                    mDetailView.onDataChanged(detailBean, needGroupRefresh);
                    mDetailView.afterLoading();
                } else {
                    mDetailView.showError(BaoMing_Page);
                }

            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mDetailView.showError(BaoMing_Page);
            }
        });
    }

    /**
     * Only status 200 counts as success and hands the whole ApplyData to the view; any other
     * status forwards the server message. An empty body, a body that parses to null, or a failed
     * request reports failure with a null message.
     */
    public void requestApply(String mCurrentScheduleId) {
        HttpClientHelper.requestApply(mCurrentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                if (!TextUtils.isEmpty(response)) {

                    ApplyData applyData = JSON.parseObject(response, ApplyData.class);
                    if (applyData != null) {
                        if (applyData.status == 200) {
                            mDetailView.onPayApplySuccess(applyData);
                        } else {
                            mDetailView.onPayApplyFailure(applyData.message);
                        }
                        return;
                    }
                }
                mDetailView.onPayApplyFailure(null);

            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mDetailView.onPayApplyFailure(null);
            }
        });
    }

    /**
     * jumpData is not sent; the callback keeps it and returns it unchanged to onAuditApplySuccess.
     */
    public void requestAuditApply(String currentScheduleId, String classId, final AuditJumpData jumpData) {
        HttpClientHelper.requestAuditApply(currentScheduleId, classId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                if (!TextUtils.isEmpty(response)) {

                    ApplyData applyData = JSON.parseObject(response, ApplyData.class);
                    if (applyData != null) {
                        // Status 200 and status FAIL (-1) are both routed to success; for example,
                        // status 500 goes to onAuditApplyFailure with the server message.
                        if (applyData.status == 200 || applyData.status == FAIL) {
                            mDetailView.onAuditApplySuccess(jumpData);
                        } else {
                            mDetailView.onAuditApplyFailure(applyData.message);
                        }
                        return;
                    }
                }
                mDetailView.onAuditApplyFailure(null);
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mDetailView.onAuditApplyFailure(null);
            }
        });
    }

    /**
     * Passes 0 as the first argument to requestPayApply and always answers through onPayFreeJump.
     * Status -1 gives FAIL with the server message, a data value of exactly "1" gives FREE, and
     * any other data, or an empty body, gives MONEY.
     */
    public void requestFree(String currentScheduleId) {
        HttpClientHelper.requestPayApply(0, currentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                if (!TextUtils.isEmpty(response)) {

                    SimpleReply applyData = JSON.parseObject(response, SimpleReply.class);

                    // A body that parses to null skips this branch and falls through to MONEY
                    // below.
                    if (applyData != null && applyData.status == FAIL) {
                        mDetailView.onPayFreeJump(FAIL, applyData.message);
                    } else {
                        if (applyData != null && "1".equals(applyData.data)) {
                            mDetailView.onPayFreeJump(FREE, null);
                        } else {
                            mDetailView.onPayFreeJump(MONEY, null);
                        }
                    }
                } else {
                    mDetailView.onPayFreeJump(MONEY, null);
                }

            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                // A failed request reports FAIL and passes the raw response text as the message.
                mDetailView.onPayFreeJump(FAIL, response);
            }
        });
    }

    /**
     * A parsed reply goes to onAuditInfoReply and a failed request sends null. An empty body, or
     * one that parses to null, makes no view call at all.
     */
    public void requestAuditDetail(String currentScheduleId) {
        HttpClientHelper.requestAuditDetail(currentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                if (!TextUtils.isEmpty(response)) {

                    AuditDetailData auditData = JSON.parseObject(response, AuditDetailData.class);
                    if (auditData != null) {
                        mDetailView.onAuditInfoReply(auditData);
                    }
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mDetailView.onAuditInfoReply(null);
            }
        });
    }

    /**
     * Uses the audit detail request to decide whether paying stays available. An order status
     * equal to OrderStatus.PAID, or a true frontPaySuccess, disables the pay action. Anything else
     * enables it, including a null parse, missing data or a failed request. An empty body makes no
     * call.
     */
    public void requestPayPermission(String currentScheduleId) {
        HttpClientHelper.requestAuditDetail(currentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                if (!TextUtils.isEmpty(response)) {

                    AuditDetailData auditData = JSON.parseObject(response, AuditDetailData.class);
                    if (auditData != null && auditData.data != null && (auditData.data.orderStatus == OrderStatus.PAID.getValue()
                            || auditData.data.frontPaySuccess)) {
                        mDetailView.onPayActionEnable(false);
                    } else {
                        mDetailView.onPayActionEnable(true);
                    }
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mDetailView.onPayActionEnable(true);
            }
        });
    }


    public void requestJoinOrLaunchGroup(String currentScheduleId, int applyUserRole, String grouponInfoHashId) {
        HttpClientHelper.requestJoinOrLaunchGroup(currentScheduleId, applyUserRole, grouponInfoHashId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                // The fallback message is replaced only when the reply has no data but carries a
                // non-null message.
                String errorMsg = mContext.getString(R.string.detail_group_error_common);

                if ( !TextUtils.isEmpty(response) ) {

                    JoinGroupResponse joinGroupResponse = JSON.parseObject(response, JoinGroupResponse.class);

                    if (joinGroupResponse != null && joinGroupResponse.data != null) {
                        int jumpType = joinGroupResponse.data.jumpType;
                        String grouponInfoId = joinGroupResponse.data.grouponInfoHashId;
                        // jumpType 1 sends the user down the free path through
                        // onPayFreeJump(FREE). Any other value reports success with the group hash
                        // id from the reply, not the one sent. Both paths then call
                        // updateGroupState and return, so the failure call below runs only when
                        // data is missing.
                        if (jumpType == 1) {
                            mDetailView.onPayFreeJump(DetailPresent.FREE, null);
                        } else {
                            mDetailView.onGroupActivitySuccess(grouponInfoId);
                        }
                        mDetailView.updateGroupState();
                        return;
                    }

                    if ( joinGroupResponse != null && joinGroupResponse.message != null)
                        errorMsg = joinGroupResponse.message;

                }

                mDetailView.onGroupActivityFailure(errorMsg);

            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                // On a failed request the raw response text, not the fallback string, becomes the
                // failure message.
                mDetailView.onGroupActivityFailure(response);
            }
        });
    }

    /**
     * A failed request makes no view call, so the member area changes only when at least one
     * member comes back.
     */
    public void requestGroupOnMember(String grouponInfoHashId) {
        HttpClientHelper.requestGroupOnMember(grouponInfoHashId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    GroupMemberResponse dataResponse = JSON.parseObject(response, GroupMemberResponse.class);
                    // Shows members only when the list is not empty. The result of parseObject is
                    // checked for null before its data field is read.
                    if (dataResponse != null && dataResponse.data != null && dataResponse.data.size() > 0)
                        mDetailView.onGroupMemberShow(dataResponse.data);
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
            }
        });
    }


}
