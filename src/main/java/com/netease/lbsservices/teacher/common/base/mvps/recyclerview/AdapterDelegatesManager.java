// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.base.mvps.recyclerview;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

public class AdapterDelegatesManager<T> {
    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        return this;
    }

    public AdapterDelegate<T> getDelegate(int viewType) {
        return null;
    }

    public int getItemViewType(T items, int position) {
        return 0;
    }

    public void onBindViewHolder(T items, int position, ViewHolder holder) {
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
