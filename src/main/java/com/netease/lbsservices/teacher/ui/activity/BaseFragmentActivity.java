/*
 * Serves as a base FragmentActivity that forwards each of its own lifecycle callbacks to
 * registered ILifecycleListener objects, so other components can follow the activity's lifecycle
 * without subclassing it. Listeners join once each through addLifecycleListener and leave through
 * removeLifecycleListener, and every dispatch method walks the same copy-on-write list. Start,
 * restart, resume and new-intent events reach listeners after the superclass call, while stop,
 * pause and destroy reach them before it. The class also wraps ScreenUtil's screen metrics, a
 * network check with a toast, API level checks for status bar layout and a notification click
 * handler.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.lbsservices.teacher.common.base.list.ILifecycleProvider;
import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;
import com.netease.lbsservices.teacher.common.widget.interfaces.ILifecycleListener;
import com.netease.lbsservices.teacher.helper.manager.NotificationHelper;
import com.netease.lbsservices.teacher.helper.util.NetUtil;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;
import com.netease.lbsservices.teacher.helper.util.ToastUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import braralix.plugin.R;

/**
 * Base FragmentActivity
 */

public class BaseFragmentActivity extends FragmentActivity implements NotificationHelper.INotificationHandler,
        ILifecycleProvider {

    /**
     * Copy-on-write so a listener may add or remove listeners inside a callback: each for-each
     * loop walks the snapshot taken when it began, so such changes apply from the next event and
     * throw no ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ILifecycleListener> mLifecycleListeners = new CopyOnWriteArrayList<ILifecycleListener>();
    /**
     * Null until onCreate assigns it.
     */
    protected Application mApplication;

    protected String galaxyEventId;
    // 注册通知栏监听
    private NotificationHelper mNotificationHelper;

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        // ScreenUtil.init runs before super.onCreate, so it is ahead of any fragment restoration
        // the superclass performs; the notification helper is created last and is null until then.
        ScreenUtil.init(this);
        super.onCreate(savedInstanceState);
        mApplication = getApplication();
        mNotificationHelper = new NotificationHelper(this);
    }

    /**
     * Defaults to the colorPrimaryDark color resource; subclasses can override it to return
     * another color.
     */
    public int getSystemBarColor() {
        return getResources().getColor(R.color.colorPrimaryDark); // default
    }

    @Override
    @CallSuper
    protected void onStart() {
        // On every start ScreenUtil gets a tryReinit before the superclass runs, and listeners are
        // told only after super.onStart has finished.
        ScreenUtil.tryReinit(this);
        super.onStart();
        dispatchOnStart();
    }

    @Override
    @CallSuper
    protected void onRestart() {
        super.onRestart();
        dispatchOnRestart();
    }

    @Override
    @CallSuper
    protected void onStop() {
        // Listeners are notified before super.onStop, while the activity is not yet stopped;
        // onPause and onDestroy keep the same order.
        dispatchOnStop();
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        dispatchOnResume();
    }

    @Override
    @CallSuper
    protected void onPause() {
        dispatchOnPause();
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        dispatchOnDestroy();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    @CallSuper
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so later getIntent calls return this one; because
        // it runs before dispatch, listeners that read getIntent already see the new intent.
        setIntent(intent);
        ScreenUtil.init(this);
        dispatchOnNewIntent(intent);
    }
    
     // dispatch lifecycle event
    
    private void dispatchOnStart() {
        // Every dispatch method has this shape: with no listener registered nothing happens,
        // otherwise each listener is called in registration order on the calling thread.
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onStart();
            }
        }
    }

    private void dispatchOnRestart() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onRestart();
            }
        }
    }

    private void dispatchOnStop() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onStop();
            }
        }
    }

    private void dispatchOnResume() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onResume();
            }
        }
    }

    private void dispatchOnPause() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onPause();
            }
        }
    }

    private void dispatchOnNewIntent(Intent intent) {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onNewIntent(intent);
            }
        }
    }

    private void dispatchOnDestroy() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Protected and tied to no lifecycle callback, so a subclass decides when to forward a network
     * change; type and connected pass through unchanged.
     */
    protected void dispatchOnNetChange(int type, boolean connected) {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onNetChange(type, connected);
            }
        }
    }

    // wrap screen util 
    
    public final boolean hasNavBar() {
        // These getters read ScreenUtil's static fields directly, so the values are shared by the
        // whole process rather than held per activity.
        return ScreenUtil.sHasNavBar;
    }

    public final int getStatusBarHeight() {
        return ScreenUtil.sStatusBarHeight;
    }

    public final int getNavigationBarHeight() {
        return ScreenUtil.sNavBarHeight;
    }

    public final int getNavigationBarWidth() {
        return ScreenUtil.sNavBarWidth;
    }

    /**
     * Shorthand for makeSureConnected(true), which shows the bad-network toast when offline.
     */
    public final boolean makeSureConnected() {
        return makeSureConnected(true);
    }

    /**
     * Returns NetUtil's connectivity result unchanged; the toast appears only when needToast is
     * true and the result is false, so makeSureConnected(false) is a silent check.
     */
    public boolean makeSureConnected(boolean needToast) {
        boolean ans = NetUtil.isConnected(this);
        if (needToast && !ans) {
            ToastUtil.makeText(this, com.netease.lbsservices.teacher.application.R.string.net_bad_toast, Toast.LENGTH_SHORT).show();
        }
        return ans;
    }

    /**
     * True only on API 19 and 20: KITKAT is 19 and LOLLIPOP is 21, and the range includes 19 but
     * excludes 21.
     */
    public boolean isLowerVersionTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Below API 19 the status bar height is subtracted from the current top margin, for example 48
     * px minus a 24 px status bar leaves 24 px; nothing changes when the params are null or the
     * height is not positive, and the cast needs MarginLayoutParams.
     */
    protected void fixMarginTopLowerThanKitkat(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int statusBarHeight = getStatusBarHeight();
            if (params != null && statusBarHeight > 0) {
                params.topMargin -= statusBarHeight;
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found; returns
     * null for null input or when the wrapper chain ends without reaching an Activity.
     */
    public static Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }

        return null;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reads the orientation from the context returned by DelegateApplication.getInstance(), so no
     * activity is needed.
     */
    public static boolean isPortrait() {
        return isPortrait(DelegateApplication.getInstance());
    }

    /**
     * activity是否需要添加到application，默认否。
     */
    public boolean toAttachApplication() {
        return false;
    }

    /**
     * activity中收到通知被点击时做出的响应
     */
    @Override
    public void handleNotificationAction() {

        // mNotificationHelper is assigned only in onCreate, so the null check covers a call made
        // before then; the work goes to the helper's handlerNotificationAction.
        if (mNotificationHelper != null) {
            mNotificationHelper.handlerNotificationAction();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen metrics are re-checked after each configuration change this activity handles
        // itself, such as a rotation it declares.
        ScreenUtil.tryReinit(this);
    }

    @MainThread
    @Override
    public void addLifecycleListener(ILifecycleListener listener) {
        // The contains check makes registration idempotent, judged by equals: adding the same
        // listener twice still gives one callback per event, and removing an absent listener does
        // nothing.
        if (!mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    @Override
    @MainThread
    public void removeLifecycleListener(ILifecycleListener listener) {
        mLifecycleListeners.remove(listener);
    }

    public static View getRootView(Activity context) {
        // Returns the first child of the android.R.id.content frame, the root of the layout given
        // to setContentView; getChildAt yields null if no content has been set yet.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected void keepScreenOn() {
        // The flag keeps the screen on only while this window is visible, and nothing in this
        // class clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
