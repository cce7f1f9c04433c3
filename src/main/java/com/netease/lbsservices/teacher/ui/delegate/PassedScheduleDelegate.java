/*
 * Shows a paged list of passed schedule entries to a logged-in user, and a login prompt otherwise.
 * Results arrive through the IPassedScheduleView callbacks. A full refresh sets mPageIndex back to
 * 1 and clears the shared mDataList, and load-more appends the next page while hasNext holds.
 * Login state is checked in initWidget and again in each onResume. A PageRefresh event either
 * clears the list and shows error type 17, or shows the login prompt. That error state is what
 * onResume watches to trigger a reload.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.HLHKLoadingView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.HttpList;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.PassedSchedule;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.IView.IPassedScheduleView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.adapter.DynamicPassedScheduleAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.lbsservices.teacher.ui.peresent.tabPresent.PassedSchedulePresent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;

public class PassedScheduleDelegate extends AppDelegate implements
        IPassedScheduleView, View.OnClickListener {

    /**
     * Stub for the login prompt. It stays null until getEmptyViewStub first needs it, so the stub
     * is looked up and inflated only once.
     */
    private ViewStub mEmptyPlaceHolder;
    /**
     * recylerview
     */
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Next page to request. It is 1 at start and after each full refresh, and goes up by one per
     * page applied in onDataChanged.
     */
    private int mPageIndex = 1;
    /**
     * Derived from ServerDataFormatUtils.isLast for the latest page, and false before any page
     * arrives. Load-more sends no request while it is false.
     */
    private boolean hasNext = false;
    /**
     * Backing list shared with each DynamicPassedScheduleAdapter built here. It is cleared in
     * place and never replaced.
     */
    private List<Object> mDataList;
    private DynamicPassedScheduleAdapter mAdapter;
    private HLHKLoadingView mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ErrorView mErrorView;

    private PassedSchedulePresent mSchedulePresent;

    public PassedScheduleDelegate() {
        mDataList = new ArrayList<>();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_passed_schedule_activity;
    }

    @Override
    public void initWidget() {
        mProgressBar = get(R.id.schedule_loading_progress);
        mErrorView = get(R.id.schedule_error_page);
        bindListener();
        initPullRefreshView();
        initRecyclerView();
        // The presenter is created before the login check. A logged-in user gets page 1 requested
        // at once; a logged-out user gets no request, only the prompt.
        mSchedulePresent = new PassedSchedulePresent(getContext(), this);
        boolean isLogin = RunTimeDataManager.getInstance().isLogined();
        if(!isLogin) {
            getEmptyViewStub();
        } else {
            mSchedulePresent.requestScheduleList(mPageIndex, true);
        }
        // From here until onDestroy, PageRefresh events are delivered on the main thread.
        EventBus.getDefault().register(this);
        UserBehavior.doTrackTimeAction("schedule_enter");
    }

    private void initPullRefreshView() {
        mSwipeRefreshLayout = get(R.id.schedule_swipeLayout);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh restarts at page 1 with a full refresh, which clears the
                        // list first.
                        mPageIndex =1;
                        mSchedulePresent.requestScheduleList(mPageIndex, true);
                    }
                });
    }

    private void initRecyclerView() {
        mRecyclerView = get(R.id.schedule_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mAdapter = new DynamicPassedScheduleAdapter(getContext(), mDataList);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a further page, the list is told loading has finished rather than a
                // request being sent.
                if(hasNext) {
                    mSchedulePresent.requestScheduleList(mPageIndex,false);
                } else {

                    mRecyclerView.notifyMoreFinish(hasNext);
                }
            }
        });
    }

    private void bindListener() {
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view's button retries with a full refresh from page 1.
                mPageIndex = 1;
                mSchedulePresent.requestScheduleList(mPageIndex,true);
            }
        });
    }

    public void onStart() {
    }


    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    /**
     * When logged out, the login prompt is shown, and inflated on first use. When logged in, a
     * reload happens only while the error view shows type 17, for example after a PageRefresh with
     * a name; the prompt is then hidden. Any other state, including a loaded list, is left alone,
     * so returning to the screen does not refetch.
     */
    public void onResume() {
        boolean isLogin = RunTimeDataManager.getInstance().isLogined();
        if(!isLogin) {
            getEmptyViewStub();
        } else {
            // Reload when the empty-data error page is showing
            if(mErrorView.getVisibility() == View.VISIBLE && mErrorView.getErrorType() == 17) {
                mPageIndex =1;
                mSchedulePresent.requestScheduleList(mPageIndex, true);
                if(mEmptyPlaceHolder != null) {
                    mEmptyPlaceHolder.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Fills the inflated prompt with its image and fixed texts, and makes the login entry open the
     * login screen. It must run after inflation, since these views join the hierarchy only then.
     */
    private void bindEmptyView() {
        ImageView delegateImagePlaceholder = get(R.id.delegate_image_placeholder);
        TextView delegateEmptyTitle = get(R.id.delegate_empty_title);
        TextView delegateEmptySubDescription = get(R.id.delegate_empty_sub_description);
        TextView delegateEmptyLogin = get(R.id.delegate_empty_login);

        delegateImagePlaceholder.setImageResource(R.drawable.schedule_placeholder);
        delegateEmptyTitle.setText("登录后可查看你的课表");
        delegateEmptySubDescription.setText("你待上课的课表、课堂回放等内容会显示在这里");
        delegateEmptyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startLoginActivity(getContext(), true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageRefresh event) {
       // A non-empty name clears the list and shows error type 17, which the next onResume treats
       // as the signal to reload. A null event or empty name shows the login prompt instead.
       if(event != null && !TextUtils.isEmpty(event.name)) {
           resetValue();
           mErrorView.setVisibility(View.VISIBLE);
           mErrorView.resetFlowTipType(17);
       } else {
           getEmptyViewStub();
       }
    }

    /**
     * A ViewStub can be inflated only once, so later calls just make it visible again. After
     * inflation, setVisibility on the stub is passed on to the inflated layout, which lets
     * onResume hide the prompt through this same field.
     */
    private void getEmptyViewStub() {
        if(mEmptyPlaceHolder == null) {
            mEmptyPlaceHolder = get(R.id.schedule_empty_view);
            mEmptyPlaceHolder.inflate();
            bindEmptyView();
        }
        mEmptyPlaceHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        UserBehavior.doExposeAction("schedule_enter", null);
        // The unregister pairs with the register in initWidget, so EventBus holds no reference
        // after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Appends all results and advances the page index. Example: once page 1 is applied, mPageIndex
     * is 2, and load-more asks for page 2 if isLast reported more.
     */
    @Override
    public void onDataChanged(HttpList<PassedSchedule> schedules) {
        hasNext = !ServerDataFormatUtils.isLast(schedules.pageNum, schedules.pageSize, schedules.totalNum);
        mDataList.addAll(schedules.results);
        mPageIndex++;
        mAdapter.notifyDataSetChanged();
        mRecyclerView.notifyMoreFinish(hasNext);
    }

    /**
     * Replaces the whole content with the error view of the given type, hiding the list, swipe
     * layout and progress bar.
     */
    @Override
    public void showError(int type) {
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Only a full refresh clears the data and shows the progress bar alone; load-more leaves the
     * list visible.
     */
    @Override
    public void beforeLoading(boolean needFullRefresh) {
        if(needFullRefresh) {
            resetValue();
            mErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the list in place and binds a fresh adapter over it. This runs at the start of every
     * full refresh and on a named PageRefresh.
     */
    private void resetValue() {
        mDataList.clear();
        mAdapter = new DynamicPassedScheduleAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * After a full refresh, the list and swipe layout come back and the progress bar is hidden.
     * The spinner is stopped in every case. An empty list ends on error type 17, which onResume
     * later reloads from.
     */
    @Override
    public void afterLoading(boolean needFullRefresh) {
        if(needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mSwipeRefreshLayout.setRefreshing(false);

        if(mDataList != null && mDataList.size() == 0) {
            showError(17);
        }
    }
}
