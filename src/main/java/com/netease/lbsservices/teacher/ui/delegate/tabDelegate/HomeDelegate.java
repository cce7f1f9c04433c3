/*
 * Drives the teacher home tab: a RecyclerView whose rows mix header cards, a subject label row and
 * paged course items, plus a sticky subject tab bar and a filter popup. Loading runs as a chain of
 * callbacks. A location fix calls requestTitleData, onTitleBarDataReceived asks for the header,
 * onHeaderArrival asks for a page, and onDataChanged turns the header JSON and MainBean into rows
 * in mDataList, the list the adapter shares. beforeLoading and afterLoading bracket each load, and
 * afterLoading switches paging from Step 1 to Step 2 once Step 1 runs out. Tab clicks, filter
 * choices and EventBus events drop the item rows and request page 1 for the chosen subject.
 */
package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.base.service.LocationService;
import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.HLHKLoadingView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabLayout;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabScrollView;
import com.netease.lbsservices.teacher.helper.config.TabConfig;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.filter.CourseFilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.helper.present.entity.main.ClassInfoItem;
import com.netease.lbsservices.teacher.helper.present.entity.main.HomeLabel;
import com.netease.lbsservices.teacher.helper.present.entity.main.MainBean;
import com.netease.lbsservices.teacher.ui.IView.IHomeView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.adapter.DynamicHomeAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.BannerData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.CommonHeaderData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ErrorData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FilterScroll;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FooterData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HorizontalData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ItemRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OpenClassData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;
import com.netease.lbsservices.teacher.ui.peresent.tabPresent.HomePresent;
import com.netease.lbsservices.teacher.ui.popup.FilterPopupWindow;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;

/**
 * 教师端首页
 */

