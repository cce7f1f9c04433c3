/*
 * Video view that installs display, control, gesture, status and orientation components and wires
 * an optional ExtraCallback into them. setupDefaultComponents registers each component under its
 * id. It also stops playback through PlayerHelper when the display surface goes away, unless
 * previous/next navigation is allowed. setExtraCallback builds the share panel as the status
 * component's end view and adds listeners to the control and status components that forward to the
 * callback. While a player is attached, a listener paints the background black once the player is
 * prepared; detach clears it again and also runs on PLAYER_RELEASE.
 */
package com.netease.lbsservices.teacher.common.widget.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.extension.DisplayComp;
import com.netease.lbsservices.teacher.common.widget.player.extension.StatusComp;
import com.netease.lbsservices.teacher.common.widget.player.extension.VideoView;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.SimplePlayerListener;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;

public class NEVideoView2 extends VideoView {
    /**
     * The id the gesture component is registered under, alongside the ids inherited for the other
     * components.
     */
    public static final int COMPONENT_GESTURE = 5;

    /**
     * Registered only while a player is attached; on prepare it paints the view black behind the
     * video.
     */
    private Player.Report.Listener listener = new SimplePlayerListener() {
        @Override
        public void onPrepared() {
            super.onPrepared();
            setBackgroundResource(android.R.color.black);
        }
    };

    private View shareLayout;
    private Player player;
    private ExtraCallback mExtraCallback;

    public NEVideoView2(@NonNull Context context) {
        this(context, null);
    }

    public NEVideoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NEVideoView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupDefaultComponents() {
        // Code such as setEndView looks components up by these ids.
        MediaDisplayComp displayComp = new MediaDisplayComp(getContext());
        setupComponent(COMPONENT_DISPLAY, displayComp);

        MediaControlComp controlComp = new MediaControlComp(getContext());
        setupComponent(COMPONENT_CONTROL, controlComp);

        MediaGestureComp gestureComp = new MediaGestureComp(getContext());
        setupComponent(COMPONENT_GESTURE, gestureComp);

        MediaStatusComp statusComp = new MediaStatusComp(getContext());
        setupComponent(COMPONENT_STATUS, statusComp);

        // The whole video view is the anchor, so landscape moves this view, with all its
        // components, into the decor view.
        MediaOrientationComp orientationComp = new MediaOrientationComp(this);
        setupComponent(COMPONENT_ORIENTATION, orientationComp);

        displayComp.addListener(new DisplayComp.Listener() {
            @Override
            public void onSurfaceUpdate(Surface surface) {
                // A lost surface stops playback only when there is no callback, or the callback
                // disallows previous/next.
                if (surface == null && (mExtraCallback == null || !mExtraCallback.isAllowPreAndNext())) {
                    PlayerHelper.stop();
                }
            }
        });

        // 0 removes the background until the player reports it is prepared.
        setBackgroundResource(0);
    }

    public void setExtraCallback(ExtraCallback callback) {
        // A null callback is ignored and the previous one stays. Each non-null call runs
        // setupExtra again, which adds one more listener each to the control and status
        // components.
        if (callback != null) {
            this.mExtraCallback = callback;
            setupExtra();
        }
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        switch (event.getId()) {
            case Events.PLAYER_SOURCE: {
                // On each new source, the control component is told whether a previous item
                // exists, but only when navigation is allowed.
                if (mExtraCallback != null && mExtraCallback.isAllowPreAndNext()) {
                    MediaControlComp control = component(MediaControlComp.class);
                    control.setPreAndNext(mExtraCallback.isPreExist());
                }
                break;
            }

            case Events.PLAYER_RELEASE: {
                // Releasing the player detaches this view, which also unregisters the background
                // listener.
                detach();
                break;
            }
        }
    }

    @Override
    public void attach(Player player) {
        super.attach(player);
        // With a null player the superclass still handles attach, but no listener is registered
        // and the stored player is kept.
        if (player != null) {
            this.player = player;
            this.player.report().addListener(listener);
        }
    }

    @Override
    public void detach() {
        setBackgroundResource(0);
        if (player != null) {
            this.player.report().removeListener(listener);
            player = null;
        }

        super.detach();
    }

    public void setEndView(View view) {
        // The cast relies on the MediaStatusComp that setupDefaultComponents registers under this
        // id.
        MediaStatusComp statusComp = (MediaStatusComp) component(COMPONENT_STATUS);
        statusComp.setupStatusView(StatusComp.STATUS_END, view);
    }

