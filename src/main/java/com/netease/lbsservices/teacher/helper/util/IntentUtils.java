package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.lbsservices.teacher.common.base.logstats.BackgroundService;
import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;
import com.netease.lbsservices.teacher.ui.activity.WebViewActivity;
import com.netease.lbsservices.teacher.ui.activity.detail.PayRouteActivity;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.order.GroupDetailActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.order.OrderListActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import braralix.plugin.R;

import user.common.hubble.UserBehavior;

public class IntentUtils {

    public final static int NB_NEARBY = 0;

    public static final String FROM_TAG = "from";

    /**
     * startInnerVideo appends this followed by the tag, so the link carries a double ampersand
     * before from.
     */
    public static final String APPEND_TAG = "&&from=";

    public final static int NB_SCHEDULE = 1;

    public final static int NB_QUAN = 2;

    public final static int NB_USER_CENTER = 3;

    public static final String FORCE_LOGIN_OUT = "force_login_out";

    // 主页Tab
    public static final String INDEX = "tabIndex";

    /**
     * Runs after INDEX is set on the home Intent, so the caller can add extras or overwrite INDEX.
     */
    public interface CallBackExtra {

        void addExtraData(Intent intent);

    }

    /**
     * Each tab starter builds the same MainTabActivity Intent and differs only in the NB_ index
     * stored under INDEX.
     */
    public static final void startUserCenterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_USER_CENTER);
        context.startActivity(intent);
    }

    public static void startQuanActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_QUAN);
        context.startActivity(intent);
    }

    public static void starScheduleActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_SCHEDULE);
        context.startActivity(intent);
    }

    public static void startHomeActivity(Context context, CallBackExtra callBackExtra) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_NEARBY);
        // A null callback just skips the extras; the one-argument overload relies on this.
        if (null != callBackExtra) {
            callBackExtra.addExtraData(intent);
        }
        context.startActivity(intent);
    }

    public static void startHomeActivity(Context context) {
        startHomeActivity(context, null);
    }

    /**
     * Opens the same home tab as startHomeActivity, but the result returns to this Activity under
     * requestCode, and no extras hook is offered.
     */
    public static void startHomeActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra(INDEX, NB_NEARBY);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 应用内WebView
     *
     * @param url
     */
    public static void startInnerWebView(Activity context, String url,String adId) {
        // Both WebView starters put the URL under common_url; this one adds the ad id as
        // banner_id, the other a title as common_title.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("common_url", url);
        intent.putExtra("banner_id", adId);
        context.startActivity(intent);
    }

    /**
     * 应用内WebView
     *
     * @param url
     * @param title
     */
    public static void startInnerWebViewWithTitle(Activity context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("common_url", url);
        intent.putExtra("common_title", title);
        context.startActivity(intent);
    }

    /**
     * 打开视频
     *
     * @param context
     * @param url
     */
    public static void startVideoView(Context context, String url) {
        // Leaves the player choice to any app that handles the video MIME type; with no handler,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "video/* ";
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, type);
        context.startActivity(intent);
    }

    /**
     * 外部跳转
     *
     * @param activity
     * @param actionUrls
     */
    public static void startOutSchemeJump(Activity activity, String actionUrls,String adId) {
        // A null or empty action URL does nothing.
        if (TextUtils.isEmpty(actionUrls)) {
            return;
        }
        // The http prefix also matches https, so both open in the in-app WebView; haokeapp links
        // go to startSchemeJump, and everything else goes to the external viewer through
        // startWebView.
        if (actionUrls.startsWith("http") || actionUrls.startsWith("https")) {
            //打开WebView
            IntentUtils.startInnerWebView(activity, actionUrls, adId);
        } else if (!TextUtils.isEmpty(actionUrls) && actionUrls.startsWith("haokeapp")) {
            IntentUtils.startSchemeJump(activity, actionUrls);
        } else if (!TextUtils.isEmpty(actionUrls)) {
            IntentUtils.startWebView(activity, actionUrls);
        }
    }

    /**
     * 通过schedule唯一ID跳转视频
     *
     * @param context
     * @param videoPath    视频地址
     * @param scheduleHashId    scheduleID
     */
    public static void startInnerVideoWithSchedule(Context context, String videoPath, String scheduleHashId) {
        // Passes no tag, so no from parameter is appended.
        startInnerVideo(context, videoPath, scheduleHashId, null);
    }

    /**
     * 跳转应用内的视频
     *
     * @param context
     * @param url     视频地址或完整的scheme链接
     * @param tag     是个类似埋点消息，用户回调信息
     */
    public static void startInnerVideo(Context context, String url, String scheduleId, String tag) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("EXTRA_SCHEDULE_HASHID", scheduleId);
        StringBuilder str = new StringBuilder();
        if (url.contains("haokeapp://videoplayer")) {
            str.append(url);
        } else {
            str.append("haokeapp://videoplayer?videoPath=" + url);
        }
        if (!TextUtils.isEmpty(tag)) {
            str.append(APPEND_TAG + tag);
        }
        intent.setData(Uri.parse(str.toString()));
        if (!(context instanceof Activity)) {
            // a push opens the replay from a receiver's context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 外部呼叫电话
     *
     * @param context
     * @param phoneNumber
     */
    public static void startPhoneCallView(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // setFlags replaces all flags with NEW_TASK alone, so this works from any context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 外部 SCHEME 跳转
     *
     * @param context
     * @param url
     */
    public static void startSchemeJump(Context context, String url) {
        // Needs an activity registered for the URL's scheme; with none, ActivityNotFoundException
        // reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (!(context instanceof Activity)) {
            // the web bridge's DemoHandler opens its page from the application's context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动登录页面
     *
     * @param activity
     * @param animation
     */
    public static void startLoginActivity(Activity activity, boolean animation) {
        Intent leIntent = new Intent(activity, HlhkLoginActivity.class);
        leIntent.putExtra("animation", animation);
        activity.startActivity(leIntent);
        // Must follow startActivity so the open animation applies to this transition; no exit
        // animation is set.
        activity.overridePendingTransition(R.anim.activity_open, 0);
    }

    /**
     * 外部url跳转
     *
     * @param context
     * @param url
     */
    public static void startWebView(Context context, String url) {
        // Unlike the other starters, a missing handler is swallowed here, so a URL nothing can
        // open does nothing.
        try {
            Intent it = new Intent();
            it.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            it.setData(content_url);
            context.startActivity(it);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * 意见反馈
     *
     * @param context
     */
    public static void startFeedBackActivity(Context context) {
        String title = context.getString(com.netease.lbsservices.teacher.application.R.string.hlhk_usercenter_advice);
        // The same localized title serves as both the source title and the service screen title.
        ConsultSource source = new ConsultSource(title, title, "custom information string");
        source.faqGroupId = 39079;
        Unicorn.openServiceActivity(context, title, source);
        UserBehavior.doClickAction("me_feedback", null);
    }

    /**
     * 分享url到其它应用
     *
     * @param context
     * @param url
     */
    public static void startSharedUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // No chooser is wrapped around the send, and a missing handler is not caught.
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    /**
     * 订单跳转
     *
     * @param context
     */
    public static void startOrderActivity(Context context) {
        Intent orderIntent = new Intent(context, OrderListActivity.class);
        context.startActivity(orderIntent);
    }

    /**
     * 拼团订单跳转
     *
     * @param context
     */
    public static void startGroupDetailActivity(Context context, String hashId) {
        Intent groupDetailIntent = new Intent(context, GroupDetailActivity.class);
        groupDetailIntent.putExtra("grouponInfoHashId", hashId);
        context.startActivity(groupDetailIntent);
    }

    /**
     * 后台上传日志服务
     *
     * @param context 上下文内容
     */
    public static void startUploadLogService(Context context) {
        // A null context skips the start.
        if (context != null) {
            // The Intent names BackgroundService through the application instance, while the given
            // context only issues startService; the type extra uses the service's own
            // BUNDLE_START_SERVICE_TYPE key.
            Intent intent = new Intent(DelegateApplication.getInstance(), BackgroundService.class);
            intent.putExtra(BackgroundService.BUNDLE_START_SERVICE_TYPE, BackgroundService.SERVICE_TYPE_UPLOAD_LOG);
            context.startService(intent);
        }
    }

    /**
     * 跳转到支付路由页面
     *
     * @param context
     */
    public static void startPayRouteActivity(Context context,String deliverData) {
        Intent orderIntent = new Intent(context, PayRouteActivity.class);
        orderIntent.putExtra("data",deliverData);
        context.startActivity(orderIntent);
    }
}
