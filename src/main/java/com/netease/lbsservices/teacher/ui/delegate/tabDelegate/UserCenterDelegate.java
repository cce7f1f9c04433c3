/*
 * Renders the user-center tab: a profile header, a group-count badge and rows for feedback,
 * orders, settings and profile. refreshStatus runs on every onResume and on each PageRefresh
 * event. It re-reads the user info, redraws the header through initView, then fetches the group
 * count. initView caches the login state in isLogin, and getGroupCount and onClick both read it,
 * so the header and the click targets follow the state from the last refresh.
 */
package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.constant.SizeConstant;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.IView.IDefaultView;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterProfileActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterSettingActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.order.OrderListActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.SimpleDataResponse;
import com.netease.lbsservices.teacher.ui.peresent.tabPresent.UserCenterPresent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;

public class UserCenterDelegate extends AppDelegate implements IDefaultView, View.OnClickListener {
    /**
     * Request code passed with every login-screen launch made from this tab.
     */
    public static final int Login_Request = 0;
    public static final String TAG = UserCenterDelegate.class.getSimpleName();

    private RelativeLayout mUcProfileLoginin;
    private LinearLayout mUcClassFeedback, mUcAppSetting;
    private TextView mUcLoginName, mUcLoginAddress, mInGroupNum;
    private SimpleDraweeView mUcLoginAvatar;
    private View mUcClassDetail;
    /**
     * Assigned only in refreshStatus. initView reads its fields whenever isLogin is true.
     */
    private UserInfoLocalData userInfo;
    private UserCenterPresent mUserCenterPresent;
    /**
     * Snapshot of the login state taken in initView. It is used until the next refreshStatus.
     */
    private boolean isLogin;

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_user_center_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Views must be looked up before bindListener attaches listeners to these fields.
        findViews();
        bindListener();
        mUserCenterPresent = new UserCenterPresent(getContext(), this);
        // Needed for the PageRefresh handler. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Not called from initWidget. The header is first drawn when onResume triggers refreshStatus.
     */
    private void initView() {

        isLogin = RunTimeDataManager.getInstance().isLogined();
        if (isLogin) {

            // With an empty nickname the name view is made INVISIBLE, so it keeps its space, and
            // no gender icon is set.
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                mUcLoginName.setText(userInfo.nickName);
                mUcLoginName.setVisibility(View.VISIBLE);

                // A gender of 2 gets the setting_girl icon. Every other value, including an unset
                // one, gets setting_boy.
                if (2 == userInfo.gender) {
                    Drawable image = getContext().getResources().getDrawable(R.drawable.setting_girl);
                    mUcLoginName.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                } else {
                    Drawable image = getContext().getResources().getDrawable(R.drawable.setting_boy);
                    mUcLoginName.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                }

            } else {
                mUcLoginName.setVisibility(View.INVISIBLE);
            }

            // When addressForm is null, the address view keeps whatever text and visibility it had
            // before.
            if (userInfo.addressForm != null) {
                if (!TextUtils.isEmpty(userInfo.addressForm.city)) {
                    mUcLoginAddress.setVisibility(View.VISIBLE);
                    // Only city is checked for emptiness. District and street go through
                    // DataUtil.textChange like the city before the three are joined.
                    mUcLoginAddress.setText(DataUtil.textChange(userInfo.addressForm.city) + DataUtil.textChange(userInfo.addressForm.district) + DataUtil.textChange(userInfo.addressForm.street));
                } else {
                    mUcLoginAddress.setVisibility(View.INVISIBLE);
                }
            }

            ImageDisplayUtil.displayAvatar(mUcLoginAvatar, userInfo.avatarUrl,
                    SizeConstant.AVATAR_SIZE_SMALL);
        } else {
            // The logged-out header uses fixed text, clears the gender icon and shows the default
            // avatar.
            mUcLoginName.setText("我的");
            mUcLoginName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mUcLoginName.setVisibility(View.VISIBLE);
            mUcLoginAddress.setVisibility(View.VISIBLE);
            mUcLoginAddress.setText("登录/注册");
            ImageDisplayUtil.displayResource(mUcLoginAvatar, R.drawable.setting_default_logo);
        }
    }

    private void bindListener() {
        mUcClassFeedback.setOnClickListener(this);
        mUcClassDetail.setOnClickListener(this);
        mUcAppSetting.setOnClickListener(this);
        mUcProfileLoginin.setOnClickListener(this);
    }

    public void onStart() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageRefresh event) {
        if (event != null) {
            refreshStatus();
        }
    }

    private void refreshStatus() {
        // Re-read on every refresh so that a login or logout made on another screen shows up here.
        userInfo = RunTimeDataManager.getInstance().getUserInfo();
        initView();
        // Must run after initView, because it reads the isLogin value that initView just set.
        getGroupCount();
    }

    private void getGroupCount() {
        // A logged-out user gets INVISIBLE, which keeps the layout space. The network paths below
        // use GONE instead.
        if (!isLogin) {
            mInGroupNum.setVisibility(View.INVISIBLE);
        } else {
            HttpClientHelper.requestGroupOnCount(new TextResponseCallback() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    // The badge appears only when the body parses and its data is an Integer above
                    // zero. Every other case falls through to the GONE below.
                    if (!TextUtils.isEmpty(response)) {
                        SimpleDataResponse dataResponse = JSON.parseObject(response, SimpleDataResponse.class);
                        if (dataResponse.data instanceof Integer) {
                            Integer mcount = (Integer) dataResponse.data;
                            if (mcount > 0) {
                                mInGroupNum.setVisibility(View.VISIBLE);
                                mInGroupNum.setText(String.format(getContext().getString(R.string.uc_group_count), mcount));
                                // Returning here skips the line that hides the badge.
                                return;
                            }
                        }
                    }
                    mInGroupNum.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                    mInGroupNum.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
        refreshStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.uc_class_feedback:
                IntentUtils.startFeedBackActivity(getContext());
                break;
            case R.id.uc_class_detail://订单服务
                // The order row opens the order list when logged in and otherwise starts login for
                // a result. The click is tracked in both cases.
                if (isLogin){
                    getContext().startActivity(new Intent(getContext(), OrderListActivity.class));
                }else {
                    getContext().startActivityForResult(new Intent(getContext(), HlhkLoginActivity.class),
                            Login_Request);
                }
                UserBehavior.doClickAction("me_order", null);

                break;
            case R.id.uc_app_setting:
                getContext().startActivity(new Intent(getContext(), UserCenterSettingActivity.class));
                break;
            case R.id.uc_profile_loginin:

                // The profile header follows the same rule: it opens the profile when logged in
                // and the login screen otherwise.
                if (isLogin) {
                    getContext().startActivity(new Intent(getContext(), UserCenterProfileActivity.class));
                } else {
                    getContext().startActivityForResult(new Intent(getContext(), HlhkLoginActivity.class),
                            Login_Request);
                }
                break;
        }
    }

    private void findViews() {
        mUcProfileLoginin = get(R.id.uc_profile_loginin);
        mUcLoginName = get(R.id.uc_login_name);
        mUcLoginAddress = get(R.id.uc_login_address);
        mUcLoginAvatar = get(R.id.uc_login_avatar);
        mUcClassDetail = get(R.id.uc_class_detail);
        // The group-count badge is the view with id uc_order_status.
        mInGroupNum = get(R.id.uc_order_status);
        mUcClassFeedback = get(R.id.uc_class_feedback);
        mUcAppSetting = get(R.id.uc_app_setting);
    }
}
