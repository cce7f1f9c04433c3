package com.netease.lbsservices.teacher.common.base.mvps.recyclerview;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The row delegates of one list, by view type: a row goes to the first delegate, in the order they
 * were added, that says it is for that row.
 */
public class AdapterDelegatesManager<T> {
    private final List<AdapterDelegate<T>> mDelegates = new ArrayList<>();

    /**
     * Order matters: the first delegate that claims a row wins, so add narrow ones before
     * catch-alls.
     */
    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    /**
     * View types must differ between delegates; the first match is returned. Null for an unknown
     * type.
     */
    public AdapterDelegate<T> getDelegate(int viewType) {
        for (AdapterDelegate<T> delegate : mDelegates) {
            if (delegate.getItemViewType() == viewType) {
                return delegate;
            }
        }
        return null;
    }

    public int getItemViewType(T items, int position) {
        for (AdapterDelegate<T> delegate : mDelegates) {
            if (delegate.isForViewType(items, position)) {
                return delegate.getItemViewType();
            }
        }
        // Every row must be claimed by some delegate.
        throw new IllegalStateException("no delegate for the row at " + position);
    }

    public void onBindViewHolder(T items, int position, ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateViewHolder(parent);
    }

}
