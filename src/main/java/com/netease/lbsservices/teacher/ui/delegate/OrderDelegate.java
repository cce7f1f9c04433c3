/*
 * Shows a paged list of orders and lets the user cancel one, receiving results through the
 * IOrderView callbacks while OrderPresent makes the requests. A full refresh (first open,
 * pull-to-refresh, error retry or a RefreshCmd event) sets mPageIndex back to 1 and clears
 * mDataList before loading. Scrolling to the end asks for the next page only while hasNext is set.
 * mDataList is the single list every adapter instance here is built over, so new pages appear by
 * appending to it and notifying the current adapter. EventBus registration starts in initWidget
 * and ends in onDestroy.
 */
package com.netease.lbsservices.teacher.ui.delegate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.common.widget.LoadMoreRecyclerView;
import com.netease.lbsservices.teacher.common.widget.loadingDialog.LoadingDialog;
import com.netease.lbsservices.teacher.common.widget.view.StatusDialog;
import com.netease.lbsservices.teacher.helper.present.entity.order.CancelData;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderBean;
import com.netease.lbsservices.teacher.ui.IView.IOrderView;
import com.netease.lbsservices.teacher.ui.ServerDataFormatUtils;
import com.netease.lbsservices.teacher.ui.adapter.DynamicOrderAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderCancelRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderItem;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.RefreshCmd;
import com.netease.lbsservices.teacher.ui.peresent.OrderPresent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;

