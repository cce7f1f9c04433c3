/*
 * Generic RecyclerView adapter that keeps a list of items. It forwards view-type lookup, holder
 * creation and binding to an AdapterDelegatesManager, passing it the whole list and a position.
 * Subclasses work through the protected mItems and mDelegatesManager fields. An optional
 * long-click listener is attached to each holder when it is created.
 */
package com.netease.lbsservices.teacher.common.base.mvps.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类为列表的基本adapter
 * 1. 负责列表的view与数据的交互
 * 2. 提供绑定Delegate AdapterDelegate ，将列表的对应item的inflate、bind view过程交由Delegate 处理
 */
public class AbsRecyclerViewAdapter<T> extends RecyclerView.Adapter
{
    // 数据委托关系类型, 用于显示复用和渲染
    protected AdapterDelegatesManager<List<T>> mDelegatesManager = new AdapterDelegatesManager<>();

    // 数据
    protected List<T> mItems = new ArrayList<>();

    // 长按监听
    private OnItemLongClickListener itemLongClickListener;

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so setting mItems to null shows no rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        return mDelegatesManager.getItemViewType(mItems, position);
    }

    /**
     * Set this before holders are created; holders made earlier get no long-click handler.
     */
    public void setItemLongClickListener(OnItemLongClickListener listener){
        itemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        mDelegatesManager.onBindViewHolder(mItems, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final RecyclerView.ViewHolder viewHolder =  mDelegatesManager.onCreateViewHolder(parent, viewType);
        if (itemLongClickListener != null){
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Checked again because the field can be reset to null after the holder was
                    // created.
                    if (itemLongClickListener!= null){
                        // The position is read at click time, so it reflects later inserts or
                        // moves. It can be NO_POSITION (-1) while a layout is pending.
                        itemLongClickListener.onItemLongClick(v, viewHolder.getAdapterPosition());
                    }
                    // Returning false leaves the long click unconsumed, so other long-click
                    // handling still runs.
                    return false;
                }
            });
        }
        return viewHolder;
    }

    // 长按监听
    public interface OnItemLongClickListener{
        void onItemLongClick(View view, int position);
    }
}