public class HomeDelegate extends AppDelegate implements IHomeView, View.OnClickListener, ActivityTabLayout.OnItemClickedListener {
    public final static String TAG = HomeDelegate.class.getSimpleName();
    public final static int OFFLINE = 1;
    public final static int ONLINE = 2;
    /**
     * Paging phase sent with every page request: it starts at 1, afterLoading moves it to 2 once
     * phase 1 has no next page, and resetValue puts it back to 1.
     */
    public int Step = 1;
    /**
     * JSON keys and itemId values read from the header response; an itemId that matches none of
     * the four template tags is skipped by createHeaderFactory.
     */
    private static final String TAB_ICON = "tabIcon";
    private static final String COMMON_HEADER_TAG = "commonHeader";
    private static final String HORIZONTAL_TAG = "horizontalView";
    private static final String OPEN_TAG = "openClass";
    private static final String BANNER_TAG = "banner";
    private static final String TEMPLATE_TAG = "itemId";
    private static final String LIST_WRAP = "items";
    private static final String DATA_TAG = "data";
    private ActivityTabLayout mActivityTabLayout;
    private ActivityTabScrollView mTabScrollView;
    private ErrorView mErrorView;
    private TextView mFilterTextView;
    private HLHKLoadingView mProgressBar;
    private View mTabHeadLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private DynamicHomeAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Subject sent with every request; each reload sets it back to -1, and a tab or filter pick
     * replaces it with that label's subjectId.
     */
    private int mSubjectId = -1;
    private CourseFilterBean mCourseFilterBean;
    private LocationService locService;
    private HomeLocationListener mHomeListener = new HomeLocationListener();
    /**
     * Set from the last parsed page, and forced to true by afterLoading when it starts phase 2, so
     * load-more keeps going.
     */
    private boolean hasNext = false;
    /**
     * Next page to ask for on load-more; onDataChanged adds one per parsed page, so after page 1
     * arrives it is 2 and the next load-more requests page 2.
     */
    private int mRequestPageIndex = 1;
    /**
     * The same list object is handed to every DynamicHomeAdapter, so rows added or removed here
     * appear once the adapter is notified.
     */
    private List<Object> mDataList = new ArrayList<>();
    private HomePresent mHomePresent;
    /**
     * Index i here matches tab i in both tab layouts, because createLabelData fills them from the
     * same labels in the same order.
     */
    private List<HomeLabel> mSubjectLabelList = new ArrayList<>();
    private double mLatitude, mLongitude;
    private int lastOffset;
    private int lastPosition;
    private FilterPopupWindow mFilterPopupWindow;
    private String mLocationDescribe;
    private boolean isNeedRefresh;
    private boolean isScrollingToTop = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_home_activity;
    }

    @Override
    public void initWidget() {
        // Views are looked up before bindListener and the init helpers run, since those attach
        // listeners to them.
        super.initWidget();
        mActivityTabLayout = get(R.id.home_stable_head_labelview_layout);
        mTabScrollView = get(R.id.home_stable_head_scroll_view);
        mTabHeadLayout = get(R.id.home_stable_head_layout);
        mErrorView = get(R.id.home_error_page);
        mProgressBar = get(R.id.home_loading_progress);
        mFilterTextView = get(R.id.home_stable_filter_textview);
        bindListener();
        initPullRefreshView();
        initRecyclerView();
        initFilterPopupWindow();
        // The presenter is created after the listeners are set; they only use it when they fire.
        mHomePresent = new HomePresent(getContext(), this);
        mHomePresent.requestFilterTags();//初始化筛选菜单数据
        // Starts a full reload; the callback stores the new coordinates and clears the subject
        // before later requests read them.
        mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
            @Override
            public void init(double lat, double log, String des) {
                mSubjectId = -1;
                mLatitude = lat;
                mLongitude = log;
                mLocationDescribe = des;
            }
        });
        // Registered last so the FilterScroll, PageRefresh and ItemRefresh handlers run on the
        // main thread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        UserBehavior.doTrackTimeAction("home_enter");
    }

    private void initPullRefreshView() {
        mSwipeRefreshLayout = get(R.id.home_swipeLayout);
        // Pull-to-refresh runs the same full reload as first entry, dropping the chosen subject.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
                    @Override
                    public void init(double lat, double log, String des) {
                        mSubjectId = -1;
                        mLatitude = lat;
                        mLongitude = log;
                        mLocationDescribe = des;
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = get(R.id.home_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, the whole-list notifyDataSetChanged calls redraw rows without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        mAdapter = new DynamicHomeAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止后置false
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrollingToTop = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position of the subject label row in the list, or -1 when there is none, in
                // which case the sticky header is left as it is.
                int anchorPos = mAdapter.findLabelViewPosition();
                if (anchorPos != -1) {
                    int currentPos = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // Once the first visible row reaches the label row, the sticky tab bar is
                    // shown and given the tab index and horizontal offset saved in
                    // RunTimeDataManager. Checking the current visibility keeps this from running
                    // again on each scroll event.
                    if (currentPos >= anchorPos && mTabHeadLayout.getVisibility() == View.GONE) {
                        mTabHeadLayout.setVisibility(View.VISIBLE);
                        int fetchPos = RunTimeDataManager.getInstance().getTabIndex();
                        int scrollX = RunTimeDataManager.getInstance().getTabScrollX();
                        mActivityTabLayout.setSelectedTab(fetchPos);
                        mTabScrollView.scrollTo(scrollX, 0);
                        // The filter popup opens here only while isScrollingToTop is set; the flag
                        // is cleared when scrolling goes idle and when the popup opens.
                        if (isScrollingToTop) {
                            showFilterPopupWindow();
                        }
                    } else if (currentPos < anchorPos && mTabHeadLayout.getVisibility() == View.VISIBLE){
                        mTabHeadLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no next page, load-more adds a footer or error row instead of sending a
                // request.
                if (hasNext) {
                    mHomePresent.requestPageNext(mLongitude, mLatitude, mSubjectId, Step, mRequestPageIndex, mCourseFilterBean);
                } else {
                    showRecycleViewFooter();
                }
            }
        });
    }

    /**
     * 恢复筛选选项至初始化
     */
    private void resetFilter() {
        mFilterPopupWindow.resetFilter();
    }

    private void initFilterPopupWindow() {
        mFilterPopupWindow = new FilterPopupWindow(getContext());
        mFilterPopupWindow.setOnFilterListener(new FilterPopupWindow.OnFilterListener() {
            @Override
            public void onFilter(boolean isNeedRefresh, boolean isFilter, int tabIndex, CourseFilterBean courseFilterBean) {
                // The filter bean is stored before the reset, so the page 1 request below sends
                // it. resetValue(true) drops course, footer and error rows but keeps the header
                // and label rows.
                mCourseFilterBean = courseFilterBean;
                changeFilterTextState(isFilter);
                resetValue(true);
                if (isNeedRefresh) {
                    // When the popup asks for a refresh, its tab choice becomes the subject and is
                    // mirrored in RunTimeDataManager and the sticky tab bar.
                    mSubjectId = mSubjectLabelList.get(tabIndex).subjectId;
                    RunTimeDataManager.getInstance().setTabIndex(tabIndex);
                    mActivityTabLayout.setSelectedTab(tabIndex);
                    mHomePresent.requestPage(mLongitude, mLatitude, mSubjectId, 1, null, mCourseFilterBean, null);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void changeFilterTextState(boolean isFilter) {
        // Active filters tint both the text and its right-hand icon with home_filter_active,
        // otherwise the defaults are used. The shared flag is recorded in RunTimeDataManager.
        RunTimeDataManager.getInstance().setFilter(isFilter);
        int textColor = R.color.text_color_important;
        int drawableColor = R.color.home_filter_unactive;
        if (isFilter) {
            textColor = R.color.home_filter_active;
            drawableColor = R.color.home_filter_active;
        }
        mFilterTextView.setTextColor(getContext().getResources().getColor(textColor));
        Drawable drawableRight = getContext().getResources().getDrawable(R.drawable.home_filter);
        // mutate() gives this drawable its own state, so the color filter does not spread to other
        // users of the same resource.
        drawableRight.mutate().setColorFilter(getContext().getResources().getColor(drawableColor), PorterDuff.Mode.SRC_IN);
        mFilterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    private void showFilterPopupWindow() {
        // Cleared first so a scroll into the sticky header range does not open the popup a second
        // time.
        isScrollingToTop = false;
        mFilterPopupWindow.show(mLatitude, mLongitude);
        UserBehavior.doClickAction("home_morefilter", null);
    }

    private void bindListener() {
        mActivityTabLayout.setOnItemClickedListener(this);
        // The error page's retry button runs the same full reload as first entry.
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
                    @Override
                    public void init(double lat, double log, String des) {
                        mSubjectId = -1;
                        mLatitude = lat;
                        mLongitude = log;
                        mLocationDescribe = des;
                    }
                });
            }
        });
        // The home listener is registered on the shared location service, and onDestroy
        // unregisters it and stops the service.
        locService = RunTimeDataManager.getInstance().locationService;
        locService.registerListener(mHomeListener);
        mFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopupWindow();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterScroll event){
        showFilterPopupWindow();
    }

    public void onStart() {
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    public void onStop() {

    }

    public void onResume() {
        // Tells the NIM message service that no conversation is currently open.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        // A PageRefresh event only sets isNeedRefresh, so the reload waits until the tab is
        // resumed; the flag is cleared so it runs once.
        if(isNeedRefresh) {
            mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
                @Override
                public void init(double lat, double log, String des) {
                    mSubjectId = -1;
                    mLatitude = lat;
                    mLongitude = log;
                    mLocationDescribe = des;
                }
            });
            isNeedRefresh = false;
        }
    }

    public void onPause() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClicked(int index) {
        // Order matters: the popup's choices are cleared, the tab is selected and saved, and the
        // item rows are dropped before page 1 of the new subject is requested. mCourseFilterBean
        // is sent unchanged.
        if (mActivityTabLayout != null) {
            resetFilter();
            notifyStateToChild(index);
            resetValue(true);
            mSubjectId = mSubjectLabelList.get(index).subjectId;
            HashMap<String, String> attr = new HashMap<>();
            attr.put("subjectId", String.valueOf(mSubjectId));
            UserBehavior.doClickAction("home_subjeclick", attr);
            mHomePresent.requestPage(mLongitude, mLatitude, mSubjectId, 1, null, mCourseFilterBean, null);
        }
    }

    /**
     * Saves the selected index and the tab scroll's current offset so the scroll listener can
     * restore both when the sticky header reappears.
     */
    private void notifyStateToChild(int index) {
        mActivityTabLayout.setSelectedTab(index);
        RunTimeDataManager.getInstance().setTabIndex(index);
        int scrollX = mTabScrollView.getScrollX();
        RunTimeDataManager.getInstance().setTabScrollX(scrollX);
    }

    @Override
    public void onDataChanged(MainBean mainBean, TitleBarData titleBarData, JSONObject headerJson) {
        try {
            // Header JSON arrives only through onHeaderArrival; tab, filter and phase 2 requests
            // pass null, so the header rows are not added again.
            if (headerJson != null) {
                JSONArray headerArray = headerJson.getJSONArray(LIST_WRAP);
                if (headerArray != null && headerArray.size() > 0) {
                    createHeaderFactory(headerArray, titleBarData);
                }

                JSONObject tabObject = headerJson.getJSONObject(TAB_ICON);
                if (tabObject != null) {
                    // The icon md5 is stored and the tab icon config is updated from the same
                    // object.
                    RunTimeDataManager.getInstance().setTabMd5(tabObject.getString("md5Str"));
                    //存储当前图标
                    TabConfig.updateTabIcon(tabObject, true, DelegateApplication.getInstance());
                }
            }

            if (hasHomeLabel(mainBean)) {
                createLabelData(mainBean);
            }

            if (hasHomeItem(mainBean)) {
                createHomeList(mainBean);
            }

            // A null mainBean or data throws here and is handled by the catch, which shows a toast
            // and error page type 1. The page index grows only for a page that parsed fully.
            hasNext = mainBean.data.hasNext;
            mRequestPageIndex++;
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.parse_data_error), Toast.LENGTH_SHORT).show();
            showError(1);
        }
    }

    @Override
    public void onFilterShow(boolean isNeedShow) {
        // The flag is stored in RunTimeDataManager as well as toggling the filter bar.
        RunTimeDataManager.getInstance().setFilterNeedShow(isNeedShow);
        get(R.id.home_filter_layout).setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 推荐列表中是否有item数据
     *
     * @param mainBean
     * @return
     */

    private boolean hasHomeItem(MainBean mainBean) {
        return mainBean != null && mainBean.data != null && mainBean.data.classInfoList != null && mainBean.data.classInfoList.size() > 0;
    }

    /**
     * 标签列表是存在，第一次进入的数据
     *
     * @param mainBean
     * @return
     */
    private boolean hasHomeLabel(MainBean mainBean) {
        boolean flag = false;
        // Returns false if a LabelBean row is already in mDataList. Label rows survive
        // resetValue(true), so the label row is built once per full reload, not on each tab
        // switch.
        if (mainBean != null && mainBean.data != null && mainBean.data.labels != null && mainBean.data.labels.size() > 0) {
            flag = true;
        }
        for (Object object : mDataList) {
            if (object instanceof LabelBean) return false;
        }
        return flag;
    }

    private void createHeaderFactory(JSONArray headerArray, TitleBarData titleBarData) {
        int size = headerArray.size();
        for (int i = 0; i < size; i++) {
            // Rows are added in the server's order; every branch skips an item whose data object
            // is missing.
            String id = headerArray.getJSONObject(i).getString(TEMPLATE_TAG);
            if (BANNER_TAG.equals(id)) {
                JSONObject jsonObject = headerArray.getJSONObject(i).getJSONObject(DATA_TAG);
                if (jsonObject != null) {
                    BannerData bannerData = JSONObject.parseObject(jsonObject.toString(), BannerData.class);
                    // Banners take the grade name from the title bar data.
                    bannerData.gradeName = titleBarData.gradeName;
                    mDataList.add(bannerData);
                }
            } else if (OPEN_TAG.equals(id)) {
                JSONObject jsonObject = headerArray.getJSONObject(i).getJSONObject(DATA_TAG);
                if (jsonObject != null) {
                    OpenClassData openClassData = JSONObject.parseObject(jsonObject.toString(), OpenClassData.class);
                    mDataList.add(openClassData);
                }
            } else if (HORIZONTAL_TAG.equals(id)) {
                JSONObject jsonObject = headerArray.getJSONObject(i).getJSONObject(DATA_TAG);
                if (jsonObject != null) {
                    HorizontalData horizontalData = JSONObject.parseObject(jsonObject.toString(), HorizontalData.class);
                    // A horizontal block with an empty or missing contextList adds no row.
                    if (horizontalData != null && horizontalData.contextList != null && horizontalData.contextList.size() > 0)
                        mDataList.add(horizontalData);
                }
            } else if (COMMON_HEADER_TAG.equals(id)) {
                JSONObject jsonObject = headerArray.getJSONObject(i).getJSONObject(DATA_TAG);
                if (jsonObject != null) {
                    CommonHeaderData commonHeaderData = JSONObject.parseObject(jsonObject.toString(), CommonHeaderData.class);
                    // A common header row is the title bar data itself, with showText taken from
                    // the header's text.
                    if (titleBarData != null && commonHeaderData != null) {
                        titleBarData.showText = commonHeaderData.text;
                        mDataList.add(titleBarData);
                    }
                }
            }
        }
    }

    /**
     * 刷新标签列表数据
     */
    private void createLabelData(MainBean mainBean) {
        List<HomeLabel> homeLabelList = mainBean.data.labels;
        // The label row goes into the list and the same labels drive the sticky tab bar and the
        // popup's tab layout, with tab 0 selected.
        LabelBean labelBean = ServerDataFormatUtils.createHomeLabelData(homeLabelList);
        mDataList.add(labelBean);

        mSubjectLabelList = homeLabelList;

        List<String> labelStr = new ArrayList<>();
        for (HomeLabel data : mSubjectLabelList) {
            labelStr.add(data.name);
        }
        mActivityTabLayout.setItems(labelStr);
        mActivityTabLayout.requestLayout();
        notifyStateToChild(0);

        // The popup receives the same label names and the same list instance, so tabIndex in its
        // onFilter callback indexes mSubjectLabelList.
        mFilterPopupWindow.mActivityTabLayout.setItems(labelStr);
        mFilterPopupWindow.mSubjectLabelList = homeLabelList;
    }

    /**
     * 创建首页推荐列表数据
     *
     * @param mainBean
     */
    private void createHomeList(MainBean mainBean) {
        List<ClassInfoItem> classInfoItemList = mainBean.data.classInfoList;
        //根据后台HomeItemData 数据结构，创建的前台的homeItemList
        List<HomeItemData> itemData = ServerDataFormatUtils.createHomeItemData(classInfoItemList);
        mDataList.addAll(itemData);
    }

    /**
     * 设置footer数据,如果有课程数据,设置footer数据
     */
    private void showRecycleViewFooter() {
        if (mDataList != null) {
            // A footer is added when course rows exist. An ErrorData row is added only when there
            // are no course rows and hasLabelNext is false. Otherwise nothing is added.
            if (mAdapter.hasListItemData()) {
                mDataList.add(new FooterData());
            } else if (!mAdapter.hasLabelNext()) {//没有第一页的数据也没有第二页的数据
                mDataList.add(new ErrorData());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageRefresh event) {
        // Only marks the page; onResume does the reload.
        isNeedRefresh = true;
    }

    @Override
    public void showError(int type) {
        //展示无数据和网络问题的界面
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mActivityTabLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean needFullRefresh) {
        //加载开始前的具体操作
        resetValue(false);
        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mRecyclerView.notifyMoreFinish(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemRefresh event) {
        // Same as a tab click, but the index and tab scroll offset come from the event. They are
        // saved so the sticky header shows the same state.
        if (event != null) {
            resetFilter();
            resetValue(true);
            int index = event.mIndex;
            int scrollX = event.mScrollX;
            RunTimeDataManager.getInstance().setTabIndex(index);
            RunTimeDataManager.getInstance().setTabScrollX(scrollX);
            mSubjectId = mSubjectLabelList.get(index).subjectId;
            mHomePresent.requestPage(mLongitude, mLatitude, mSubjectId, 1, null, mCourseFilterBean, null);
        }
    }

    @Override
    public void onDestroy() {
        // The enter time tracked in initWidget is reported on destroy. Location updates stop and
        // EventBus is unregistered.
        UserBehavior.doExposeAction("home_enter", null);
        locService.unregisterListener(mHomeListener);
        locService.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重置分页状态和推荐列表数据
     *
     * @param part 是否只移除列表数据,如HomeItemData、FooterData和ErrorData
     */
    private void resetValue(boolean part) {
        // part keeps header and label rows and the current adapter. The full path empties the list
        // and sets a new adapter, which the scroll listener then reads through mAdapter.
        if (part) {
            mRequestPageIndex = 1;
            Step = 1;
            Iterator<Object> iterator = mDataList.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof HomeItemData || object instanceof FooterData || object instanceof ErrorData) {
                    iterator.remove();
                }
            }
        } else {
            mRequestPageIndex = 1;
            Step = 1;
            mDataList.clear();
            mAdapter = new DynamicHomeAdapter(getContext(), mDataList);
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    public void afterLoading() {
        //加载结束后实现的功能.需要包括如果页面数据为done。则增加FooterData或者ErrorData
        if (Step == 1 && !hasNext) {
            Step = 2;
            mRequestPageIndex = 1;
            hasNext = true;
            mHomePresent.requestPage(mLongitude, mLatitude, mSubjectId, Step, null, mCourseFilterBean, null);
        } else if (Step == 2 && !hasNext) {//如果下一页的数据依然为没有，可以直接进入判断
            showRecycleViewFooter();
        }
        // Passes hasNext to the list's load-more; the list is then shown and the pull-to-refresh
        // spinner stopped.
        mRecyclerView.notifyMoreFinish(hasNext);
        //处理blank
        mErrorView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onTitleBarDataReceived(TitleBarData titleBarData) {
        // Second link of the load chain: title bar data leads to a header request for the current
        // location and subject.
        mHomePresent.requestHeader(mLongitude, mLatitude, mSubjectId, titleBarData);
    }

    @Override
    public void onHeaderArrival(TitleBarData titleBarData, JSONObject headerJson) {
        // Third link: the header result is passed on with the page request, so onDataChanged
        // receives both together.
        mHomePresent.requestPage(mLongitude, mLatitude, mSubjectId, Step, titleBarData, mCourseFilterBean, headerJson);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 reloads title data for the stored location description; code 2 runs a
        // full reload. Other codes, or a result that is not OK, are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mHomePresent.requestTitleData(mLocationDescribe, true);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            mHomePresent.requestNew(getContext(), new HomePresent.InitCallBack() {
                @Override
                public void init(double lat, double log, String des) {
                    mSubjectId = -1;
                    mLatitude = lat;
                    mLongitude = log;
                    mLocationDescribe = des;
                }
            });
        }
    }

    /**
     * 默认城市
     */
    private void setDefaultLocation() {
        // Fallback used when the location fix has no description; it replaces the fix's
        // coordinates as well.
        mLatitude = 30.1933933809;
        mLongitude = 120.1988808773;
        mLocationDescribe = "示例地点";
    }

    public class HomeLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The service is stopped after the first fix, so one location starts one load chain.
            RunTimeDataManager.getInstance().locationService.stop();
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mLocationDescribe = location.getLocationDescribe();
            // Each fix clears the subject, so the next page request is not tied to a tab.
            mSubjectId = -1; //重置

            if (TextUtils.isEmpty(mLocationDescribe)) {
                setDefaultLocation();
            }
            UserBehavior.setLocation(mLatitude, mLongitude);
            // First link of the load chain, sent with the description or the default one.
            mHomePresent.requestTitleData(mLocationDescribe, true);
        }
    }
}
