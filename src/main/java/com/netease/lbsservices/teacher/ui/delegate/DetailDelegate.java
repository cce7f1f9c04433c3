/*
 * Drives a course detail screen: it reads the schedule id from the launching intent, asks
 * DetailPresent for the detail data, and rebuilds the RecyclerView list from the returned bean in
 * onDataChanged. The same data sets the shared price, group and teacher fields that the bottom
 * bar, share, audit and group flows read later. Scroll callbacks fade the title bar, pin a section
 * navigation bar and highlight its tab, and tab taps smooth-scroll to section headers. EventBus
 * events from list items start video, tab jumps and group dialogs, and presenter callbacks update
 * dialogs, buttons and page state. A banner video permanently switches the page to a degraded mode
 * that stops all scroll-driven effects.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.NaviTitleWidget;
import com.netease.lbsservices.teacher.common.widget.loadingDialog.LoadingDialog;
import com.netease.lbsservices.teacher.common.widget.player.NEVideoView2;
import com.netease.lbsservices.teacher.common.widget.player.PlayerHelper;
import com.netease.lbsservices.teacher.common.widget.view.StatusDialog;
import com.netease.lbsservices.teacher.helper.manager.ConnectionChangeHelper;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.manager.SharedHelper;
import com.netease.lbsservices.teacher.helper.manager.interfaces.NetChangeListener;
import com.netease.lbsservices.teacher.helper.present.entity.detail.ApplyData;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.DetailButton;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.DetailV2Bean;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.DetailV2Data;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.ScheduleSuperImageList;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.TeacherSuperImageList;
import com.netease.lbsservices.teacher.helper.util.DialogUtil;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.IView.IDetailView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailParser;
import com.netease.lbsservices.teacher.ui.activity.detail.PaySuccessActivity;
import com.netease.lbsservices.teacher.ui.activity.detail.SharePicActivity;
import com.netease.lbsservices.teacher.ui.adapter.DynamicDetailAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditItemInfo;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditJumpData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.BannerVideoRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailBannerData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailButtonType;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailDividerData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailGroupData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailImageData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemTxtData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailLabelData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailNaviData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailVideoData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.GroupActionData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.GroupMember;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.NaviItemEvent;
import com.netease.lbsservices.teacher.ui.peresent.DetailPresent;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.attachment.CustomMessageType;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import braralix.plugin.education.activity.ChatRoomActivity;
import im.plugin.contact.activity.ContactListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;
import user.common.util.PermissionUtils;

public class DetailDelegate extends AppDelegate implements IDetailView, View.OnClickListener,
        NaviTitleWidget.OnNavIndexSelect, NetChangeListener {
    final public static String TAG = DetailDelegate.class.getSimpleName();


    //=================列表视图===================
    private View mAskButton; //提问
    /**
     * Shown only when the schedule allows visitors (see switchBottomBarState); a tap needs login
     * and then asks the presenter for audit slots.
     */
    private View mAuditButton; //旁听
    private LinearLayoutManager mLinearLayoutManager;
    private DynamicDetailAdapter mAdapter;
    private TextView mHomeDetailTitleName;
    private RelativeLayout mHomeDetailTitle;
    private ImageView mHomeDetailLeftArrow;
    private ImageView mHomeDetailRightArrow;
    private SwipeRefreshLayout mHomeDetailSwipeLayout;
    private RecyclerView mHomeDetailRecycle;
    private NaviTitleWidget mHomeDetailDetailNavi;
    private String mTitleBarText;
    private String mShareTitle;//微信分享title
    private String mShareDesc;//微信分享描述
    private ErrorView mErrorView;
    private ProgressBar mProgressBar;
    //========无规格底部==========
    private RelativeLayout mHomeDetailBottomPanel; //底部按钮（免费+ 原价+ 现价）
    private TextView mHomeDetailBottomCurrentprice;//现价
    private TextView mHomeDetailBottomOriginprice; //原价
    private View mHomeDetailBottomOriginPriceY;
    private TextView mHomeDetailAction;    // 购买
    //=======规格页底部==========
    private LinearLayout mNoGroupPrice; //无团购底部容器
    private LinearLayout mDetailGroupPay; //团购底部容器
    private TextView mDetailBottomTipFull; //拼团已满提示
    private TextView mDetailBottomTipPayLater; //拼团稍后购买提示
    private TextView mDetailSinglePrice1; //单独购买价格
    private TextView mDetailSinglePrice2; //单独购买文案（购买/报名）
    private TextView mDetailMultiPrice1; //发起拼团价格
    private TextView mDetailMultiPrice2; //发起拼团文案
    private FrameLayout mDetailInvitePay; //邀请好友拼课底部容器
    private TextView mDetailInviteTxt; //邀请好友拼课文案
    private LinearLayout mDetailWaitingPay; // 等待付款底部容器
    private TextView mDetailWaitingPayTxt1; // 再发起拼课文案
    private TextView mDetailWaitingPayTxt2; // 等待付款文案
    //===================资源
    private String mTeacherAccid;
    /**
     * Backing list of the adapter; resetDetailData replaces the reference and builds a new adapter
     * around it, so this and mAdapter always point at the latest data.
     */
    private List<Object> mDataList = new ArrayList<>();
    private String mImageUrl;//课程图片链接地址
    private IWXAPI api; // 微信分享
    private String mDistance;
    private StatusDialog mStatusDialog;//声明Toast框

    //================视频======================
    private FrameLayout mNeVideoFrameLayout;
    private NEVideoView2 mNeVideoView;
    /**
     * Once set by downDegradeShow it is never cleared here, so scroll effects and tab events stay
     * off for the rest of the screen's life.
     */
    private boolean isDisablePlay; //退化样式，禁止播放

    //======================LBS参数===================
    private String mCurrentScheduleId;//当前课程的ID
    //====================拼课参数======================
    private String mCurrentPayPriceStr; //价格（字）
    private double mCurrentPayPrice = 0.0d; // 价格（计算）
    private String mGroupPayPriceStr; //团购价格（字）
    private double mGroupPayPrice = 0.0d; // 团购价格（计算）
    private String mOriginPayPriceStr; // 原始价格（字）
    private double mOriginPayPrice = 0.0d; // 原始价格（计算）
    private String mGroupCountStr; //拼课人数（字）
    /**
     * Kept from the previous load when a later response has no grouponActivity, because
     * bindDelegateView only assigns it inside that null check.
     */
    private String mGrouponInfoHashId; // 从课程信息获取
    /**
     * Set when the user leaves for the group detail screen; onResume then reloads all data instead
     * of only checking pay permission.
     */
    private boolean isGroupNeedRefresh; //团状态需要刷新，拼课
    private DetailPresent mDetailPresent;
    private LoadingDialog mLoadingDialog; // loading
    /**
     * Decides in disableActionButton which two prices are shown: value 2 pairs current and group
     * price, any other value pairs original and current price.
     */
    private int mApplyType; //交互模式
    /**
     * Used only by showAfterTime, which clears all its pending callbacks before posting, so at
     * most one delayed tab selection is queued.
     */
    private Handler mHandler = new Handler();
    /**
     * Zero means tab highlights follow scrolling at once; onNavItemClicked sets 200 ms so the
     * highlight only settles after the smooth scroll, and the delayed runnable resets it to 0.
     */
    private int showTimeDelay = 0;

    @Override
    public int getRootLayoutId() {
        return R.layout.home_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Intent extras come first; a VIEW intent then overrides the schedule id with the first
        // path segment of its data URI, e.g. a path of segments "123" and "intro" yields "123". A
        // URI with no segments keeps the extra's value.
        if (getContext().getIntent() != null) {
            // 获取课程ＩＤ参数
            Intent intent = getContext().getIntent();
            mCurrentScheduleId = getContext().getIntent().getStringExtra("SCHEDULE_ID");
            mDistance = getContext().getIntent().getStringExtra("DISTANCE");
            // 通过链接打开时，课程ID取自链接路径
            String intentAction = intent.getAction();
            if (!TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri != null && uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
                    mCurrentScheduleId = uri.getPathSegments().get(0);
                }
            }
        }
        // 绑定隐藏视图
        findViews();
        // Runs after findViews because every listener is attached to a view that findViews has
        // just looked up.
        bindListener();
        initPullRefreshView();
        initRecyclerView();
        // Registered before the first request so no event posted by list items during loading is
        // missed; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //初始化对话框loading
        mLoadingDialog = new LoadingDialog(getContext());
        //网络请求，快速提示
        mStatusDialog = new StatusDialog.Builder(getContext()).build();
        // The presenter needs this view as its callback target, so it is created before the first
        // request; true asks for the full-screen loading state through beforeLoading.
        mDetailPresent = new DetailPresent(getContext(), this);
        //获取详情数据
        mDetailPresent.requestScheduleInfo(mCurrentScheduleId, true);
        //行为统计
        UserBehavior.doTrackTimeAction("detail_enter");
    }

    // 滚动优化
    private LinearSmoothScroller mSmoothScroller;

    /**
     * The swipe layout stays disabled, so pull-to-refresh never fires; it is only used as a
     * container whose visibility the loading states toggle.
     */
    private void initPullRefreshView() {
        // 下拉刷新控件
        mHomeDetailSwipeLayout.setEnabled(false);
    }

    // 初始化列表视图
    private void initRecyclerView() {
        //直线布局参数设置
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        //直线布局管理器设置
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 处理滚动优化
        mSmoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Aligns the target item's top with the top of the list rather than scrolling the
                // minimal amount.
                return SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating to the layout manager lets the scroller know the direction to an item
                // that is not yet laid out.
                return mLinearLayoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                // Adding both overlay heights stops the scroll early by that amount, so the target
                // header ends just below the title bar and the pinned navigation bar instead of
                // under them.
                return super.calculateDyToMakeVisible(view, snapPreference)
                        //加上标题栏及Label栏的高度偏差
                        + mHomeDetailDetailNavi.getHeight()
                        + mHomeDetailTitle.getHeight();
            }
        };

        mHomeDetailRecycle.setLayoutManager(mLinearLayoutManager);
        // Item animations are switched off as well, so rebinding rows after a data reload does not
        // animate.
        mHomeDetailRecycle.setHasFixedSize(true);
        mHomeDetailRecycle.setItemAnimator(null);

        mAdapter = new DynamicDetailAdapter(getContext(), mDataList);
        mHomeDetailRecycle.setAdapter(mAdapter);

        // 处理视频动态吸顶和标题颜色渐变
        mHomeDetailRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取滚动距离
                int scrolledDistance = getScrollYDistance();
                // 退化样式下不再处理
                if (!isDisablePlay) {
                    onTitleAlphaChange(scrolledDistance, DisplayUtil.dip2px(getContext(), 250));
                    // Both updates need the same computed distance, so it is measured once per
                    // scroll event; the title fade runs over the first 250 dp of scrolling.
                    onShowHideChange(scrolledDistance);
                }
            }
        });
    }

    /**
     * Pins the navigation bar once the list item at findNaviAbovePosition has scrolled under the
     * title bar. Example: if that item is first visible and its bottom is at 40 px while the title
     * bar is 56 px high, nearMeet is true and the bar shows; any later first item also shows it.
     */
    private void onShowHideChange(int scrolledDistance) {
        // 判断当前item
        boolean nearMeet = false;
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int findNaviAbove = mAdapter.findNaviAbovePosition();
        // 出现吸顶的时候
        if (firstVisibleItemPosition == findNaviAbove) {
            View firstVisibleChildView = mLinearLayoutManager.findViewByPosition
                    (firstVisibleItemPosition);
            if (mHomeDetailTitle.getHeight() >= firstVisibleChildView.getBottom()) {
                nearMeet = true;
            } else {
                nearMeet = false;
            }
        }
        if (firstVisibleItemPosition > findNaviAbove || (firstVisibleItemPosition == findNaviAbove &&
                nearMeet)) {
            mHomeDetailDetailNavi.setVisibility(View.VISIBLE);
            // Tab tracking only runs while the bar is visible, so label tops are not computed
            // while the page is still near its top.
            onLinkIndexChange(scrolledDistance);
        } else {
            mHomeDetailDetailNavi.setVisibility(View.GONE);
        }
    }

    // 各label的顶部位置
    private int mLabel1Top = 0, mLabel2Top = 0, mLabel3Top = 0;

    private void onLinkIndexChange(int scrolledDistance) {
        int header1 = mAdapter.findHeaderPosition(1);
        int header2 = mAdapter.findHeaderPosition(2);
        int header3 = mAdapter.findHeaderPosition(3);
        int lastItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        // 加上标题栏及导航栏的高度
        scrolledDistance += mHomeDetailDetailNavi.getHeight() + mHomeDetailTitle.getHeight();
        if (lastItem > header1 && mAdapter.dataHasReady(header1 - 1)) {
            mLabel1Top = mAdapter.computerHeightFront(header1 - 1);
        }
        if (lastItem >= header2 && mAdapter.dataHasReady(header2 - 1)) {
            mLabel2Top = mAdapter.computerHeightFront(header2 - 1);
        }
        if (lastItem >= header3 && mAdapter.dataHasReady(header3 - 1)) {
            mLabel3Top = mAdapter.computerHeightFront(header3 - 1);
        }
        // 滚动距离等于label1-label2 之间则
        if (scrolledDistance > mLabel1Top &&
                (mLabel2Top == 0 || scrolledDistance < mLabel2Top)) {//小于 label2开始距离
            showAfterTime(0);
        } else if (mLabel2Top != 0 && scrolledDistance >= mLabel2Top &&
                (mLabel3Top == 0 || scrolledDistance < mLabel3Top)) {
            showAfterTime(1);
        } else if (scrolledDistance >= mLabel3Top && mLabel3Top != 0) {
            showAfterTime(2);
        }
    }

    /**
     * Without a pending tab tap the tab follows the scroll at once. After a tap every scroll event
     * reposts the selection, so it only applies 200 ms after the last scroll event of the smooth
     * scroll.
     */
    private void showAfterTime(final int index) {
        if (showTimeDelay == 0) {
            mHomeDetailDetailNavi.selectShowIndex(index);
        } else {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHomeDetailDetailNavi.selectShowIndex(index);
                    showTimeDelay = 0;
                }
            }, showTimeDelay);
        }
    }

    /**
     * 获取Y滑动的距离
     *
     * @return
     */
    private int getScrollYDistance() {
        int position = mLinearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mLinearLayoutManager.findViewByPosition
                (position);
        // Total height of the rows above the first visible one minus that row's top, e.g. 600 px
        // of rows above and a top of -40 px gives 640 px scrolled.
        return mAdapter.computerHeightFront(position - 1) - firstVisiableChildView.getTop();
    }

    /**
     * 标题栏颜色渐变
     *
     * @param dy
     * @param mHeaderHeight_px
     */
    private void onTitleAlphaChange(int dy, float mHeaderHeight_px) {
        // Beyond the threshold the title is fully opaque; below it the opacity is linear, e.g.
        // half the threshold gives 0.5.
        if (dy > mHeaderHeight_px) {
            setTitleAlpha(1);
        } else {
            float percent = Math.abs(dy) / Math.abs(mHeaderHeight_px);
            setTitleAlpha(percent);
        }
    }

    /**
     * 滑动时标题透明度渐变
     *
     * @param percent
     */
    private void setTitleAlpha(float percent) {
        // The percent maps to 0..255, so 0.5 gives an alpha of 127 for both the title text and the
        // title background.
        int alpha = (int) (255 * percent);
        mHomeDetailTitleName.setTextColor(Color.argb(alpha, 51, 51, 51));
        // The white background is set on every call before its alpha is changed, so the fade
        // always starts from plain white.
        mHomeDetailTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        if (percent == 1) {
            mHomeDetailLeftArrow.setImageResource(R.drawable.detail_navi_left_black);
            mHomeDetailRightArrow.setImageResource(R.drawable.detail_navi_right_black);
            // Fully scrolled: dark arrow icons on a clear circle; otherwise light icons whose
            // backing circles fade out as the title fades in, e.g. alpha 127 gives the circles
            // 128.
            mHomeDetailLeftArrow.getBackground().setAlpha(0);
            mHomeDetailRightArrow.getBackground().setAlpha(0);
        } else {
            mHomeDetailLeftArrow.setImageResource(R.drawable.detail_navi_left);
            mHomeDetailRightArrow.setImageResource(R.drawable.detail_navi_right);
            mHomeDetailTitle.getBackground().setAlpha(alpha);
            mHomeDetailLeftArrow.getBackground().setAlpha(255 - alpha);
            mHomeDetailRightArrow.getBackground().setAlpha(255 - alpha);
        }
    }

    // 绑定事件
    private void bindListener() {
        // Draws the original price with a line through it, since it is shown next to the lower
        // current price.
        mHomeDetailBottomOriginprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mHomeDetailDetailNavi.setOnNavClickListener(this);
        mHomeDetailLeftArrow.setOnClickListener(this);
        mHomeDetailRightArrow.setOnClickListener(this);
        mAskButton.setOnClickListener(this);
        mAuditButton.setOnClickListener(this);
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same schedule id and full-screen loading, exactly as initWidget
                // does.
                mDetailPresent.requestScheduleInfo(mCurrentScheduleId, true);
            }
        });
        //注册微信分享
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        // The same WeChat API instance is passed to SharedHelper.weiChat for both share targets
        // and unregistered in onDestroy.
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 播放器预热
        PlayerHelper.setup(getContext());
    }

    public void onStart() {
        // Paired with onStop, so onNetChange only reaches the player while the screen is started.
        ConnectionChangeHelper.getInstance().addNetChangeListener(this);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    public void onStop() {
        ConnectionChangeHelper.getInstance().removeNetChangeListener(this);
    }

    /**
     * 标题栏点击
     *
     * @param event 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NaviItemEvent event) {
        // Tab taps coming through the event bus are ignored once the page is degraded, matching
        // the scroll listener, which stops updating the navigation bar at that point.
        if (event != null && !isDisablePlay) {
            onNavItemClicked(event.mIndex, event.mTabView);
        }
    }

    /**
     * 视频播放
     *
     * @param event 跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BannerVideoRefresh event) {
        // Only reacts while the video frame is not yet visible, so a second event during playback
        // does not restart it.
        if (event != null && (mNeVideoFrameLayout == null || mNeVideoFrameLayout
                .getVisibility() != View.VISIBLE)) {
            mNeVideoFrameLayout.setVisibility(View.VISIBLE);
            // 播放器隐藏标题栏
            mNeVideoView.setExtraCallback(new NEVideoView2.SimpleExtraCallback() {
                @Override
                public String getTitle() {
                    // A blank title keeps the player's own title bar from showing text over the
                    // video.
                    return "    ";
                }
            });
            PlayerHelper.play(mNeVideoView, event.videoUrl, null);
            // 直接退化样式，不切换到全屏
            downDegradeShow();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupActionData event) {
        if (event != null) {
            // 拼课成员
            if (event.dialogType == 1) {
                UserBehavior.doPtClickAction("detail_grouponpeople",
                        mTitleBarText, mGroupCountStr, mGroupPayPriceStr, mCurrentPayPriceStr);
                mDetailPresent.requestGroupOnMember(mGrouponInfoHashId);
            } else if (event.dialogType == 2) {
                // 拼课说明
                UserBehavior.doPtClickAction("detail_grouponRemind",
                        mTitleBarText, mGroupCountStr, mGroupPayPriceStr, mCurrentPayPriceStr);
                DialogUtil.createGroupNotice(getContext());
            } else if (event.dialogType == 3) {
                // 参与拼课
                UserBehavior.doPtClickAction("detail_grouponParticipate",
                        mTitleBarText, mGroupCountStr, mGroupPayPriceStr, mCurrentPayPriceStr);
                boolean isLogin = RunTimeDataManager.getInstance().isLogined();
                if (!isLogin) {
                    //没有登录，跳转到登录界面
                    IntentUtils.startLoginActivity(getContext(), true);
                } else {
                    DialogUtil.createJoinGroup(getContext(), mCurrentPayPrice, mGroupPayPrice,
                            new DialogUtil.DialogActionPerform() {
                                @Override
                                public void doOkAction(Object data) {
                                    UserBehavior.doPtClickAction("detail_grouponParticipatecf",
                                            mTitleBarText, mGroupCountStr, mGroupPayPriceStr, mCurrentPayPriceStr);
                                    // The second argument is 1 for joining an existing group,
                                    // against 0 when onClick launches a new one; both pass the
                                    // group hash id.
                                    mDetailPresent.requestJoinOrLaunchGroup(mCurrentScheduleId,
                                            1, mGrouponInfoHashId);
                                }

                                @Override
                                public void doCancelAction(Object data) {
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * Called when the banner video starts; forcing the title to percent 0 leaves it transparent
     * with light arrows, and the first tab is selected because tabs no longer follow the scroll.
     */
    private void downDegradeShow() {
        isDisablePlay = true;
        onTitleAlphaChange(0, 250);
        if (mAdapter != null) {
            mAdapter.dowDegradeDelivery();
        }
        mHomeDetailDetailNavi.selectShowIndex(0); //退化后强制首个展示
    }

    public void onResume() {
        // Coming back from the group detail screen reloads everything, since the group state may
        // have changed there; otherwise only the pay permission is checked again.
        if (isGroupNeedRefresh) {
            isGroupNeedRefresh = false;
            mDetailPresent.requestScheduleInfo(mCurrentScheduleId, true);
        } else {
            mDetailPresent.requestPayPermission(mCurrentScheduleId);
        }
    }

    public void onPause() {
        PlayerHelper.pause();
    }

    // 声明周期
    @Override
    public void onDestroy() {
        //行为统计
        HashMap<String, String> attr = new HashMap<>();
        // Reports whether this schedule had group-buy data, based on whether a group hash id was
        // ever received.
        attr.put("isgroup", TextUtils.isEmpty(mGrouponInfoHashId) ? "0" : "1");
        UserBehavior.doExposeAction("detail_enter", attr);
        PlayerHelper.release();
        EventBus.getDefault().unregister(this);
        //反注销分享
        api.unregisterApp();
        // The player, event bus and WeChat registration are released before the base class tears
        // the screen down.
        super.onDestroy();
    }

    /**
     * 设置按钮可点击
     */
    private void setButtonState(boolean isEnable) {
        // Covers the three views that start a purchase; onClick disables them while a free claim
        // is pending and onPayFreeJump turns them back on.
        mHomeDetailAction.setEnabled(isEnable);
        mDetailSinglePrice2.setEnabled(isEnable);
        mDetailSinglePrice1.setEnabled(isEnable);
    }

    // 底部状态处理
    @Override
    public void onClick(View v) {
        // The plain action button and both single-buy views share one flow: login first, then a
        // free claim if the formatted price is "0" (e.g. 0.0 formats as "0"), otherwise the paid
        // route through onPayFreeJump with result 2.
        if (v == mHomeDetailAction || v == mDetailSinglePrice2 || v == mDetailSinglePrice1) {
            boolean isLogin = RunTimeDataManager.getInstance().isLogined();
            if (!isLogin) {
                //没有登录，跳转到登录界面
                IntentUtils.startLoginActivity(getContext(), true);
            } else if ("0".equals(mCurrentPayPriceStr)) {
                // 领取免费
                setButtonState(false);
                mDetailPresent.requestFree(mCurrentScheduleId);
                UserBehavior.doClickAction("detail_applyaffirm", null);
            } else {
                // 付费领取
                onPayFreeJump(2, null);
            }
        } else if (v == mHomeDetailLeftArrow) {
            //左箭头
            UserBehavior.doClickAction("detail_back", null);
            getContext().finish();
        } else if (v == mHomeDetailRightArrow) {
            // 右箭头
            DialogUtil.createSharedDialog(getContext(), true, new DialogUtil.DialogActionPerform() {
                @Override
                public void doOkAction(Object data) {
                    // The share dialog returns the chosen target as an int: 0 share picture, 1
                    // WeChat chat, 2 WeChat moments, 3 the hlhkShare option.
                    int type = (int) data;
                    if (type == 0) {
                        UserBehavior.doClickAction("detail_sharepic", null);
                        //分享截图
                        PermissionUtils.checkAndRequestPermission(getContext(), Manifest
                                        .permission.WRITE_EXTERNAL_STORAGE,
                                2, new PermissionUtils
                                        .PermissionRequestSuccessCallBack() {
                                    @Override
                                    public void onHasPermission() {
                                        String url = SharedHelper.getInstance().makeShareLinkUrl(getContext
                                                (), false, mCurrentScheduleId, mGrouponInfoHashId);
                                        Intent intent = new Intent(getContext(), SharePicActivity
                                                .class);
                                        intent.putExtra("SNAPSHOT_URL", url);
                                        getContext().startActivity(intent);
                                    }
                                });
                    } else if (type == 1) {
                        //微信分享 小会话
                        UserBehavior.doClickAction("detail_wechatshare",
                                null);
                        // Scene 0 and scene 1 are the only difference between the chat and moments
                        // shares; both use the page title and the default description string.
                        SharedHelper.getInstance().weiChat(api, getContext(), 0,
                                mTitleBarText, getContext().getString(R.string
                                        .detail_share_default_des), mCurrentScheduleId, "");
                    } else if (type == 2) {
                        //微信分享 朋友圈
                        UserBehavior.doClickAction("detail_circleshare",
                                null);
                        SharedHelper.getInstance().weiChat(api, getContext(), 1,
                                mTitleBarText, getContext().getString(R.string
                                        .detail_share_default_des), mCurrentScheduleId, "");
                    } else if (type == 3) {
                        SharedHelper.getInstance().hlhkShare(getContext());
                    }
                }

                @Override
                public void doCancelAction(Object data) {
                }
            });
            // Counted when the dialog opens, whatever target is then chosen or if it is cancelled.
            UserBehavior.doClickAction("detail_share", null);

        } else if (v == mAskButton) {
            // 提问
            boolean isLogin = RunTimeDataManager.getInstance().isLogined();
            if (!isLogin) {
                //没有登录，跳转到登录界面
                IntentUtils.startLoginActivity(getContext(), true);
            } else if (!TextUtils.isEmpty(mTeacherAccid)) {
                NimUIKit.startP2PSession(getContext(), mTeacherAccid);
            }
            UserBehavior.doClickAction("detail_refer", null);
        } else if (v == mAuditButton) {
            // 旁听
            boolean isLogin = RunTimeDataManager.getInstance().isLogined();
            if (!isLogin) {
                //没有登录，跳转到登录界面
                IntentUtils.startLoginActivity(getContext(), true);
            } else {
                // 弹窗口请求
                mDetailPresent.requestAuditDetail(mCurrentScheduleId);
            }
            UserBehavior.doClickAction("detail_audit", null);
        } else if (v == mDetailMultiPrice1 || v == mDetailMultiPrice2) {
            // 发起拼团
            UserBehavior.doPtClickAction("detail_grouponLaunch",
                    mTitleBarText, mGroupCountStr, mGroupPayPriceStr, mCurrentPayPriceStr);
            boolean isLogin = RunTimeDataManager.getInstance().isLogined();
            if (!isLogin) {
                //没有登录，跳转到登录界面
                IntentUtils.startLoginActivity(getContext(), true);
            } else {
                // The confirm dialog gets both prices so it can show the single and group price;
                // confirming launches a group with mode 0.
                DialogUtil.createLaunchGroup(getContext(), mCurrentPayPrice, mGroupPayPrice,
                        new DialogUtil.DialogActionPerform() {
                            @Override
                            public void doOkAction(Object data) {
                                UserBehavior.doPtClickAction("detail_grouponLaunchcf",
                                        mTitleBarText, mGroupCountStr, mGroupPayPriceStr, mCurrentPayPriceStr);
                                mDetailPresent.requestJoinOrLaunchGroup(mCurrentScheduleId,
                                        0, mGrouponInfoHashId);
                            }

                            @Override
                            public void doCancelAction(Object data) {
                            }
                        }
                );
            }
        } else if (v == mDetailInvitePay || v == mDetailWaitingPay) {
            // 邀请好友拼课 || 等待付款
            if (v == mDetailInvitePay) {
                UserBehavior.doPtClickAction("detail_grouponInvitation",
                        mTitleBarText, mGroupCountStr, mGroupPayPriceStr, mCurrentPayPriceStr);
            } else if (v == mDetailWaitingPay) {
                UserBehavior.doPtClickAction("detail_grouponPay",
                        mTitleBarText, mGroupCountStr, mGroupPayPriceStr, mCurrentPayPriceStr);
            }
            // Both containers open the same group detail screen; setting the flag makes onResume
            // reload the page on return.
            IntentUtils.startGroupDetailActivity(getContext(), mGrouponInfoHashId);
            isGroupNeedRefresh = true;
        }
    }

    @Override
    public void showError(int errorType) {
        mErrorView.resetFlowTipType(errorType);
        mErrorView.setVisibility(View.VISIBLE);
        mHomeDetailSwipeLayout.setVisibility(View.GONE);
        mHomeDetailTitle.setVisibility(View.GONE);
        mHomeDetailBottomPanel.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean isFull) {
        // Only a full load hides the list and shows the spinner; a partial reload keeps the
        // current content visible.
        if (isFull) {
            mErrorView.setVisibility(View.GONE);
            mHomeDetailSwipeLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterLoading() {
        mErrorView.setVisibility(View.GONE);
        mHomeDetailSwipeLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mHomeDetailSwipeLayout.setRefreshing(false);
        mHomeDetailTitle.setVisibility(View.VISIBLE);
        mHomeDetailBottomPanel.setVisibility(View.VISIBLE);
    }

    // IDetailView  ====
    @Override
    public void onPayApplySuccess(ApplyData applyData) {
        // 报名成功
        mLoadingDialog.loadSuccess("报名待审核");
        // A successful application turns the bottom bar into the single disabled button with the
        // applied text.
        disableActionButton("已报名");
    }

    @Override
    public void onPayApplyFailure(String message) {
        // Without a server message the loading dialog shows its own failure state; with one, the
        // dialog is closed and the message is shown in a long toast.
        if (TextUtils.isEmpty(message)) {
            mLoadingDialog.loadFail("报名失败");
        } else {
            mLoadingDialog.cancel();
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAuditInfoReply(AuditDetailData data) {
        if (data == null) {
            // 错误
            mStatusDialog.show("申请旁听失败");
        } else if (data.data.applied) {
            // 已报名
            mStatusDialog.show("课程订单支付中/已报名，无需预约旁听");
        } else if (data.data.visitor) {
            // 已申请
            mStatusDialog.show("该课程已参加过旁听");
        } else {
            // 返回信息格式化
            List<DetailItemData> items = mAdapter.getScheduleList();
            final List<AuditItemInfo> dialogListData = ServerDataFormatUtils.createDialogListData
                    (mCurrentScheduleId, data.data.currentOnlineOpen, data.data.nextOnlineClass, items);
            // An empty slot list shows nothing at all, neither dialog nor message.
            if (dialogListData != null && dialogListData.size() > 0) {
                // 弹窗
                DialogUtil.createAuditDialog(getContext(), dialogListData, new DialogUtil
                        .DialogActionPerform() {
                    @Override
                    public void doCancelAction(Object data) {
                        UserBehavior.doClickAction("schedule_auditcancel", null);
                    }

                    @Override
                    public void doOkAction(Object data) {
                        // 回调结果
                        int position = (int) data;
                        UserBehavior.doClickAction("detail_auditaffirm", null);
                        // The dialog returns the chosen row index; it is checked against the list
                        // size before the row's schedule and class ids are sent, and the jump data
                        // travels with the request back to onAuditApplySuccess.
                        if (dialogListData != null && dialogListData.size() > position) {
                            AuditJumpData detailData = createJumpData(dialogListData.get(position));
                            mDetailPresent.requestAuditApply(dialogListData.get(position).scheduleId,
                                    dialogListData.get(position).classId, detailData);
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies only the fields that ChatRoomActivity needs once the audit application succeeds.
     */
    private AuditJumpData createJumpData(AuditItemInfo dialogData) {
        AuditJumpData detailData = new AuditJumpData();
        detailData.mRoomId = dialogData.roomId;
        detailData.mRoomTitle = dialogData.mainTitle;
        // mType is the field onAuditApplySuccess compares with 0 to decide whether to enter the
        // room at once.
        detailData.mType = dialogData.type;
        detailData.mRtmpPullUrl = dialogData.rtmpPullUrl;
        detailData.mNo = dialogData.no;
        return detailData;
    }

    @Override
    public void onAuditApplySuccess(final AuditJumpData data) {
        // 成功
        mStatusDialog.show("旁听报名成功");
        // 正在直播
        if (data != null && data.mType == 0 && !TextUtils.isEmpty(data.mRoomId) && !TextUtils
                .isEmpty(data.mRtmpPullUrl)) {
            UserBehavior.doClickAction("detail_auditnow", null);
            JSONObject extra = new JSONObject();
            extra.put("param_rtmp", data.mRtmpPullUrl);
            extra.put("param_desc", data.mNo);
            extra.put("param_time", "");
            extra.put("param_title", data.mRoomTitle);
            extra.put("param_start", true);
            // The room id is passed as both of the first two arguments, with the playback details
            // packed into the JSON extra string.
            ChatRoomActivity.start(getContext(), data.mRoomId, data.mRoomId, 1, extra.toString(), null);
        }
    }

    @Override
    public void onAuditApplyFailure(String message) {
        // 更新状态
        if (TextUtils.isEmpty(message)) {
            mStatusDialog.show("旁听报名失败");
        } else {
            mStatusDialog.show(message);
        }
    }

    @Override
    public void onPayActionEnable(boolean enable) {
        // Enabling re-attaches the click listener that disableActionButton removed and restores
        // the apply text and active background.
        if (mHomeDetailAction != null) {
            if (enable) {
                mHomeDetailAction.setOnClickListener(this);
                mHomeDetailAction.setText("去报名");
                mHomeDetailAction.setBackgroundResource(R.drawable.detail_panel_button_bg_action);
            } else {
                disableActionButton("已报名");
            }
        }
    }

    @Override
    public void onPayFreeJump(int result, String data) {
        // Re-enables the buttons for every result, and the order data is built before the branch
        // even though only results 1 and 2 use it; any other result value only re-enables.
        setButtonState(true);
        //构造参数
        String dataForSubmitOrder = DetailParser.buildData(mTitleBarText, mAdapter
                .getDetailSubDescription(), mAdapter.getDetailPicUrl(), mCurrentPayPriceStr,
                mCurrentScheduleId, mAdapter.getFirstLesson(), mTeacherAccid);
        HashMap<String, String> attr = new HashMap<>();
        attr.put("name", mTitleBarText);
        if (result == 1) {//领取成功信令
            Intent intent = new Intent(getContext(), PaySuccessActivity.class);
            intent.putExtra("data", dataForSubmitOrder);
            getContext().startActivity(intent);
            UserBehavior.doClickAction("detail_apply", attr);
        } else if (result == 2) {
            //进入购买流程
            IntentUtils.startPayRouteActivity(getContext(), dataForSubmitOrder);
            UserBehavior.doClickAction("detail_apply", attr);
        } else if (result == -1) {
            //服务器异常
            if (data == null || data.equals("")) {
                Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGroupActivitySuccess(String data) {
        // 拼课成功，跳转拼课详情
        IntentUtils.startGroupDetailActivity(getContext(), data);
        // data is handed to the group detail screen as its group id; the flag makes onResume
        // reload when the user returns.
        isGroupNeedRefresh = true;
    }

    @Override
    public void onGroupActivityFailure(String data) {
        Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupMemberShow(List<GroupMember> data) {
        DialogUtil.createGroupMember(getContext(), data);
    }

    @Override
    public void updateGroupState() {
        // false asks for a reload without the full-screen loading state, so the current list stays
        // visible.
        mDetailPresent.requestScheduleInfo(mCurrentScheduleId, false);
    }

    /**
     * Collapses the bottom bar to the single-button layout with a disabled look and no click
     * listener. Example: applyType 2 with current "99" and group "59" shows 59 with 99 struck
     * through; any other type shows the current price with the original struck through.
     */
    public void disableActionButton(String disableText) {
        mDetailBottomTipPayLater.setVisibility(View.GONE);
        mDetailGroupPay.setVisibility(View.GONE);
        mNoGroupPrice.setVisibility(View.VISIBLE);
        if (mApplyType == 2) {
            initTwoPrice(mCurrentPayPriceStr, mGroupPayPriceStr);
        } else {
            initTwoPrice(mOriginPayPriceStr, mCurrentPayPriceStr);
        }
        mHomeDetailAction.setVisibility(View.VISIBLE);
        mHomeDetailAction.setBackgroundResource(R.drawable.detail_panel_button_disable_bg);
        mHomeDetailAction.setOnClickListener(null);
        mHomeDetailAction.setText(disableText);
    }

    //高价 上 低价 下
    private void initTwoPrice(String big, String small) {
        // The lower price is always shown; the higher one only appears when the two strings
        // differ, and a null lower price hides it too.
        mHomeDetailBottomCurrentprice.setText(small);
        if (small != null && !small.equals(big)) {
            mHomeDetailBottomOriginprice.setVisibility(View.VISIBLE);
            mHomeDetailBottomOriginPriceY.setVisibility(View.VISIBLE);
            mHomeDetailBottomOriginprice.setText(big);
        } else {
            mHomeDetailBottomOriginPriceY.setVisibility(View.GONE);
            mHomeDetailBottomOriginprice.setVisibility(View.GONE);
        }
    }

    /**
     * 标题栏点击
     *
     * @param index 位置
     */
    @Override
    public void onNavItemClicked(int index, View v) {
        // 获取对应的item
        if (index == 0) { //课程介绍
            //接下来要移动到的位置
            // 滚动动画优化
            int findHeaderPosition = mAdapter.findHeaderPosition(1);
            // A missing section header leaves the list and the tab untouched.
            if (findHeaderPosition == -1) return;
            // Stopping the running fling first keeps it from fighting the new smooth scroll.
            mHomeDetailRecycle.stopScroll();
            mSmoothScroller.setTargetPosition(findHeaderPosition);
            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
        } else if (index == 1) { //教师介绍
            // 滚动动画优化
            int findHeaderPosition = mAdapter.findHeaderPosition(2);
            if (findHeaderPosition == -1) return;
            mHomeDetailRecycle.stopScroll();
            mSmoothScroller.setTargetPosition(findHeaderPosition);
            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
        } else if (index == 2) { //课程大纲
            // 滚动动画优化
            int findHeaderPosition = mAdapter.findHeaderPosition(3);
            if (findHeaderPosition == -1) return;
            mHomeDetailRecycle.stopScroll();
            mSmoothScroller.setTargetPosition(findHeaderPosition);
            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
        }
        // Set after starting the scroll so the scroll events it causes update the tab only after a
        // 200 ms pause, while the tapped tab is selected right away.
        showTimeDelay = 200;
        mHomeDetailDetailNavi.selectShowIndex(index);
    }

    /**
     * 查看服务器数据并分发
     */
    @Override
    public void onDataChanged(DetailV2Bean data, boolean needGroupRefresh) {
        try {
            // A null bean or data skips the rebuild, and the empty check below then shows the
            // error page if nothing was ever loaded.
            if (null != data && null != data.data) {
                final List<Object> list = new ArrayList<>();
                DetailV2Data resData = data.data;
                // 设置公用字段
                bindDelegateView(resData, needGroupRefresh);
                // 轮播图数据适配
                DetailBannerData detailBannerData = new DetailBannerData();
                detailBannerData.imageUrl = resData.scheduleInfo.imageUrl;
                detailBannerData.classPackImage = resData.scheduleInfo.classPackImage;
                detailBannerData.videoUrl = resData.scheduleInfo.videoUrl;
                // 轮播图
                list.add(detailBannerData);
                // 基础信息
                DetailInfoData detailInfoData = ServerDataFormatUtils.createInfoData(resData, mDistance);
                list.add(detailInfoData);
                // 拼课入口
                DetailGroupData detailGroupData = ServerDataFormatUtils.createGroupData(resData);
                if (detailGroupData != null) {
                    list.add(detailGroupData);
                }
                // 课程信息
                // 标题栏
                list.add(new DetailNaviData());
                // label=1课程介绍
                list.add(new DetailLabelData("课程介绍"));
                // 条状介绍
                boolean isImageShow = false;
                List<ScheduleSuperImageList> scheduleSuperImageLists = null;
                if (resData.scheduleInfo != null) {
                    scheduleSuperImageLists = resData.scheduleInfo.scheduleSuperImageList;
                }
                // Section images take priority: only if no image passes checkImageAvailable are
                // the text rows used instead.
                if (null != scheduleSuperImageLists && scheduleSuperImageLists.size() > 0) {
                    //课程介绍的超级图片处理
                    for (ScheduleSuperImageList sSuperImage : scheduleSuperImageLists) {
                        if (checkImageAvailable(sSuperImage.superImage, sSuperImage.superImageWHRatio)) {
                            DetailImageData detailImageData = new DetailImageData(sSuperImage
                                    .superImage, sSuperImage.superImageWHRatio);
                            list.add(detailImageData);
                            isImageShow = true;
                        }
                    }
                }
                if (!isImageShow) {
                    List<DetailItemTxtData> ItemTxtData = ServerDataFormatUtils.createKCJSData
                            (resData);
                    list.addAll(ItemTxtData);
                }
                // 分割线
                list.add(new DetailDividerData());
                // 教师介绍
                list.add(new DetailLabelData("教师介绍"));
                // 教师介绍插入视频
                List<DetailVideoData> detailVideoData = ServerDataFormatUtils.createVideoListData
                        (resData);
                // Teacher videos come straight after the teacher label and before the teacher
                // images or text.
                if (detailVideoData != null && detailVideoData.size() > 0) {
                    list.addAll(detailVideoData);
                }
                //教师介绍的superImage
                boolean isImageShowInTeacherIntro = false;
                List<TeacherSuperImageList> teacherSuperImageLists = resData.teacherInfo
                        .teacherSuperImageList;
                if (null != teacherSuperImageLists
                        && teacherSuperImageLists.size() > 0) {
                    for (TeacherSuperImageList sSuperImage : teacherSuperImageLists) {
                        if (checkImageAvailable(sSuperImage.superImage, sSuperImage.superImageWHRatio)) {
                            DetailImageData detailImageData = new
                                    DetailImageData(sSuperImage.superImage,
                                    sSuperImage.superImageWHRatio);
                            list.add(detailImageData);
                            isImageShowInTeacherIntro = true;
                        }
                    }
                }
                if (!isImageShowInTeacherIntro) {
                    List<DetailItemTxtData> ItemTxtData = ServerDataFormatUtils.createJSJSData
                            (resData);
                    list.addAll(ItemTxtData);
                }
                // 课程大纲
                List<DetailItemData> detailItemData = ServerDataFormatUtils.createItemDatas
                        (resData);
                // The outline section, with its divider and label, is only added when there are
                // outline rows, which is also the only case where the automatic jump to it is
                // scheduled.
                if (detailItemData != null && detailItemData.size() > 0) {
                    // 分割线
                    list.add(new DetailDividerData());
                    list.add(new DetailLabelData("课程大纲"));
                    list.addAll(detailItemData);
                    // Scheduled before the adapter is replaced, but its 200 ms delay means the
                    // jump runs against the new list.
                    autoScrollToOutline();
                }
                // 按钮
                if (data.data.scheduleInfo.status == 3) { //结束就禁用掉
                    disableActionButton("已结束");
                }
                resetDetailData(list);
                // Follows resetDetailData, which has just installed a fresh adapter on the new
                // list.
                mAdapter.notifyDataSetChanged();
            }

            //课程再次为空则是错误流程
            if (mDataList != null && mDataList.size() == 0) {
                // An empty list after the rebuild, including when no data arrived on the first
                // load, is treated as a load error.
                showError(1);
            }
        } catch (Exception e) {
            // 解析异常
            Toast.makeText(getContext(), getContext().getResources().getString(R.string
                    .parse_data_error), Toast.LENGTH_SHORT).show();
            // Any exception while reading the nested data, such as a null nested object, shows a
            // parse-error toast and the error page.
            showError(1); //发生意外解析错误
        }
    }

    private void resetDetailData(List<Object> list) {
        mDataList = list;
        mAdapter = new DynamicDetailAdapter(getContext(), mDataList);
        mHomeDetailRecycle.setAdapter(mAdapter);
    }

    // 需要时自动滚动到大纲
    private void autoScrollToOutline() {
        // Only screens opened with this extra set to true jump to the outline; the default is
        // false.
        boolean needScrollOutline = getContext().getIntent().getBooleanExtra("EXTRA_HLHK_NEED_SCROLL_OUTLINE", false);
        if (needScrollOutline) {
            Timer timer = new Timer();
            // The timer fires off the main thread, so the jump is posted back to the UI thread
            // before it touches the list; index 2 targets the outline header.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onNavItemClicked(2, null);
                        }
                    });
                }
            }, 200);
        }
    }

    private boolean checkImageAvailable(String superImageUrl, double width2heightRatio) {
        // An image row needs both a non-empty URL and a non-zero width-to-height ratio; e.g. a
        // ratio of 0 rejects the image and lets the section fall back to text.
        if (!TextUtils.isEmpty(superImageUrl) && width2heightRatio != 0) {
            return true;
        }
        return false;
    }

    // 绑定delegate字段
    private void bindDelegateView(DetailV2Data detailV2Data, boolean needGroupRefresh) {
        // 页面title
        mTitleBarText = detailV2Data.scheduleInfo.courseName + " " + detailV2Data.scheduleInfo.name;
        mImageUrl = detailV2Data.scheduleInfo.imageUrl;
        mHomeDetailTitleName.setText(mTitleBarText);
        //标题数据
        if (detailV2Data.grouponActivity != null) {
            mGrouponInfoHashId = detailV2Data.grouponActivity.grouponInfoHashId;//拼课信息
            mShareTitle = detailV2Data.grouponActivity.shareTitle;
            mShareDesc = detailV2Data.grouponActivity.shareDesc;
        }
        if (detailV2Data.scheduleInfo != null) {
            mCurrentPayPrice = detailV2Data.scheduleInfo.currentPrice;
            // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 100.0 gives "100"
            // and 59.9 gives "59.9"; these strings are what the price views and the "0" free check
            // compare.
            mCurrentPayPriceStr = new DecimalFormat("#.##").format(mCurrentPayPrice);
            mGroupPayPrice = detailV2Data.scheduleInfo.grouponPrice;
            mGroupPayPriceStr = new DecimalFormat("#.##").format(mGroupPayPrice);
            mOriginPayPrice = detailV2Data.scheduleInfo.originalPrice;
            mOriginPayPriceStr = new DecimalFormat("#.##").format(mOriginPayPrice);
            mGroupCountStr = "" + detailV2Data.scheduleInfo.grouponCount;
            mApplyType = detailV2Data.scheduleInfo.applyType;
        }
        // 底部状态处理
        switchBottomBarAction(detailV2Data.buttonList);
        switchBottomBarState(detailV2Data);
        //刷新拼团状态
        refreshGroupState(detailV2Data.buttonList, needGroupRefresh);
    }


    /**
     * 刷新拼团状态
     */
    private void refreshGroupState(List<DetailButton> buttonDatas, boolean needGroupCheck) {
        // Only a two-button response with the refresh flag set triggers the pay permission check.
        if (buttonDatas != null && buttonDatas.size() == 2 && needGroupCheck) {
            mDetailPresent.requestPayPermission(mCurrentScheduleId);
        }
    }

    /**
     * 切换底部按钮状态(按钮状态与数量有关)
     */
    private void switchBottomBarAction(List<DetailButton> buttonDatas) {
        // A null or empty button list leaves the bottom bar exactly as it was.
        if (buttonDatas != null && buttonDatas.size() > 0) {
            //隐藏稍后购买提示
            mDetailBottomTipPayLater.setVisibility(View.GONE);
            int actionBtnType = buttonDatas.get(0).buttonType;
            int size = buttonDatas.size();
            final DetailButton detailButtonData = buttonDatas.get(0);
            // With one button: apply, applied and pay use the single-price bar, where the pay type
            // swaps the action button for the waiting-pay container; the invite type shows the
            // invite container with the server's text.
            if (size == 1) {
                // 去报名、已报名、去支付、邀请好友（底部显示一个按钮）
                if (actionBtnType == DetailButtonType.GoApply.getValue()
                        || actionBtnType == DetailButtonType.Applied.getValue()
                        || actionBtnType == DetailButtonType.GOPay.getValue()) {
                    mNoGroupPrice.setVisibility(View.VISIBLE);
                    if (actionBtnType != DetailButtonType.GOPay.getValue()) {
                        mHomeDetailAction.setVisibility(View.VISIBLE);
                        mDetailWaitingPay.setVisibility(View.GONE);
                    } else {
                        mHomeDetailAction.setVisibility(View.GONE);
                        mDetailWaitingPay.setVisibility(View.VISIBLE);
                    }
                    mDetailGroupPay.setVisibility(View.GONE);
                    mDetailInvitePay.setVisibility(View.GONE);
                    mHomeDetailBottomCurrentprice.setText(mCurrentPayPriceStr);
                    // 有优惠时显示原价
                    if (!mCurrentPayPriceStr.equals(mOriginPayPriceStr)) {
                        mHomeDetailBottomOriginprice.setVisibility(View.VISIBLE);
                        mHomeDetailBottomOriginPriceY.setVisibility(View.VISIBLE);
                        mHomeDetailBottomOriginprice.setText(mOriginPayPriceStr);
                    } else {
                        mHomeDetailBottomOriginPriceY.setVisibility(View.GONE);
                        mHomeDetailBottomOriginprice.setVisibility(View.GONE);
                    }
                    //设置状态
                    if (actionBtnType != DetailButtonType.GOPay.getValue()) {
                        mHomeDetailAction.setOnClickListener(DetailDelegate.this);
                    } else {
                        mDetailWaitingPay.setOnClickListener(DetailDelegate.this);
                    }
                } else if (actionBtnType == DetailButtonType.INVITE.getValue()) {
                    // 邀请好友（团购）,底部扩展
                    mNoGroupPrice.setVisibility(View.GONE);
                    mHomeDetailAction.setVisibility(View.GONE);
                    mDetailGroupPay.setVisibility(View.GONE);
                    mDetailInvitePay.setVisibility(View.VISIBLE);
                    mDetailWaitingPay.setVisibility(View.GONE);
                    mDetailInvitePay.setOnClickListener(DetailDelegate.this);
                    mDetailInviteTxt.setText(detailButtonData.text);
                } else {
                    //错误情况
                    Toast.makeText(getContext(), String.format(getContext().getString(R.string
                            .detail_group_error), actionBtnType), Toast.LENGTH_SHORT).show();
                    // An unknown first button type shows the type number in a toast and leaves the
                    // rest of the bar unchanged.
                    return;
                }
            } else if (size >= 2) {
                // 发起拼团、去报名（底部显示两个按钮）
                if (actionBtnType == DetailButtonType.LAUNCH.getValue() ||
                        actionBtnType == DetailButtonType.GoApply.getValue()) {
                    mNoGroupPrice.setVisibility(View.GONE);
                    mHomeDetailAction.setVisibility(View.GONE);
                    mDetailWaitingPay.setVisibility(View.GONE);
                    mDetailGroupPay.setVisibility(View.VISIBLE);
                    mDetailInvitePay.setVisibility(View.GONE);
                    for (int i = 0; i < 2; i++) {
                        initGroupButton(buttonDatas.get(i));
                    }
                    mDetailSinglePrice1.setOnClickListener(DetailDelegate.this);
                    mDetailSinglePrice2.setOnClickListener(DetailDelegate.this);
                    mDetailMultiPrice1.setOnClickListener(DetailDelegate.this);
                    mDetailMultiPrice2.setOnClickListener(DetailDelegate.this);
                    mDetailBottomTipPayLater.setVisibility(View.VISIBLE);
                } else {
                    //错误情况
                    Toast.makeText(getContext(), String.format(getContext().getString(R.string
                            .detail_group_error), actionBtnType), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    /**
     * 切换“去报名”、拼团、单独购买的流程分支
     *
     * @param buttonData
     */
    private void initGroupButton(DetailButton buttonData) {
        //主要区分里面的文案
        int type = buttonData.buttonType;
        // Only the launch and apply types change text; any other type leaves both price views as
        // they were.
        if (type == DetailButtonType.LAUNCH.getValue()) {
            //发起拼课
            String presentPrice = "¥ " + mGroupPayPriceStr;
            mDetailMultiPrice1.setText(formatPrice(presentPrice));
            mDetailMultiPrice2.setText(buttonData.text);
        } else if (type == DetailButtonType.GoApply.getValue()) {
            //单独购买
            String presentPrice = "¥ " + mCurrentPayPriceStr;
            mDetailSinglePrice1.setText(formatPrice(presentPrice));
            mDetailSinglePrice2.setText(buttonData.text);
        }
    }


    /**
     * 价格金额显示优化
     *
     * @param presentPrice 预报名价钱字符串
     */
    private SpannableStringBuilder formatPrice(String presentPrice) {
        SpannableStringBuilder builder = new SpannableStringBuilder(presentPrice);
        // The first two characters are the "¥ " prefix added by initGroupButton, drawn at 11 dip,
        // and the amount after them at 18 dip, e.g. "¥ 59.9" shows 59.9 in the larger size.
        builder.setSpan(new AbsoluteSizeSpan(11, true), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(18, true), 2, presentPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 切换底部“提问”、“旁听”
     * 抽出来单独处理。（单独处理，是因为通过按钮状态不能解决和它们的组合情况）
     */
    private void switchBottomBarState(DetailV2Data detailV2Data) {
        //处理旁听是否允许？
        boolean enableVisitor = detailV2Data.scheduleInfo.enableVisitor;
        // The audit button follows the schedule's visitor flag on every load.
        if (enableVisitor) {
            mAuditButton.setVisibility(View.VISIBLE);
        } else {
            mAuditButton.setVisibility(View.GONE);
        }
        //处理提问操作
        boolean enableFaQ = false;
        // The teacher account is only stored when non-empty, so the ask button shows only when a
        // chat partner exists.
        if (detailV2Data.teacherInfo.teacherAccid != null &&
                !TextUtils.isEmpty(detailV2Data.teacherInfo.teacherAccid)) {
            //可提问
            enableFaQ = true;
            mTeacherAccid = detailV2Data.teacherInfo.teacherAccid;
        }
        if (enableFaQ) {//可以点击事件，并为按钮可见
            mAskButton.setVisibility(View.VISIBLE);
            mAskButton.setOnClickListener(this);
        } else {
            mAskButton.setVisibility(View.GONE);
        }
    }

    // 绑定隐藏视图
    private void findViews() {
        //=====隐藏视图======
        //底部隐藏
        mAskButton = get(R.id.home_detail_bottom_panel_ask); // 提问
        // Every view used elsewhere is looked up here once, so this must run before bindListener,
        // initRecyclerView and any data callback.
        mAuditButton = get(R.id.home_detail_bottom_panel_audit); // 旁听
        //顶部标题
        mHomeDetailTitle = get(R.id.home_detail_title);
        //左箭头
        mHomeDetailLeftArrow = get(R.id.home_detail_left_arrow);
        //右箭头
        mHomeDetailRightArrow = get(R.id.home_detail_right_arrow);
        //头部标题
        mHomeDetailTitleName = get(R.id.home_detail_title_name);
        //底部信息
        mHomeDetailBottomPanel = get(R.id.home_detail_bottom_panel);
        //现价
        mHomeDetailBottomCurrentprice = get(R.id.home_detail_bottom_currentprice);
        //原价
        mHomeDetailBottomOriginprice = get(R.id.home_detail_bottom_oldprice);
        mHomeDetailBottomOriginPriceY = get(R.id.home_detail_bottom_oldprice_y);
        //购买
        mHomeDetailAction = get(R.id.home_detail_action);
        //下拉刷新布局(base)
        mHomeDetailSwipeLayout = get(R.id.home_detail_swipeLayout);
        //列表层（base）
        mHomeDetailRecycle = get(R.id.home_detail_recycle);
        //自定义锚点导航
        mHomeDetailDetailNavi = get(R.id.home_detail_detail_navi);
        mErrorView = get(R.id.detail_error_page);
        mProgressBar = get(R.id.detail_loading_progress);
        mNeVideoFrameLayout = get(R.id.video_view_parent);
        mNeVideoView = get(R.id.video_view);
        //==========拼课部分======================
        //=========无拼课部分=============
        mNoGroupPrice = get(R.id.no_group_price);
        //==========规格页底部==========
        // 1.拼单价按钮容器
        mDetailGroupPay = get(R.id.detail_group_pay);
        // 购买价格
        mDetailSinglePrice1 = get(R.id.detail_single_price_1);
        // 单独购买
        mDetailSinglePrice2 = get(R.id.detail_single_price_2);
        // 发起拼课价格
        mDetailMultiPrice1 = get(R.id.detail_multi_price_1);
        // 发起拼课
        mDetailMultiPrice2 = get(R.id.detail_multi_price_2);
        //2.邀请好友按钮容器
        mDetailInvitePay = get(R.id.detail_invite_pay);
        // 邀请好友
        mDetailInviteTxt = get(R.id.detail_invite_txt);
        //3.等待付款
        mDetailWaitingPay = get(R.id.detail_waiting_pay);
        // 再发起拼课
        mDetailWaitingPayTxt1 = get(R.id.detail_waiting_pay_txt_1);
        // 等待付款
        mDetailWaitingPayTxt2 = get(R.id.detail_waiting_pay_txt_2);
        // 全额提示
        mDetailBottomTipFull = get(R.id.detail_bottom_tip_full);
        // 稍后购买提示
        mDetailBottomTipPayLater = get(R.id.detail_bottom_tip_pay_later);
    }

    // 系统事件

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result data is handled; contact type 1 opens a P2P chat and
        // type 2 a team chat, each carrying this course as a card, while any other type does
        // nothing.
        if (requestCode == 1 && data != null) {
            String contactId = data.getStringExtra(ContactListActivity.EXTRA_CONTACT_ID);
            int shareType = data.getIntExtra(ContactListActivity.EXTRA_CONTACT_TYPE, 0);
            if (shareType == 1) {
                NimUIKitImpl.startP2PSessionWithShare(getContext(), contactId, mCurrentScheduleId,
                        mTitleBarText, mCurrentPayPriceStr, mImageUrl, CustomMessageType.COURSE);
            } else if (shareType == 2) {
                NimUIKitImpl.startTeamSessionWithShare(getContext(), contactId, mCurrentScheduleId,
                        mTitleBarText, mCurrentPayPriceStr, mImageUrl, CustomMessageType.COURSE);
            }
        }
    }

    @Override
    public void onNetChange(int status, boolean isConnected) {
        // Disconnections are ignored; on a connection the player is told whether the status equals
        // 0.
        if (isConnected) {
            PlayerHelper.onNetTypeChanged(status == 0);
        }
    }
}