public class OrderDelegate extends AppDelegate implements
        IOrderView, View.OnClickListener {

    /**
     * RecyclerView
     */
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private DynamicOrderAdapter mAdapter;
    /**
     * Next page to request. It starts at 1, goes up by one each time onDataChanged applies a page,
     * and returns to 1 before every full refresh; after pages 1 and 2 arrive it is 3, which
     * load-more then asks for.
     */
    private int mPageIndex = 1;
    /**
     * Backing list shared with each DynamicOrderAdapter created here. It is cleared in place and
     * never replaced, so a newly built adapter still sees the current data.
     */
    private List<Object> mDataList;
    /**
     * Inverse of the server's last flag for the latest page. It stays false until a page arrives,
     * so load-more sends no request before then.
     */
    private boolean hasNext = false;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mMaqueueView;
    private ErrorView mErrorView;

    private OrderPresent mOrderPresent;
    private StatusDialog mStatusDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * The list must exist before initWidget, because initRecyclerView hands it to the adapter.
     */
    public OrderDelegate() {
        mDataList = new ArrayList<>();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.uc_order_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        mProgressBar = get(R.id.order_loading_progress);
        mErrorView = get(R.id.order_error_page);
        mMaqueueView = get(R.id.uc_tip_queue);

        // Views and the adapter are set up before the presenter is created and page 1 is
        // requested. The loading callbacks use mRecyclerView, mProgressBar and
        // mSwipeRefreshLayout.
        bindListener();
        initPullRefreshView();
        initRecyclerView();

        mStatusDialog = new StatusDialog.Builder(getContext()).build();
        mLoadingDialog = new LoadingDialog(getContext());
        mOrderPresent = new OrderPresent(getContext(), this);
        mOrderPresent.requestOrderList(mPageIndex, true);
        // From here on, OrderCancelRefresh and RefreshCmd events are delivered on the main thread.
        EventBus.getDefault().register(this);
        UserBehavior.doClickAction("myorder_enter", null);
    }

    private void initPullRefreshView() {
        mSwipeRefreshLayout = get(R.id.uc_order_swipeLayout);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh restarts at page 1. The true flag makes beforeLoading
                        // clear the list, so nothing is duplicated.
                        mPageIndex = 1;
                        mOrderPresent.requestOrderList(mPageIndex, true);
                    }
                });
    }

    private void initRecyclerView() {
        mRecyclerView = get(R.id.uc_order_recycle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mAdapter = new DynamicOrderAdapter(getContext(), mDataList);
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
                // With no further page, the list is told loading has finished instead of a request
                // being sent.
                if (hasNext) {
                    // Requests mPageIndex without clearing; onDataChanged appends the result and
                    // advances the index.
                    mOrderPresent.requestOrderList(mPageIndex, false);
                } else {
                    mRecyclerView.notifyMoreFinish(hasNext);
                }
            }
        });
    }


    /**
     * The event names the order to cancel by hashId. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderCancelRefresh event) {
        if(event != null) {
            String hashId = event.hashId;
            mOrderPresent.requestCancelOrder(hashId);
        }
    }

    /**
     * Reloads the whole list from page 1, the same way pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCmd event) {
        mPageIndex = 1;
        mOrderPresent.requestOrderList(mPageIndex, true);
    }

    private void bindListener() {
        mErrorView.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with a full refresh from the first page. The full refresh clears
                // the list first, so the page index is reset as well.
                mPageIndex = 1;
                mOrderPresent.requestOrderList(mPageIndex, true);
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
    }


    @Override
    public void onDestroy() {
        // The unregister pairs with the register call in initWidget; without it EventBus would
        // keep a reference to this delegate.
        UserBehavior.doClickAction("myorder_back", null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The page index advances even when the formatted page is empty. Any exception, such as a
     * NullPointerException from a missing data field, switches to error type 1 and shows a
     * parse-error toast. Example: a first page with last false and 10 items grows the list to 10,
     * sets mPageIndex to 2 and leaves hasNext true.
     */
    @Override
    public void onDataChanged(OrderBean orderBean) {
        try {
            hasNext = !orderBean.data.last;
            List<OrderItem> lists = ServerDataFormatUtils.createOrderData(orderBean);
            if (lists != null && lists.size() > 0) {
                mDataList.addAll(lists);
            }
            mPageIndex++;
            mAdapter.notifyDataSetChanged();
            mRecyclerView.notifyMoreFinish(hasNext);
            mMaqueueView.requestFocus();
        } catch (Exception e) {
            showError(1);
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.parse_data_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the whole content with the error view of the given type. Its action button then
     * retries with a full refresh.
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
     * Only a full refresh changes the screen: the data is cleared and the progress bar is shown
     * alone. Load-more requests leave the list visible.
     */
    @Override
    public void beforeLoading(boolean needFullRefresh) {
        if (needFullRefresh) {
            resetValue();
            mErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the server's message, or a fixed success text when it is empty. Then, on the UI
     * thread, it marks the order by hashId in the current adapter and binds a new adapter over the
     * same mDataList, so every row is rebound.
     */
    @Override
    public void onCancelSuccess(final String hashId, CancelData cancelData) {
        String message = cancelData.message;
        if (TextUtils.isEmpty(message)) {
            mStatusDialog.show("订单取消成功");
        } else {
            mStatusDialog.show(message);
        }

        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.updateOrderStatus(hashId);
                mAdapter = new DynamicOrderAdapter(getContext(), mDataList);
                mRecyclerView.setAdapter(mAdapter);
            }
        });

    }

    /**
     * beforeCancel and afterCancel wrap the cancel request in a loading dialog.
     */
    @Override
    public void beforeCancel() {
        mLoadingDialog.loading("请稍后");
    }

    @Override
    public void afterCancel() {
        mLoadingDialog.cancel();
    }

    /**
     * A null cancelData or an empty message falls back to a fixed failure text.
     */
    @Override
    public void onCancelFailed(CancelData cancelData) {
        if (cancelData != null && !TextUtils.isEmpty(cancelData.message)) {
            mStatusDialog.show(cancelData.message);
        } else {
            mStatusDialog.show("订单取消失败");
        }
    }


    /**
     * Clears the list in place and binds a fresh adapter to it. This runs at the start of every
     * full refresh.
     */
    private void resetValue() {
        mDataList.clear();
        mAdapter = new DynamicOrderAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * After a full refresh, the list and swipe layout come back and the progress bar is hidden.
     * The swipe spinner is stopped in every case. If the list is still empty afterwards, error
     * type 17 takes over the screen.
     */
    @Override
    public void afterLoading(boolean needFullRefresh) {
        if (needFullRefresh) {
            mErrorView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (mDataList != null && mDataList.size() == 0) {
            showError(17);
        }
    }
}
