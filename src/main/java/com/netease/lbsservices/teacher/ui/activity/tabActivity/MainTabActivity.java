/*
 * Builds the four tab screens from their delegates into one container and switches between them by
 * visibility, so each tab's view stays in the container while it is hidden. The intent, at launch
 * or through onNewIntent, picks the tab and may start login or a route. The bar's clicks and
 * RunTimeDataManager's notifications drive selectTab, showTabIcons and the unread badge. mTabIndex
 * is the shared state that showTabIcons reads to choose each tab's selected or normal icon, so it
 * must be set before icons are drawn. Lifecycle, key and result events are passed to the delegates
 * by hand.
 */
package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.constant.SizeConstant;
import com.netease.lbsservices.teacher.common.route.RouteManager;
import com.netease.lbsservices.teacher.common.widget.HomeTabWidget;
import com.netease.lbsservices.teacher.helper.config.TabConfig;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserResultData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.AESUtil;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.DialogUtil;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.FileUtils;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.PassportUtil;
import com.netease.lbsservices.teacher.helper.util.UserInfoUtil;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TabItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.UpdateData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.UpdateDataWrap;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.HomeDelegate;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.MessageDelegate;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.ScheduleDelegate;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.UserCenterDelegate;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.List;

/**
 * The main screen, and the launcher's: the home, schedule, messages and "me" tabs over the bottom
 * bar. Extra IntentUtils.INDEX picks the tab; IntentUtils.FORCE_LOGIN_OUT (the account was signed
 * in elsewhere) opens the login screen; a route in the intent is followed. At start it restores the
 * saved login and the server's tab icons and asks whether an update is due.
 */
