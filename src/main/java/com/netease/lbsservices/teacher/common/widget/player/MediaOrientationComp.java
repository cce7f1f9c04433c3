/*
 * Moves the player's anchor view between its own layout parent and the activity's decor view, and
 * asks the activity for the matching screen orientation. A CONTROL_ORIENTATION_BTN_CLICK event
 * reaches setOrientation, which drops any request that matches the screen's current orientation.
 * Before going to landscape, the view's parent, layout params and child index are saved in
 * attrStore. The portrait path puts the view back from those saved values, so it only restores
 * correctly after a landscape switch has run. Every switch that goes through is reported to each
 * registered listener, one of which is a built-in no-op.
 */
package com.netease.lbsservices.teacher.common.widget.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.common.widget.player.extension.OrientationComp;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerEvent;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;
import com.netease.lbsservices.teacher.common.widget.player.lib.utils.DataUtils;
import com.netease.lbsservices.teacher.common.widget.player.lib.utils.WindowUtils;

import java.util.concurrent.CopyOnWriteArraySet;

import user.common.log.DebugLog;

public class MediaOrientationComp implements OrientationComp {
    /**
     * Same value as ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE; it is handed unchanged to
     * setRequestedOrientation, so the sensor picks which landscape side to use.
     */
    public static final int ORIENTATION_SENSOR_LAND = 6;

    /**
     * Where anchorView sat before it moved into the decor view; only the portrait path reads it
     * back.
     */
    private AttrStore attrStore;
    /**
     * Notification iterates over a snapshot of this set, so adding a listener mid-notification is
     * safe, and adding the same listener twice has no effect.
     */
    private CopyOnWriteArraySet<Listener> listeners;
    /**
     * The view being reparented; its context must be an Activity, because several methods cast it
     * to one.
     */
    private View anchorView;

    public MediaOrientationComp(View anchorView) {
        this.anchorView = anchorView;
        this.attrStore = new AttrStore();
        this.listeners = new CopyOnWriteArraySet<>();
        this.listeners.add(new BuiltInListener());
    }

    @Override
    public void attach(Player player) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void onEvent(Event event) {
        switch (event.getId()) {
            case Events.CONTROL_ORIENTATION_BTN_CLICK: {
                // The payload is read as an int orientation code; MediaStatusComp, for example,
                // posts 1 when playback ends in landscape.
                int orientation = DataUtils.getInt(event.getObj());
                setOrientation(orientation);
                break;
            }
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void setOrientation(int orientation) {
        // With no anchor view there is nothing to move, so every request is ignored.
        if (anchorView == null) {
            return;
        }

        // Requests for the orientation already shown are dropped. Otherwise a second landscape
        // request would call saveAttributes again and record the decor view as the parent to
        // restore into.
        boolean isLandScreen = WindowUtils.isScreenLandscape(anchorView.getContext());
        if (isLandScreen && (orientation == ORIENTATION_SENSOR_LAND || orientation == 2)) {
            return;
        }

        if (!isLandScreen && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }

        DebugLog.i("player orientation", "orientation = " + orientation);
        switch (orientation) {
            case ORIENTATION_SENSOR_LAND:
                // Saving must come before transformParent, because afterwards the view's parent is
                // already the decor view.
                saveAttributes();
                PlayerEvent.post(Events.ORIENTATION_LANDSCAPE_START);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Index -1 appends the view as the decor view's last child, so it sits above the
                // existing content and fills the window through the MATCH_PARENT params.
                transformParent(getLandscapeParent(), layoutParams, -1);
                final Activity activity = (Activity) anchorView.getContext();
                // The sensor value is requested as is. Listeners are told "landscape" directly,
                // because setOrientationInternal recognises only the fixed and reverse landscape
                // constants.
                activity.setRequestedOrientation(orientation);
                notifyOrientationChanged(true);
                break;

            case 2:
                PlayerEvent.post(Events.ORIENTATION_LANDSCAPE_START);
                saveAttributes();
                setOrientationLandscape();
                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                setOrientationPortrait();
                PlayerEvent.post(Events.ORIENTATION_LANDSCAPE_END);
                break;

            default:
                break;
        }
    }

    private void setOrientationPortrait() {
        // Uses the values saved by the last landscape switch. If none was made, parent is null and
        // transformParent leaves the view where it is, but portrait is still requested.
        transformParent(attrStore.parent, attrStore.layoutParams, attrStore.index);
        setOrientationInternal(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setOrientationLandscape() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        transformParent(getLandscapeParent(), layoutParams, -1);
        setOrientationInternal(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void setOrientationInternal(int orientation) {
        // Only these two constants count as landscape; any other value is reported to listeners as
        // portrait.
        boolean landscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == orientation || ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == orientation;

        Activity activity = (Activity) anchorView.getContext();
        activity.setRequestedOrientation(orientation);
        notifyOrientationChanged(landscape);
    }

    private void notifyOrientationChanged(boolean landscape) {
        for (Listener listener : listeners) {
            listener.onOrientationChanged(landscape);
        }
    }

    private void saveAttributes() {
        this.attrStore.parent = (ViewGroup) anchorView.getParent();
        this.attrStore.layoutParams = anchorView.getLayoutParams();
        // Requires anchorView to be attached to a ViewGroup at this point; the index must be read
        // before the view is removed from that parent.
        this.attrStore.index = attrStore.parent.indexOfChild(anchorView);
    }

    private void transformParent(ViewGroup targetParent, ViewGroup.LayoutParams targetLayoutParams, int targetIndex) {
        // A missing target means nothing is detached, so the view is never left without a parent.
        if (targetParent == null || targetLayoutParams == null) {
            return;
        }

        // A view can belong to only one parent, so it has to be removed before addView.
        final ViewGroup parent = (ViewGroup) anchorView.getParent();
        if (parent != null) {
            parent.removeView(anchorView);
        }

        anchorView.setLayoutParams(targetLayoutParams);
        targetParent.addView(anchorView, targetIndex);
    }

    /**
     * The decor view serves as the full-window container for the landscape layout.
     */
    private ViewGroup getLandscapeParent() {
        Activity activity = (Activity) anchorView.getContext();
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private class BuiltInListener implements Listener {

        @Override
        public void onOrientationChanged(boolean landscape) {

        }
    }

    /**
     * Holds the anchor's position from before the landscape switch; it is overwritten on each
     * successful landscape request.
     */
    private static class AttrStore {
        ViewGroup.LayoutParams layoutParams;
        ViewGroup parent;
        int index;
    }
}
