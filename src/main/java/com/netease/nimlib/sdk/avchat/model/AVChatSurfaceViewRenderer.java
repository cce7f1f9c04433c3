/*
 * A SurfaceView typed as IVideoRender. It adds no code beyond the single-context constructor.
 */
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

import com.netease.nrtc.video.render.IVideoRender;

/**
 * 显示一路视频的 SurfaceView，交给 setupLocalVideoRender / setupRemoteVideoRender
 */
public class AVChatSurfaceViewRenderer extends SurfaceView implements IVideoRender {

    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
