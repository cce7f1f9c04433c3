/*
 * Frames the player's UI: a FrameLayout with a black background that holds one inner container of
 * pluggable components, each stored under an integer id. The constructor installs the default
 * display, control, status and orientation components, and setupComponent swaps one by id while
 * keeping the replaced view's position in the container. attach shows the container, hands the
 * Player to every component and subscribes each one to PlayerEvent; detach hides the container and
 * undoes this for each component. With a positive ratio set, onMeasure derives the height from the
 * measured width.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.lbsservices.teacher.common.widget.player.extension.impl.DefaultControlComp;
import com.netease.lbsservices.teacher.common.widget.player.extension.impl.DefaultDisplayComp;
import com.netease.lbsservices.teacher.common.widget.player.extension.impl.DefaultOrientationComp;
import com.netease.lbsservices.teacher.common.widget.player.extension.impl.DefaultStatusComp;
import com.netease.lbsservices.teacher.common.widget.player.lib.Component;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerEvent;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;

import im.plugin.R;

public class VideoView extends FrameLayout implements VideoComponent {

    public static final int COMPONENT_DISPLAY = 1;
    public static final int COMPONENT_CONTROL = 2;
    public static final int COMPONENT_STATUS = 3;
    public static final int COMPONENT_ORIENTATION = 4;

    private Player player;
    private ViewGroup playView;
    /**
     * Width divided by height; 0 or less means no aspect constraint.
     */
    private float ratio;
    /**
     * Keyed by the COMPONENT_ ids; SparseArray keeps its keys sorted, so the index loops visit
     * components in ascending id order.
     */
    private SparseArray<Component> components;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.color.black);
        playView = new FrameLayout(context);
        // 放置各个组件的容器
        playView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(playView);
        // Stays hidden until attach makes it the only visible child.
        playView.setVisibility(GONE);

        components = new SparseArray<>();
        setupDefaultComponents();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio <= 0.0f) {
            return;
        }

        // 按宽高比重新计算高度
        final int measureW = getMeasuredWidth();
        // Example: a width of 1080 with ratio 16/9 gives 1080 / 1.777… = 607.5, which the cast
        // truncates to 607.
        int measureH = (int) (measureW / ratio);
        // Measures a second time with exact specs, so that children are laid out against the
        // derived height rather than the first pass.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measureH, MeasureSpec.EXACTLY));
    }

    @Override
    public void attach(Player player) {
        this.player = player;
        showOnlyView(playView);

        final int size = components.size();
        for (int i = 0; i < size; i++) {
            Component component = components.valueAt(i);
            // Each component is attached before it subscribes, and detach unsubscribes before
            // detaching, so the subscription lies entirely within the time the component holds the
            // player.
            component.attach(player);
            // 订阅播放器事件
            PlayerEvent.subscribe(component);
        }
    }

    @Override
    public void detach() {
        player = null;
        // Hides the container and makes every other direct child visible again.
        hideOnlyView(playView);

        final int size = components.size();
        for (int i = 0; i < size; i++) {
            Component component = components.valueAt(i);
            PlayerEvent.unsubscribe(component);
            component.detach();
        }
    }

    @Override
    public void onEvent(Event event) {}

    @Override
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Needs existing layout params, so the view must already be in a parent. WRAP_CONTENT lets
        // the height from onMeasure apply, while a ratio of 0 or less fills the parent.
        getLayoutParams().height = ratio <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT :
                ViewGroup.LayoutParams.WRAP_CONTENT;
        invalidate();
    }

    @Override
    public void setupComponent(int id, Component component) {
        // -1 means no view was replaced, so the new view is appended on top of the others.
        int index = -1;
        Component preComp = components.get(id);
        if (preComp instanceof View) {
            View preCompView = (View) preComp;
            index = playView.indexOfChild(preCompView);
            playView.removeView(preCompView);
        }

        if (component instanceof View) {
            // 新组件放在被替换组件原来的位置
            FrameLayout.LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            if (index >= 0) {
                // Reusing the removed view's index keeps the stacking order of the other
                // components unchanged.
                playView.addView((View) component, index, lp);
            } else {
                playView.addView((View) component, lp);
            }
        }
        // Stored even when the component is not a View; an earlier component under the same id is
        // replaced in the map.
        components.put(id, component);
    }

    @Override
    public Component component(int id) {
        return components.get(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T component(Class<T> clazz) {
        // Returns the first match in ascending id order, counting subclasses and implementers, or
        // null when nothing matches; for example, component(Component.class) gives the lowest-id
        // component.
        T t = null;
        final int size = components.size();
        for (int i = 0; i < size; i++) {
            Component component = components.valueAt(i);
            if (clazz.isAssignableFrom(component.getClass())) {
                t = (T) component;
                break;
            }
        }
        return t;
    }

    /**
     * Runs inside the constructor, so an override in a subclass executes before that subclass's
     * own fields are initialized.
     */
    protected void setupDefaultComponents() {
        DefaultDisplayComp displayComp = new DefaultDisplayComp(getContext());
        // Components that are Views are added in this order, so later ones stack above earlier
        // ones within the container.
        setupComponent(COMPONENT_DISPLAY, displayComp);

        DefaultControlComp controlComp = new DefaultControlComp(getContext());
        setupComponent(COMPONENT_CONTROL, controlComp);

        DefaultStatusComp statusComp = new DefaultStatusComp(getContext());
        setupComponent(COMPONENT_STATUS, statusComp);


        DefaultOrientationComp orientationComp = new DefaultOrientationComp(this);
        setupComponent(COMPONENT_ORIENTATION, orientationComp);
    }

    /**
     * Acts on VideoView's direct children only: only becomes VISIBLE and every other child becomes
     * GONE.
     */
    private void showOnlyView(View only) {
        final int size = this.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            child.setVisibility(only == child ? VISIBLE : GONE);
        }
    }

    /**
     * The inverse of showOnlyView: only becomes GONE and every other direct child becomes VISIBLE.
     */
    private void hideOnlyView(View only) {
        final int size = this.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            child.setVisibility(only == child ? GONE : VISIBLE);
        }
    }
}