public class MainTabActivity extends BaseFragmentActivity implements HomeTabWidget.OnTabIndexSelect,
        MessageNotify, TabIconNotify {
    /** Each tab's icon when a server icon can't be shown: normal, then selected. */
    private static final int[][] TAB_ICONS = {{R.drawable.tab_home_normal, R.drawable.tab_home_selected},
            {R.drawable.tab_schedule_normal, R.drawable.tab_schedule_selected},
            {R.drawable.tab_message_normal, R.drawable.tab_message_selected},
            {R.drawable.tab_person_normal, R.drawable.tab_person_selected}};

    /**
     * Root view of each tab, indexed by the IntentUtils tab constants. Its length of 4 comes from
     * TAB_ICONS, so those constants must be distinct values from 0 to 3, and every slot must be
     * filled before selectTab loops over them.
     */
    private final View[] mTabViews = new View[TAB_ICONS.length];
    private HomeDelegate mHomeDelegate;
    private ScheduleDelegate mScheduleDelegate;
    private MessageDelegate mMessageDelegate;
    private UserCenterDelegate mUserCenterDelegate;
    private HomeTabWidget mTabWidget;
    /**
     * The tab shown before any intent is read; handleIntent keeps it when the intent has no INDEX.
     */
    private int mTabIndex = IntentUtils.NB_NEARBY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SizeConstant.init(this);
        setContentView(R.layout.main_tab_activity);
        restoreLogin();
        ViewGroup content = findViewById(R.id.main_tab_content);
        // addTab hides every tab except mTabIndex, so only the home tab is visible until
        // handleIntent runs.
        mHomeDelegate = addTab(content, new HomeDelegate(), IntentUtils.NB_NEARBY, savedInstanceState);
        mScheduleDelegate = addTab(content, new ScheduleDelegate(), IntentUtils.NB_SCHEDULE, savedInstanceState);
        mMessageDelegate = addTab(content, new MessageDelegate(), IntentUtils.NB_QUAN, savedInstanceState);
        mUserCenterDelegate = addTab(content, new UserCenterDelegate(), IntentUtils.NB_USER_CENTER, savedInstanceState);
        mTabWidget = findViewById(R.id.main_tab_bar);
        mTabWidget.setOnBarClickListener(this);
        // From here RunTimeDataManager can call notifyMessageUnReadCount and notifyTabIcon;
        // onDestroy undoes both registrations.
        RunTimeDataManager.getInstance().registerNotifyMember(this);
        RunTimeDataManager.getInstance().registerTabIconNotify(this);
        restoreTabIcons();
        notifyMessageUnReadCount();
        requestUpdateInfo();
        // Comes last because selectTab needs mTabWidget and every mTabViews slot to be set.
        handleIntent(getIntent());
    }

    /**
     * Creates one tab delegate against this activity and attaches its root to the container,
     * visible only when it is the current tab; initWidget runs after the view is in the container.
     * Returning the delegate gives the caller a typed reference for passing events on.
     */
    private <T extends AppDelegate> T addTab(ViewGroup content, T delegate, int index, Bundle savedInstanceState) {
        delegate.setContext(this);
        delegate.create(getLayoutInflater(), content, savedInstanceState);
        mTabViews[index] = delegate.getRootView();
        mTabViews[index].setVisibility(index == mTabIndex ? View.VISIBLE : View.GONE);
        content.addView(mTabViews[index]);
        delegate.initWidget();
        return delegate;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing INDEX extra falls back to the current tab, so such an intent only applies the
        // same selection again. An index outside 0 to 3 matches no view, so every tab is hidden.
        selectTab(intent.getIntExtra(IntentUtils.INDEX, mTabIndex));
        // The login screen opens on top, and this activity is not finished.
        if (intent.getBooleanExtra(IntentUtils.FORCE_LOGIN_OUT, false)) {
            IntentUtils.startLoginActivity(this, true);
        }
        // The route is followed after the tab has been chosen.
        RouteManager.handleRouteMessage(this, intent);
    }

    private void selectTab(int index) {
        // Set first, because showTabIcons reads it to pick the selected or normal icon of each
        // tab.
        mTabIndex = index;
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        mTabWidget.selectShowIndex(index);
        showTabIcons();
    }

    @Override
    public void onTabItemClicked(int index, View v) {
        selectTab(index);
        // the bar draws its own icons after telling us; the server's go on top of them
        mTabWidget.post(new Runnable() {
            @Override
            public void run() {
                showTabIcons();
            }
        });
    }

    /** A login saved by an earlier run: the passport and the user it signed in. */
    private void restoreLogin() {
        // Nothing is done when a login is already live or no passport was saved. A saved passport
        // without saved user info also restores nothing.
        if (RunTimeDataManager.getInstance().isLogined() || TextUtils.isEmpty(PassportUtil.readPassport(getFilesDir()))) {
            return;
        }
        String userInfo = UserInfoUtil.readUserInfo(getFilesDir());
        if (!TextUtils.isEmpty(userInfo)) {
            // The stored text is the server's user JSON; it is turned into the local form before
            // the user is marked as signed in.
            UserInfoLocalData user = DataUtil.copyDataFromServer(JSON.parseObject(userInfo, UserResultData.class));
            RunTimeDataManager.getInstance().saveLoginStatus(true, user);
        }
    }

    /** The tab icons the server sent last time (TabConfig keeps them). */
    private void restoreTabIcons() {
        // The content of temp3.dat in the app's files directory, passed through AESUtil.fromHex.
        // When this yields nothing, the built-in icons stay.
        String saved = AESUtil.fromHex(FileUtils.getFileContent(new File(getFilesDir(), "temp3.dat")));
        if (!TextUtils.isEmpty(saved)) {
            JSONObject config = JSON.parseObject(saved);
            // The recorded md5Str of the saved config goes to RunTimeDataManager before the icons
            // are applied.
            RunTimeDataManager.getInstance().setTabMd5(config.getString("md5Str"));
            TabConfig.updateTabIcon(config, false, this);
        }
    }

    @Override
    public void notifyTabIcon(List<TabItemData> itemDataList) {
        // Only as many labels as both the bar and the list hold are changed. A list of 6 updates
        // tabs 0 to 3, and a list of 2 updates only tabs 0 and 1. An empty txt keeps the old
        // label.
        for (int i = 0; i < mTabViews.length && i < itemDataList.size(); i++) {
            if (!TextUtils.isEmpty(itemDataList.get(i).txt)) {
                ((TextView) mTabWidget.getChildAt(i).findViewById(R.id.tab_txt)).setText(itemDataList.get(i).txt);
            }
        }
        // The pictures come from RunTimeDataManager's list, not from itemDataList.
        showTabIcons();
    }

    private void showTabIcons() {
        List<TabItemData> items = RunTimeDataManager.getInstance().getItemDataList();
        // A null list, or an entry with no URL for the needed state, leaves the bar's own icon
        // untouched.
        for (int i = 0; items != null && i < mTabViews.length && i < items.size(); i++) {
            boolean selected = i == mTabIndex;
            String url = selected ? items.get(i).selectedIcon : items.get(i).icon;
            if (!TextUtils.isEmpty(url)) {
                SimpleDraweeView icon = mTabWidget.getChildAt(i).findViewById(R.id.tab_img);
                // The fallback picture from TAB_ICONS is for the same state and is drawn at 24 dp.
                // Example: with mTabIndex 2, tab 2 loads its selectedIcon with
                // tab_message_selected as fallback, while tabs 0, 1 and 3 load their normal icon
                // and normal fallback.
                ImageDisplayUtil.displayTabIcon(icon, url, TAB_ICONS[i][selected ? 1 : 0], DisplayUtil.dip2px(this, 24));
            }
        }
    }

    /** The unread count of all recent contacts, on the messages tab. */
    @Override
    public void notifyMessageUnReadCount() {
        // The query answers asynchronously; a failure or an exception leaves the badge as it was.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                int unread = 0;
                // Example: three contacts with 40, 50 and 20 unread give 110, which shows as 99+;
                // a total of 0 hides the badge.
                for (RecentContact contact : recents) {
                    unread += contact.getUnreadCount();
                }
                // The badge sits in the bar child whose position is the messages tab's index.
                TextView badge = mTabWidget.getChildAt(IntentUtils.NB_QUAN).findViewById(R.id.tab_unread);
                badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
                badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /** Offers the update when the server has a newer version than this one. */
    private void requestUpdateInfo() {
        HttpClientHelper.requestUpdateInfo(new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                UpdateDataWrap wrap = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, UpdateDataWrap.class);
                // Only a strictly larger versionIndex offers the update, so one equal to the
                // installed versionCode shows nothing. The isFinishing check keeps a late answer
                // from building a dialog for a screen that is already closing.
                if (wrap == null || wrap.data == null || wrap.data.versionIndex <= versionCode() || isFinishing()) {
                    return;
                }
                final UpdateData update = wrap.data;
                DialogUtil.createUpdateDialog(MainTabActivity.this, update, new DialogUtil.DialogActionPerform() {
                    @Override
                    public void doOkAction(Object obj) {
                        // The download address is opened with ACTION_VIEW, which hands it to
                        // whichever app handles that address; cancel does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl)));
                    }

                    @Override
                    public void doCancelAction(Object obj) {
                    }
                });
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
            }
        });
    }

    private int versionCode() {
        try {
            // If the package is not found the version counts as 0, so any positive versionIndex
            // offers the update.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void onStart() {
        // Each hook reaches the delegates before super. Among the lifecycle hooks, the message
        // delegate takes part only in onResume and onDestroy.
        mHomeDelegate.onStart();
        mScheduleDelegate.onStart();
        mUserCenterDelegate.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        mHomeDelegate.onResume();
        mScheduleDelegate.onResume();
        mMessageDelegate.onResume();
        mUserCenterDelegate.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mHomeDelegate.onPause();
        mScheduleDelegate.onPause();
        mUserCenterDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mHomeDelegate.onStop();
        mScheduleDelegate.onStop();
        mUserCenterDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the two registrations from onCreate before the delegates are torn down.
        RunTimeDataManager.getInstance().unRegisterNotifyMember(this);
        RunTimeDataManager.getInstance().unRegisterTabIconNotify(this);
        mHomeDelegate.onDestroy();
        mScheduleDelegate.onDestroy();
        mMessageDelegate.onDestroy();
        mUserCenterDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegates' return values are ignored and super decides whether the key is consumed;
        // only the home and schedule delegates receive keys.
        mHomeDelegate.onKeyDown(keyCode, event);
        mScheduleDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the home and user-center delegates receive every result after super has handled it,
        // so each must check requestCode itself.
        mHomeDelegate.onActivityResult(requestCode, resultCode, data);
        mUserCenterDelegate.onActivityResult(requestCode, resultCode, data);
    }
}
