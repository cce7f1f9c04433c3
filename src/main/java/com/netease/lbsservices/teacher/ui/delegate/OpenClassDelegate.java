/*
 * Screen logic for a paged list of open classes, acting as the view for OpenClassPresent, which
 * calls beforeLoading, onDataChanged, showError and afterLoading. Each page's items are appended
 * to mDataList, which backs the adapter. Pull-to-refresh, the error view's retry button and a
 * PageRefresh event all restart at page 1 with the full-refresh flag. Scrolling to the end asks
 * for the next page only while the last reply said more exist. It registers on the event bus in
 * initWidget and unregisters in onDestroy.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.common.widget.loadingDialog.LoadingDialog;
import com.netease.lbsservices.teacher.common.widget.view.StatusDialog;
import com.netease.lbsservices.teacher.helper.present.entity.openClass.OpenClassBean;
import com.netease.lbsservices.teacher.helper.present.entity.openClass.OpenClassItem;
import com.netease.lbsservices.teacher.ui.IView.IOpenClassView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.adapter.DynamicOpenClassAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.lbsservices.teacher.ui.peresent.OpenClassPresent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;
import user.common.view.ActivityTitleBar;

public class OpenClassDelegate extends AppDelegate implements IOpenClassView, View.OnClickListener {

    private ActivityTitleBar mActivityTitleBar;
    private StatusDialog mStatusDialog;
    private ProgressBar mProgressBar;
    private ErrorView mErrorView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private LoadMoreRecyclerView mRecyclerView;
    private LoadingDialog mLoadingDialog;

    private OpenClassPresent mOpenClassPresent;
    private DynamicOpenClassAdapter mAdapter;
    /**
     * Next page to request; starts at 1 and grows by one after each reply is merged.
     */
    private int mPageIndex = 1;
    /**
     * Taken from each reply; false until the first page arrives, so load-more sends no request
     * before then.
     */
    private boolean hasNext = false;
    /**
     * Handed to each new adapter; changes made here are followed by notifyDataSetChanged or by
     * installing a fresh adapter.
     */
    private List<Object> mDataList = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.home_open_class_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The title bar id comes from another module's resource class.
        mActivityTitleBar = get(im.plugin.R.id.title_bar);
        mProgressBar = get(R.id.openclass_loading_progress);
        mErrorView = get(R.id.openclass_error_page);

        bindListener();
        initPullRefreshView();
        initRecyclerView();

        mStatusDialog = new StatusDialog.Builder(getContext()).build();
        mLoadingDialog = new LoadingDialog(getContext());

        mOpenClassPresent = new OpenClassPresent(getContext(), this);
        // Initial load of page 1 with the full-refresh flag, right after the widgets are set up.
        mOpenClassPresent.requestOpenClassList(mPageIndex, true);

        // Balanced by the unregister in onDestroy; without it the bus would keep a reference to
        // this delegate.
        EventBus.getDefault().register(this);
    }

    private void initPullRefreshView() {

        mSwipeRefreshLayout = get(R.id.openclass_swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 with the full-refresh flag; beforeLoading clears the list and
                // installs a new adapter when it receives that flag.
                mPageIndex = 1;
                mOpenClassPresent.requestOpenClassList(mPageIndex, true);
            }
        });
    }

    private void initRecyclerView() {

        mRecyclerView = get(R.id.openclass_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mAdapter = new DynamicOpenClassAdapter(getContext(), mDataList);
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
                // With no further pages, the list is told at once that loading has finished,
                // without sending a request.
                if (hasNext) {
                    mOpenClassPresent.requestOpenClassList(mPageIndex, false);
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
                // Retry from the error page behaves like a pull-to-refresh.
                mPageIndex = 1;
                mOpenClassPresent.requestOpenClassList(mPageIndex, true);
            }
        });

        mActivityTitleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehavior.doClickAction("moreopen_back", null);
                // Logs the back click, then closes the hosting activity.
                getContext().finish();
            }
        });
    }

    /**
     * Lifecycle hooks with empty bodies; among the lifecycle methods, only onDestroy does any
     * work.
     */
    public void onStart() {

    }

    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageRefresh refresh) {
        // Delivered on the main thread; drops current items and reloads from page 1.
        mDataList.clear();
        mPageIndex = 1;
        mOpenClassPresent.requestOpenClassList(mPageIndex, true);
    }

    public void onResume() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(OpenClassBean openClassBean) {

        try {
            // If the reply lacks data, the exception is caught below. hasNext and mPageIndex then
            // keep their old values, and the error page is shown with type 1.
            hasNext = openClassBean.data.hasNext;
            List<OpenClassItem> lists = ServerDataFormatUtils.createOpenClassData(openClassBean);
            if (lists != null && lists.size() > 0) {
                mDataList.addAll(lists);
            }
            // Advances even when the page held no items; after merging page 1, the next load-more
            // asks for page 2.
            mPageIndex += 1;
            mAdapter.notifyDataSetChanged();
            // Tells the list whether another load-more may fire.
            mRecyclerView.notifyMoreFinish(hasNext);
        } catch (Exception e) {
            showError(1);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.parse_data_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(int errorType) {
        // Leaves only the error view visible; the list, the refresh layout and the progress bar
        // are hidden.
        mErrorView.resetFlowTipType(errorType);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void beforeLoading(boolean needFullRefresh) {
        // Partial loads (load-more) leave the list contents and view visibility as they are.
        if (needFullRefresh) {
            resetValue();
            mErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs a fresh adapter over the emptied list instead of notifying the old one.
     */
    private void resetValue() {
        mDataList.clear();
        mAdapter = new DynamicOpenClassAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void afterLoading(boolean needFullRefresh) {
        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Stops the pull-to-refresh indicator after every load, full or partial.
        mSwipeRefreshLayout.setRefreshing(false);
        // A list still empty after loading shows the error view with type 17, e.g. when page 1
        // returns no items.
        if (mDataList != null && mDataList.size() == 0) {
            showError(17);
        }
    }
}
