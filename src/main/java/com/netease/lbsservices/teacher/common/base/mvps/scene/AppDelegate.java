package com.netease.lbsservices.teacher.common.base.mvps.scene;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.common.base.mvps.IDelegate;

/**
 * MVC|MVP = View
 * MVVM = ActivityBinding
 *
 * ui相关委托，缓存Activity/Fragment中setContentView之后的所有View
 * ui主张以局部为原则，特殊情况，不排除容器类型的组件设置监听
 *
 * MvpsFragment 中每实例化一个 AppDelegate 就会进行一次 {@link #create(LayoutInflater, ViewGroup, Bundle)} 调用
 */
public abstract class AppDelegate implements IDelegate
{
    // viewCache
    protected final SparseArray<View> mViews = new SparseArray<>();
    // rootView
    protected View rootView;
    // 上下文
    private Activity mContext;

    /**
     * setContentView之后调用即可
     *
     * @return 该Fragment的根布局 LayoutId
     */
    public abstract int getRootLayoutId();

    /**
     * 获取 Fragment 的 OptionsMenu
     * @return OptionsMenu ID
     */
    public int getOptionsMenuId()
    {
        // 0 means the Fragment has no options menu.
        return 0;
    }

    public View getRootView()
    {
        return rootView;
    }

    /**
     * 配置 Fragment View, 相当于 onCreateView
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     */
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the Fragment attaches the returned root view itself.
        this.rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    public <T extends View> T get(int id)
    {
        return bindView(id);
    }

    /**
     * 先从缓存中取View，没有则调用findViewById并缓存
     */
    public <T extends View> T bindView(int id)
    {
        // Unchecked cast: asking for the wrong view type fails at the caller, not here.
        T v = (T) mViews.get(id);
        if (v == null)
        {
            // Requires create() to have run first, or rootView is null and this throws.
            v = (T) rootView.findViewById(id);
            // A missing id caches null, so later calls search again rather than keep the miss.
            mViews.put(id, v);
        }
        return v;
    }

    // 尽可能将方法放到 initWidget 方法中
    public void initWidget(){}

    /**
     * 获取当前 IView 的上下文
     */
    public Activity getContext()
    {
        return mContext;
    }

    /**
     * 设置当前 IView 的上下文
     */
    public void setContext(Activity context)
    {
        mContext = context;
    }

    /**
     * 将 Intent Bundle 传入给 AppDelegate，在这里消化
     */
    public void onNewIntent(Bundle intent){}

    public void onDestroy(){}

}
