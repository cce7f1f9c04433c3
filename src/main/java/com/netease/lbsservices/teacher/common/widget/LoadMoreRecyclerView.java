package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that asks its listener for the next page when the user scrolls its last row into view.
 * One request runs at a time: the owner calls notifyMoreFinish when the page arrived, saying whether
 * another follows.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LoadMoreListener mLoadMoreListener;
    private boolean mAutoLoadMore = true;
    private boolean mLoadingMore;
    private boolean mHasMore = true;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 skips the scroll callback from layout, so a short list asks only once the
                // user scrolls down.
                if (dy > 0 && mAutoLoadMore && mHasMore && !mLoadingMore && mLoadMoreListener != null && isLastRowShown()) {
                    // Set before calling the listener, so scrolling during the request doesn't ask
                    // again. It stays set until notifyMoreFinish.
                    mLoadingMore = true;
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private boolean isLastRowShown() {
        LayoutManager manager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses can load more. With 20 rows, the last
        // visible position 19 ≥ 19 triggers it.
        return manager instanceof LinearLayoutManager && manager.getItemCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        mAutoLoadMore = enable;
    }

    public void notifyMoreFinish(boolean hasMore) {
        mLoadingMore = false;
        // False stops further requests until a later notifyMoreFinish(true).
        mHasMore = hasMore;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