    private void setupExtra() {
        if (mExtraCallback != null) {
            if (mExtraCallback.getShareClickListener() != null) {
                // The share panel is built only once; later calls reuse it and only update the
                // title.
                if (shareLayout == null) {
                    shareLayout = LayoutInflater.from(getContext()).inflate(R.layout.video_player_component_share_layout, this, false);
                    OnClickListener clickListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callback is read at click time, so a replaced callback's share
                            // listener is the one that gets called.
                            OnShareListener listener = mExtraCallback == null ? null : mExtraCallback.getShareClickListener();
                            if (listener != null) {
                                if (v.getId() == R.id.weixin_friend) {
                                    listener.onSingleShareClick(OnShareListener.TAG_SHARE_WECHAT);
                                } else if (v.getId() == R.id.weixin_circle) {
                                    listener.onSingleShareClick(OnShareListener.TAG_SHARE_TIMELINE);
                                } else if (v.getId() == R.id.weibo_circle) {
                                    listener.onSingleShareClick(OnShareListener.TAG_SHARE_WEIBO);
                                } else if (v.getId() == R.id.qq_zone) {
                                    listener.onSingleShareClick(OnShareListener.TAG_SHARE_QZONE);
                                }
                            }
                        }
                    };
                    shareLayout.findViewById(R.id.weixin_friend).setOnClickListener(clickListener);
                    shareLayout.findViewById(R.id.weixin_circle).setOnClickListener(clickListener);
                    shareLayout.findViewById(R.id.weibo_circle).setOnClickListener(clickListener);
                    shareLayout.findViewById(R.id.qq_zone).setOnClickListener(clickListener);

                    // The share panel becomes the end-state panel, replacing the default replay
                    // button.
                    setEndView(shareLayout);
                }

                // The title is set only when navigation is disallowed, and only on the panel that
                // already exists.
                if (!mExtraCallback.isAllowPreAndNext()) {
                    ((TextView) shareLayout.findViewById(R.id.video_share_title)).setText(mExtraCallback.getTitle());
                }
            }

            MediaControlComp controlComp = component(MediaControlComp.class);
            // Every call adds a new listener here, so the forwards pile up if setExtraCallback is
            // called more than once.
            controlComp.addListener(new MediaControlComp.SimpleListener() {
                @Override
                public void onPreClick() {
                    if (mExtraCallback != null) {
                        mExtraCallback.onPreClick();
                    }
                }

                @Override
                public void onNextClick() {
                    if (mExtraCallback != null) {
                        mExtraCallback.onNextClick();
                    }
                }

                @Override
                public String getTitle() {
                    return mExtraCallback != null ? mExtraCallback.getTitle() : super.getTitle();
                }
            });

            MediaStatusComp statusComp = component(MediaStatusComp.class);
            // MediaStatusComp reads isAutoNext only when this listener is added, so the callback's
            // answer at this moment is the one that counts.
            statusComp.addListener(new MediaStatusComp.SimpleListener() {

                @Override
                public void onNextClick() {
                    if (mExtraCallback != null) {
                        mExtraCallback.onNextClick();
                    }
                }

                @Override
                public boolean isAutoNext() {
                    return mExtraCallback != null && mExtraCallback.isAutoNext();
                }

                @Override
                public String getNextTitle() {
                    return mExtraCallback == null ? null : mExtraCallback.getNextTitle();
                }
            });
        }
    }

    /**
     * Defaults: no title, no share panel, navigation disallowed, no auto-next and no previous
     * item.
     */
    public static class SimpleExtraCallback implements ExtraCallback {

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public OnShareListener getShareClickListener() {
            return null;
        }

        @Override
        public boolean isAllowPreAndNext() {
            return false;
        }

        @Override
        public boolean isAutoNext() {
            return false;
        }

        @Override
        public void onPreClick() {

        }

        @Override
        public void onNextClick() {

        }

        @Override
        public boolean isPreExist() {
            return false;
        }

        @Override
        public String getNextTitle() {
            return null;
        }
    }

    public interface ExtraCallback {
        String getTitle();

        OnShareListener getShareClickListener();

        boolean isAllowPreAndNext();

        boolean isAutoNext();

        void onPreClick();

        void onNextClick();

        boolean isPreExist();

        String getNextTitle();
    }

    /**
     * The tag passed to onSingleShareClick tells which share button was tapped.
     */
    public interface OnShareListener {
        int TAG_SHARE_WECHAT = 1;
        int TAG_SHARE_TIMELINE = 2;
        int TAG_SHARE_WEIBO = 3;
        int TAG_SHARE_QZONE = 4;

        void onSingleShareClick(int shareId);
    }
}
