/*
 * Shows the logged-in user's schedule as a paged list, grouped under date labels, with
 * pull-to-refresh, load-more and error and empty states. initWidget binds the views and creates
 * SchedulePresent, then either shows a login placeholder or asks for page 1. Requests go through
 * SchedulePresent, and the view callbacks beforeLoading, onDataChanged, afterLoading and showError
 * fill mDataList and switch between the progress, list and error views. mPageIndex and hasNext are
 * shared by refresh, retry, load-more, onResume and onDataChanged. The two EventBus handlers are
 * live between register in initWidget and unregister in onDestroy.
 */
package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.HLHKLoadingView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.IView.IScheduleView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.activity.PassedScheduleActivity;
import com.netease.lbsservices.teacher.ui.adapter.DynamicScheduleAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ModifyData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleLabelData;
import com.netease.lbsservices.teacher.ui.peresent.tabPresent.SchedulePresent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;

public class ScheduleDelegate extends AppDelegate implements IScheduleView, View.OnClickListener {

    private LoadMoreRecyclerView mRecyclerView;
    private DynamicScheduleAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request. It starts at 1, goes back to 1 on every full reload (pull-to-refresh,
     * retry, or onResume after a type 17 error), and goes up by one after each onDataChanged that
     * does not throw.
     */
    private int mPageIndex = 1;
    /**
     * Set from the negation of the latest page's last flag. It decides whether onLoadMore sends a
     * request at all.
     */
    private boolean hasNext = false;
    /**
     * Backing list mixing ScheduleLabelData and ScheduleItemData entries. It is only cleared in
     * place and never reassigned, so every adapter built here gets this same list object.
     */
    private List<Object> mDataList = new ArrayList<>();
    private HLHKLoadingView mProgressBar;
    private ErrorView mErrorView;
    private SchedulePresent mSchedulePresent;
    private LinearLayoutManager mLinearLayoutManager;
    private RelativeLayout mHeadView;
    /**
     * Null until getEmptyViewStub first runs. That null check is what keeps the stub from being
     * inflated twice.
     */
    private ViewStub mEmptyPlaceHolder;

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_schedule_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        mHeadView = get(R.id.home_schedule_title);

        mProgressBar = get(R.id.schedule_loading_progress);
        mErrorView = get(R.id.schedule_error_page);
        bindListener();
        initPullRefreshView();
        initRecyclerView();
        // Created only after all widgets are bound, so the request just below finds every view in
        // place.
        mSchedulePresent = new SchedulePresent(getContext(), this);

        //don't request immediately if user is not login
        boolean isLogin = RunTimeDataManager.getInstance().isLogined();
        // A logged-out user gets the login placeholder instead of a network request.
        if (!isLogin) {
            getEmptyViewStub();
        } else {
            mSchedulePresent.requestBookingList(mPageIndex, true);
        }

