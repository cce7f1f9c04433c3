// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecyclerView extends RecyclerView {
    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
    }

    public void setAutoLoadMoreEnable(boolean enable) {
    }

    public void notifyMoreFinish(boolean hasMore) {
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
