/*
 * Shows a paged list of past classes for one schedule: a header item holding the schedule,
 * followed by one row per class, in a load-more RecyclerView with pull-to-refresh. initWidget
 * reads the schedule hash id from the launching intent, wires the views and asks the presenter for
 * page 1 as a full refresh. Results come back through the view-interface methods below, which fill
 * mDataList. mDataList is the list the adapter renders, and each new page is appended to it.
 * mPageIndex and hasNext decide what the next load-more request asks for. The delegate registers
 * on the default EventBus in initWidget and unregisters in onDestroy.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.HLHKLoadingView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.helper.present.entity.HttpList;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.PassedSchedule;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.PassedTeachClass;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.TeachClassData;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.IView.IPassedTeachClassView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.adapter.DynamicPassedTeachClassAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PassedTeachClassItemData;
import com.netease.lbsservices.teacher.ui.peresent.PassedTeachClassPresent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;
import user.common.view.ActivityTitleBar;

public class PassedTeachClassDelegate extends AppDelegate implements IPassedTeachClassView,
        View.OnClickListener {
    private HLHKLoadingView mProgressBar;
    private ErrorView mErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ActivityTitleBar mActivityBar;
    private String mScheduleHashId;
    private PassedTeachClassPresent mSchedulePresent;
    private LoadMoreRecyclerView mRecyclerView;
    private DynamicPassedTeachClassAdapter mAdapter;
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh or retry, and is incremented
     * after each page is parsed.
     */
    private int mPageIndex = 1;
    /**
     * Set from each successful response; the refresh, load-more and event handlers read its
     * hashId.
     */
    private PassedSchedule mPassedSchedule;
    /**
     * Recomputed from each page's metadata; while false, load-more ends at once without a request.
     */
    private boolean hasNext = false;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The adapter is built over this same list, so changes to it appear on the next notify call.
     * Index 0 holds the schedule header once page 1 has loaded.
     */
    private List<Object> mDataList = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.schedule_passed_schedule_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Used for the first request, and for retry while no schedule has arrived yet.
        mScheduleHashId = getContext().getIntent().getStringExtra("EXTRA_HLHK_SCHEDULE");
        mProgressBar = (HLHKLoadingView) get(R.id.schedule_loading_progress);
        mErrorView = (ErrorView) get(R.id.schedule_error_page);
        mActivityBar = (ActivityTitleBar) get(im.plugin.R.id.title_bar);
        bindListener();
        initPullRefreshView();
        initRecyclerView();
        mSchedulePresent = new PassedTeachClassPresent(getContext(), this);
        // Passing true makes beforeLoading clear the list and show the spinner before page 1
        // arrives.
        mSchedulePresent.requestBookedList(mScheduleHashId, mPageIndex, true);
        EventBus.getDefault().register(this);
    }

    private void initPullRefreshView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) get(R.id.schedule_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Visitors re-check whether they may buy on every pull-to-refresh.
                if(mPassedSchedule.isVisitor){ //当前用户为游客 获取是否可以购买
                    mSchedulePresent.requestPayPermission(mPassedSchedule.hashId);
                }
                // Back to page 1, so the true flag clears the list and the header is added again.
                mPageIndex = 1;
                mSchedulePresent.requestBookedList(mPassedSchedule.hashId, mPageIndex, true);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (LoadMoreRecyclerView) get(R.id.schedule_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, full-list notifies redraw without change animations.
        mRecyclerView.setItemAnimator(null);
        mAdapter = new DynamicPassedTeachClassAdapter(getContext(), mDataList);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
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
                // Asks for mPageIndex, which already points past the last loaded page.
                if (hasNext) {
                    mSchedulePresent.requestBookedList(mPassedSchedule.hashId, mPageIndex, false);
                } else {
                    // Ends the load-more state and passes false, since there is nothing further to
                    // fetch.
                    mRecyclerView.notifyMoreFinish(hasNext);
                }

            }
        });
    }

    private void bindListener() {
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the schedule is not known yet if the first load failed
                String hashId = mPassedSchedule != null ? mPassedSchedule.hashId : mScheduleHashId;
                // Retry always restarts from page 1 with a full refresh.
                mPageIndex = 1;
                mSchedulePresent.requestBookedList(hashId, mPageIndex, true);
            }
        });

    }


    public void onStart() {

    }

    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    public void onStop() {

    }

    public void onResume() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onDataChanged(TeachClassData teachClassData) {
        try {
            mPassedSchedule = teachClassData.schedule;
            HttpList<PassedTeachClass> teachClasses = teachClassData.teachClasses;
            // hasNext is the negation of ServerDataFormatUtils.isLast on this page's number, size
            // and total count.
            hasNext = !ServerDataFormatUtils.isLast(teachClasses.pageNum,
                    teachClasses.pageSize, teachClasses.totalNum);

            boolean isFirst = ServerDataFormatUtils.isFirst(teachClasses.pageNum);
            // The schedule header is added only for the first page, so it stays at index 0 while
            // later pages append after it.
            if (isFirst) {
                mDataList.add(mPassedSchedule);
            }
            List<PassedTeachClassItemData> lists = ServerDataFormatUtils
                    .createPassedTeachClassDatas(teachClasses.results);
            mDataList.addAll(lists);

            // Advanced only after a page parses, so after page 1 the next load-more asks for page
            // 2.
            mPageIndex++;
            mAdapter.notifyDataSetChanged();
            // Tells the recycler whether further load-more triggers should fire.
            mRecyclerView.notifyMoreFinish(hasNext);

            // Records an exposure event tagged with the course name each time a page is handled.
            UserBehavior.doExposeActionEasy("pastDetail_enter", new String[][]{
                    {"courseName", mPassedSchedule.courseName}});
        } catch (Exception e) {
            showError(1);
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.parse_data_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaySuccess() {
        // Once paid, the user is no longer a visitor, and only item 0 (the schedule header) is
        // redrawn.
        mPassedSchedule.isVisitor = false;
        if(mAdapter != null){
            mAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void showError(int type) {
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean needFullRefresh) {
        // Only full refreshes clear the data; load-more requests keep the existing rows and append
        // to them.
        if (needFullRefresh) {
            resetValue();
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void resetValue() {
        mDataList.clear();
        // A new adapter over the cleared list replaces the old one, which also resets the
        // recycler's item state.
        mAdapter = new DynamicPassedTeachClassAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void afterLoading(boolean needFullRefresh) {
        // The title bar is made visible after every load, whether it was a full refresh or
        // load-more.
        mActivityBar.setVisibility(View.VISIBLE);
        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // If loading finishes with no items, not even the header, error type 17 is shown.
        if (null != mDataList && mDataList.size() == 0) {
            showError(17);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String url) {
        IntentUtils.startInnerVideoWithSchedule(getContext(), url, mPassedSchedule.hashId);
    }
}