        // Required for the two @Subscribe handlers below. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        UserBehavior.doTrackTimeAction("schedule_enter");
    }

    private void initPullRefreshView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) get(R.id.schedule_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 and passes true, so beforeLoading clears
                // the old list instead of appending to it.
                mPageIndex = 1;
                mSchedulePresent.requestBookingList(mPageIndex, true);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = get(R.id.schedule_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        mAdapter = new DynamicScheduleAdapter(getContext(), mDataList, 0);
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
                // mPageIndex already points past the last loaded page, so this fetches the next
                // page and passes false so the rows are appended. With no further page, no request
                // is sent and the load-more attempt is ended with hasNext, which is false here.
                if (hasNext) {
                    mSchedulePresent.requestBookingList(mPageIndex, false);
                } else {
                    mRecyclerView.notifyMoreFinish(hasNext);
                }
            }
        });
    }

    private void bindListener() {
        get(R.id.schedule_title_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //start PassedScheduleActivity
                if (RunTimeDataManager.getInstance().isLogined()) {
                    // The past-schedule screen needs a login, so a logged-out user is sent to the
                    // login screen instead.
                    getContext().startActivity(new Intent(getContext(), PassedScheduleActivity.class));
                } else {
                    IntentUtils.startLoginActivity(getContext(), true);
                }
            }
        });

        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from the first page, so the retry is a full reload.
                mPageIndex = 1;
                mSchedulePresent.requestBookingList(mPageIndex, true);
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

    public void onResume() {
        //request data
        boolean isLogin = RunTimeDataManager.getInstance().isLogined();
        if (!isLogin) {
            getEmptyViewStub();
        } else if (mErrorView.getVisibility() == View.VISIBLE && mErrorView.getErrorType() == 17) {
            mPageIndex = 1;
            mSchedulePresent.requestBookingList(mPageIndex, true);
            if (mEmptyPlaceHolder != null) {
                mEmptyPlaceHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The placeholder ids exist only after the stub has been inflated, so getEmptyViewStub calls
     * this once, right after inflate.
     */
    private void bindEmptyView() {
        ImageView delegateImagePlaceholder = get(R.id.delegate_image_placeholder);
        TextView delegateEmptyTitle = get(R.id.delegate_empty_title);
        TextView delegateEmptySubDescription = get(R.id.delegate_empty_sub_description);
        TextView delegateEmptyLogin = get(R.id.delegate_empty_login);

        delegateImagePlaceholder.setImageResource(R.drawable.schedule_placeholder);
        delegateEmptyTitle.setText("登录后可查看你的课表");
        delegateEmptySubDescription.setText("你待上课的课表、课堂回放等内容会显示在这里");
        delegateEmptyLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               IntentUtils.startLoginActivity(getContext(), true);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageRefresh event) {
        // A PageRefresh with a non-empty name clears the list and shows the type 17 error, so the
        // next onResume (if logged in) reloads from page 1. A null event or an empty name shows
        // the login placeholder instead.
        if (event != null && !TextUtils.isEmpty(event.name)) {
            resetValue();
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.resetFlowTipType(17);
        } else {
            getEmptyViewStub();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyData event) {
        if (event != null) {
            // The new name and its callback holder are handed to the presenter unchanged. A null
            // event is ignored.
            mSchedulePresent.requestModifyUserName(event.mName, event.mCallBackHolder);
        }
    }

    private void getEmptyViewStub() {
        // A ViewStub can be inflated only once, so inflating and binding happen only on the first
        // call.
        if (mEmptyPlaceHolder == null) {
            mEmptyPlaceHolder = get(R.id.schedule_empty_view);
            mEmptyPlaceHolder.inflate();
            bindEmptyView();
        }
        // Once the stub is inflated, ViewStub.setVisibility is applied to the inflated layout.
        // Later calls just show it again.
        mEmptyPlaceHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Uses the same key as the doTrackTimeAction call in initWidget.
        UserBehavior.doExposeAction("schedule_enter", null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // view related
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(ScheduleBean scheduleBean) {
        try {
            // A null scheduleBean or null data throws here and lands in the catch below, which
            // shows error type 1 and a parse-error toast.
            hasNext = !scheduleBean.data.last;
            List<ScheduleItemData> lists = ServerDataFormatUtils.createScheduleDatas(scheduleBean, 0);
            if (lists != null && lists.size() > 0) {
                int length = lists.size();
                // preDate starts empty on every page, so a day that spans two pages gets its label
                // again. For example, page 1 with dates A, A, B and page 2 with B, C produce the
                // labels A, B, B, C.
                String preDate = "";
                for (int pos = 0; pos < length; pos++) {
                    ScheduleItemData itemData = lists.get(pos);
                    String currentDate = itemData.mTimeDate;
                    // insert a date label before the first item of each day
                    if (!TextUtils.isEmpty(currentDate) && !preDate.equals(currentDate)) {
                        mDataList.add(new ScheduleLabelData(currentDate));
                        preDate = currentDate;
                    }
                    mDataList.add(itemData);
                }
            }
            // Advances even when the page held no items, so the next load-more asks for the
            // following page.
            mPageIndex++;
            mAdapter.notifyDataSetChanged();
            mRecyclerView.notifyMoreFinish(hasNext);
        } catch (Exception e) {
            showError(1);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.parse_data_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(int type) {
        // Leaves only the error view visible: the list, the refresh layout and the progress bar
        // are all hidden.
        mErrorView.resetFlowTipType(type);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean needFullRefresh) {
        //reset and update
        if (needFullRefresh) {
            resetValue();
            mErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void resetValue() {
        mDataList.clear();
        // The cleared list gets a fresh adapter, which replaces the previous one on the
        // RecyclerView.
        mAdapter = new DynamicScheduleAdapter(getContext(), mDataList, 0);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void afterLoading(boolean needFullRefresh) {
        // The title header is shown after every load, whether it was full or incremental.
        mHeadView.setVisibility(View.VISIBLE);
        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // If a load finishes with no rows at all, the list is replaced by the type 17 error, which
        // onResume treats as a reason to reload.
        if (mDataList != null && mDataList.size() == 0) {
            showError(17);
        }
    }
}
