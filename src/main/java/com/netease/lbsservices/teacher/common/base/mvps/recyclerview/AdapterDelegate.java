/*
 * Base for one kind of list item. The subclass decides through isForViewType whether it handles a
 * given position, and it creates and binds that position's ViewHolder. The view type fixed in the
 * constructor identifies the delegate.
 */
package com.netease.lbsservices.teacher.common.base.mvps.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.common.base.mvps.IDelegate;

/**
 * 该类为AbsRecyclerViewAdapter中使用的delegate接口
 * 1. 负责列表中单个item的inflate、bind view过程
 *   - 将列表的item的 inflate、bind view过程 独立成 这个类来处理
 * 2. 在参数中可以将列表的数据传入，在这儿直接处理
 *   - AbsRecyclerViewAdapter 本身就管理着列表的数据，所以将数据传入，这个类处理
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AdapterDelegate<T> implements IDelegate
{
    private int viewType;
    // Never assigned in this class; unless a subclass sets it, getItemViewHeight returns 0.
    protected int viewHeight;

    public AdapterDelegate(int viewType)
    {
        this.viewType = viewType;
    }

    // T is the whole data collection, not a single item, so implementations index into it with
    // position.
    public abstract boolean isForViewType(@NonNull T items, int position);

    public abstract void onBindViewHolder(@NonNull T items, int position,
                                          @NonNull RecyclerView.ViewHolder holder);

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent);


    /**
     * 获取 ViewType
     * @return viewType
     */
    public int getItemViewType(){
        return viewType;
    }

    /**
     * 获取 ViewHeight
     * @return viewHeight
     */
    public int getItemViewHeight()
    {
        return viewHeight;
    }

}
