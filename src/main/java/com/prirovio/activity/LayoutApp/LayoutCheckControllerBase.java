/*
 * Keeps one content view floating over whichever activity is in front. It adds a transparent
 * full-screen host layout to the activity's decor view, finds that host again by its tag, and
 * moves the content view into it. The constructor subscribes to activity lifecycle events, runs
 * onCreate and attaches to the current top activity. After that, a resume event attaches to that
 * activity and a pause event detaches from it. Subclasses supply the tag and the content view and
 * react in onAttach and onDetach; close() detaches and ends event handling.
 */
package com.prirovio.activity.LayoutApp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirovio.activity.LayoutApp.monitor.ActivityState;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.application.AppFrontBackHelper;
import user.common.log.DebugLog;

public abstract class LayoutCheckControllerBase {
    private static final String TAG = LayoutCheckControllerBase.class.getSimpleName();
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private View contentView;
    /**
     * Gates onEvent; it is set once registered and cleared in onDestroy.
     */
    private boolean isReceivedOn = false;
    /**
     * Lifecycle state names matched against incoming events: index 1 (resume) attaches, index 3
     * (pause) detaches, and the others are ignored.
     */
    private String[] events = {"event_onCreate", "event_onResume", "event_onDestroy", "event_onPause"};
    /**
     * Held weakly so the long-lived controller does not keep a finished activity alive;
     * getActivity returns null before the first attach or once the activity is collected.
     */
    private WeakReference<Activity> hostActivityRef;
    /**
     * Subclass field initializers run only after this constructor returns, so anything onCreate or
     * open() rely on must be assigned inside onCreate itself.
     */
    public LayoutCheckControllerBase() {
        EventBus.getDefault().register(this);
        isReceivedOn = true;
        onCreate();
        open();

    }

    protected void onCreate() {

    }

    protected abstract String getHostTag();

    protected Handler getUiHandler() {
        return uiHandler;
    }

    protected abstract View createContentView(ViewGroup parent);

    protected void onContentViewCreated() {

    }

    protected View createHostView() {
        View v = new FrameLayout(LayoutCheckUtil.getApplicationContext());
        v.setBackgroundColor(Color.TRANSPARENT);
        return v;
    }

