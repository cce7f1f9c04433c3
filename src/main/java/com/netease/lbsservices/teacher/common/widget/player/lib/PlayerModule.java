/*
 * Implements Player by posting the matching event through PlayerEvent and then forwarding the call
 * to a worker Player taken from PlayerConfig. Components are kept in a set, subscribed to the
 * event channel and attached to this module, so calls they make take the same event-then-forward
 * path. Whenever a worker is built, an EventTracker and a PerformanceTracker are added, and
 * binding through with() ties release to the host's destroy.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib;

import android.view.Surface;

import com.netease.lbsservices.teacher.common.widget.player.lib.component.EventTracker;
import com.netease.lbsservices.teacher.common.widget.player.lib.component.PerformanceTracker;
import com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle.Lifecycle;
import com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle.LifecycleManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 播放模块, 管理播放器模块所有对外服务, 内化内部组件,
 *
 */
public class PlayerModule extends LifecycleModule<Player, PlayerConfig> implements Player {

    private ComponentListener componentListener;
    private CopyOnWriteArraySet<Component> components;

    public PlayerModule(String name) {
        // Starts from the default config, whose worker is a new ProtoPlayer unless setup supplies
        // another.
        super(name, new PlayerConfig.Builder().build());
        componentListener = new ComponentListener();
        components = new CopyOnWriteArraySet<>();
    }

    @Override
    protected Player setupWorker(PlayerConfig playerConfig) {
        return playerConfig.getPlayer();
    }

    @Override
    protected Player returnWorker(LifecycleManager manager) {
        // The lifecycle listener is added on each with() call; on destroy it releases the worker.
        manager.addListener(componentListener);
        return worker();
    }

    @Override
    protected void onWorkerChanged(Player worker) {
        super.onWorkerChanged(worker);
        // addComponent replaces by class, so a later setup swaps these trackers instead of adding
        // second copies.
        addComponent(new EventTracker());
        addComponent(new PerformanceTracker());
    }

    public Player addComponent(Component component) {
        // Keeps one component per class: adding a second DefaultStatusComp unsubscribes and
        // detaches the first, and instances of subclasses of the new class are removed too.
        removeComponent(component.getClass());
        PlayerEvent.subscribe(component);
        // Attaching the module itself, not the worker, makes component calls post events as well.
        component.attach(this);
        components.add(component);
        return this;
    }

    public Player removeComponent(Component component) {
        components.remove(component);
        PlayerEvent.unsubscribe(component);
        component.detach();
        return this;
    }

    public <T> Player removeComponent(Class<T> classType) {
        Iterator<Component> iterator = components.iterator();
        // The set's iterator is a snapshot, so removing during the loop is allowed.
        while (iterator.hasNext()) {
            Component component = iterator.next();
            if (classType.isAssignableFrom(component.getClass())) {
                removeComponent(component);
            }
        }
        return this;
    }

    public <T> T component(Class<T> classType) {
        Iterator<Component> iterator = components.iterator();
        while (iterator.hasNext()) {
            Component component = iterator.next();
            // Returns the first match in insertion order, or null when none fits.
            if (classType.isAssignableFrom(component.getClass())) {
                return (T) component;
            }
        }
        return null;
    }

    @Override
    public Player source(Media source) {
        // The event goes out before the worker acts, so subscribers such as DefaultStatusComp
        // react first.
        PlayerEvent.post(Events.PLAYER_SOURCE, source);
        worker().source(source);
        return this;
    }

    @Override
    public Player prepare() {
        PlayerEvent.post(Events.PLAYER_PREPARE);
        worker().prepare();
        return this;
    }

    @Override
    public Player play(boolean playWhenReady) {
        PlayerEvent.post(Events.PLAYER_CHANGE_PLAY, playWhenReady);
        worker().play(playWhenReady);
        return this;
    }

    @Override
    public Player seekTo(long positionMs) {
        PlayerEvent.post(Events.PLAYER_SEEK_TO, positionMs);
        worker().seekTo(positionMs);
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        // surface and setVolume post no event.
        worker().surface(surface);
        return this;
    }

    @Override
    public Player setVolume(float dB) {
        worker().setVolume(dB);
        return this;
    }

    @Override
    public void stop() {
        PlayerEvent.post(Events.PLAYER_STOP);
        worker().stop();
    }

    @Override
    public void release() {
        PlayerEvent.post(Events.PLAYER_RELEASE);
        worker().release();
    }

    @Override
    public Report report() {
        // Listeners added to this report register on the worker's report, not on the module.
        return worker().report();
    }

    private class ComponentListener implements Lifecycle.Listener {

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
            // Releasing here posts PLAYER_RELEASE and then frees the worker.
            release();
        }
    }

}
