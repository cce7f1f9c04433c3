/*
 * Switches a player view between its normal place in the layout and full screen in landscape. A
 * landscape request records the view's parent, layout params and child index, moves the view into
 * the activity's decor view at full size, requests landscape and sets the fullscreen window flag;
 * a portrait request puts the view back where it was recorded and reverses the window settings.
 * Requests come through setOrientation or a CONTROL_ORIENTATION_BTN_CLICK event carrying a
 * Configuration orientation constant, and ORIENTATION_LANDSCAPE_START and
 * ORIENTATION_LANDSCAPE_END events bracket the landscape period for other components.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension.impl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.netease.lbsservices.teacher.common.widget.player.extension.OrientationComp;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerEvent;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;
import com.netease.lbsservices.teacher.common.widget.player.lib.utils.DataUtils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 默认方向管理组件
 */
public class DefaultOrientationComp implements OrientationComp {
    private CopyOnWriteArraySet<Listener> listeners;
    /**
     * The view that gets moved; its context must be an Activity because it is cast to one for
     * window and orientation calls.
     */
    private View anchorView;
    /**
     * Where the anchor lived before landscape; portrait restores from it, so a landscape switch
     * must have filled it first.
     */
    private AttrStore attrStore;

    public DefaultOrientationComp(View anchorView) {
        this.anchorView = anchorView;
        this.attrStore = new AttrStore();
        this.listeners = new CopyOnWriteArraySet<>();
        listeners.add(new BuiltInListener());
    }

    @Override
    public void attach(Player player) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void onEvent(Event event) {
        // Only the orientation-button event is handled; its payload is read as an int orientation.
        switch (event.getId()) {
            case Events.CONTROL_ORIENTATION_BTN_CLICK:
                setOrientation(DataUtils.getInt(event.getObj()));
                break;
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void setOrientation(int orientation) {
        // Values other than these two Configuration constants do nothing.
        switch (orientation) {
            // ORIENTATION_LANDSCAPE_START is posted before the view moves, so the display component
            // already ignores external listeners when the surface is recreated.
            case Configuration.ORIENTATION_LANDSCAPE:
                PlayerEvent.post(Events.ORIENTATION_LANDSCAPE_START);
                // Saved before the move, since afterwards the anchor's parent is the decor view.
                saveAttributes();
                setOrientationLandscape();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setOrientationPortrait();
                // END is posted only after the view is back in its original parent and portrait
                // has been requested.
                PlayerEvent.post(Events.ORIENTATION_LANDSCAPE_END);
                break;
        }
    }

    private void setOrientationPortrait() {
        transformParent(attrStore.parent, attrStore.layoutParams, attrStore.index);
        setOrientationInternal(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setOrientationLandscape() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index -1 appends the anchor as the decor view's last child, so it is drawn over the
        // existing content.
        transformParent(getLandscapeParent(), lp, -1);
        setOrientationInternal(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @SuppressWarnings({"ResourceType", "WrongConstant"})
    private void setOrientationInternal(int orientation) {
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        // Landscape sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN; portrait does the
        // reverse, so the two flags never both stay set.
        int set = landscape ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        int unset = !landscape ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        Activity activity = (Activity) anchorView.getContext();
        activity.setRequestedOrientation(orientation);
        activity.getWindow().addFlags(set);
        activity.getWindow().clearFlags(unset);
        // Listeners hear the result after the request and flags are applied; the built-in one does
        // nothing.
        notifyOrientationChanged(landscape);
    }

    private void notifyOrientationChanged(boolean landscape) {
        for (Listener listener : listeners) {
            listener.onOrientationChanged(landscape);
        }
    }

    private void saveAttributes() {
        attrStore.parent = (ViewGroup)anchorView.getParent();
        attrStore.layoutParams = anchorView.getLayoutParams();
        // The saved index puts the anchor back at the same position among its siblings.
        attrStore.index = attrStore.parent.indexOfChild(anchorView);
    }

    private void transformParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams, int index) {
        ViewGroup origParent = (ViewGroup)anchorView.getParent();
        // A view can have only one parent, so it is detached before addView, which would otherwise
        // throw.
        if (origParent != null) {
            origParent.removeView(anchorView);
        }
        anchorView.setLayoutParams(layoutParams);
        parent.addView(anchorView, index);
    }

    private ViewGroup getLandscapeParent() {
        Activity activity = (Activity) anchorView.getContext();
        return (ViewGroup)activity.getWindow().getDecorView();
    }

    private static class AttrStore {
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        int index;
    }

    /**
     * 内置Listener
     */
    private class BuiltInListener implements OrientationComp.Listener {

        @Override
        public void onOrientationChanged(boolean landscape) {

        }
    }
}