    protected FrameLayout.LayoutParams createHostViewLayoutParams(Activity context) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.NO_GRAVITY;
        return flp;
    }

    /**
     * Makes an existing content view visible, or attaches it when it has not been created yet.
     */
    public void show() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            attachIfNot();
        }
    }

    public void hide() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the view changes made by attach and detach happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityState event) {
        if (isReceivedOn) {
            if (TextUtils.equals(event.currentState, events[0])){

            }else if (TextUtils.equals(event.currentState, events[1])) {
                Activity act = event.currentActivity.get();
                attach(act);
            } else if (TextUtils.equals(event.currentState, events[3])) {
                Activity act = event.currentActivity.get();
                detach(act);
            } else if (TextUtils.equals(event.currentState, events[2])) {

            }
        }
    }

    public void open() {
        attach(AppFrontBackHelper.getInstance().getTopActivityContext());
    }

    /**
     * Detaches from the remembered activity if it is still alive, then unsubscribes and forgets
     * the content view, so a later attach would create a new one.
     */
    public void close() {
        Activity act = getActivity();
        if (act != null) {
            detach(act);
        }
        onDestroy();
    }

    protected void onAttach(Activity context) {

    }

    protected void onDetach(Activity context) {

    }

    protected void onDestroy() {
        isReceivedOn = false;
        contentView = null;
        EventBus.getDefault().unregister(this);
    }

    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    /**
     * Falls back to the top activity when no host activity is remembered or it has been collected.
     */
    protected void attachIfNot() {
        if (!isAttached()) {
            Activity context = getActivity();
            if (context == null) {
                context = AppFrontBackHelper.getInstance().getTopActivityContext();
            }
            attach(context);
        }
    }

    public void attach(Activity context) {
        // Skips a missing activity and any activity whose canonical class name contains
        // "com.prirovio", so no host view is added to those screens.
        if(context==null||context.getClass().getCanonicalName().contains("com.prirovio")){
            return;
        }
        addHostView(context);
        ViewGroup host = findHostView(context);
        if (host != null) {
            hostActivityRef=new WeakReference<>(context);
            DebugLog.i(TAG, "attach");
            // The content view is created only once and reused; later attaches move that same view
            // between activities.
            if (contentView == null) {
                contentView = createContentView(host);
                DebugLog.i(TAG, "createContentView");
                onContentViewCreated();
            }
            // A view can have only one parent, so it is removed from the previous host before
            // being added here. If it already sits in this host, nothing is redone and onAttach is
            // not called again.
            if (contentView != null && contentView.getParent() != host ) {

                LayoutCheckUtil.removeFromParent(contentView);
                addToHostView(host, contentView);
                host.invalidate();
                onAttach(context);
            }
        }
    }

    /**
     * Acts only when this activity carries a host view. The content view is removed only if its
     * parent is that host, so detaching an older activity leaves it in place on a newer one.
     */
    public synchronized void detach(Activity context) {
        ViewGroup vg = findHostView(context);
        if (vg != null) {
            removeFromHostView(vg, contentView);
            removeHostView(context);
            onDetach(context);
        }
    }

    /**
     * Attached means the content view has a parent and the remembered activity is still alive.
     */
    private boolean isAttached() {
        return contentView != null && contentView.getParent() != null && getActivity() != null;
    }

    /**
     * Adds the tagged host only to a FrameLayout decor that has children, and only when none is
     * present, so repeated attaches do not stack hosts. bringToFront keeps the host above the
     * decor's other children; errors are logged, not thrown.
     */
    private void addHostView(Activity context) {
        try {
            View decorView = context.getWindow().getDecorView();
            if (decorView instanceof FrameLayout) {
                FrameLayout fr = (FrameLayout) decorView;
                if (fr.getChildCount() > 0) {
                    View contextHostView = findHostView(context);
                    if (contextHostView == null) {
                        View hostView = createHostView();
                        hostView.setTag(getHostTag());
                        FrameLayout.LayoutParams flp = createHostViewLayoutParams(context);
                        hostView.setClickable(false);
                        hostView.setFocusable(false);
                        fr.addView(hostView, flp);
                        hostView.bringToFront();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception: ", ex);
        }
    }

    private void removeHostView(Activity context) {
        if (context != null) {
            try {
                View decorView = context.getWindow().getDecorView();
                if (decorView instanceof FrameLayout) {
                    FrameLayout fr = (FrameLayout) decorView;
                    if (fr.getChildCount() > 0) {
                        View hostView = findHostView(context);
                        if (hostView != null) {
                            LayoutCheckUtil.removeFromParent(hostView);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "Exception: ", ex);
            }
        }
    }

    /**
     * Index 0 of the decor is skipped because addHostView appends the host after the existing
     * children, so fewer than two children means no host.
     */
    final protected ViewGroup findHostView(Activity context) {
        View decorView = context.getWindow().getDecorView();
        if (decorView instanceof FrameLayout) {
            FrameLayout fr = (FrameLayout) decorView;
            if (fr.getChildCount() < 2) {
                return null;
            }
            for (int i = 1; i < fr.getChildCount(); i++) {
                View v = fr.getChildAt(i);
                if (v != null && v.getTag() instanceof String && TextUtils.equals(getHostTag(), (String) v.getTag())) {
                    return (ViewGroup) v;
                }
            }
        }
        return null;
    }

    private void addToHostView(ViewGroup hostView, View target) {
        hostView.addView(target);
    }

    /**
     * Leaves the view alone if it has no parent or belongs to another host.
     */
    private void removeFromHostView(ViewGroup hostView, View target) {
        if (target.getParent() == null)
            return;
        if (target.getParent() != hostView)
            return;
        LayoutCheckUtil.removeFromParent(target);
    }
    protected Activity getActivity() {
        return hostActivityRef != null ? hostActivityRef.get() : null;
    }

}
