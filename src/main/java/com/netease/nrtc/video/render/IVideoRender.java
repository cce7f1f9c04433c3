package com.netease.nrtc.video.render;

/**
 * A view that shows one video stream, bound to a member by the engine.
 */
public interface IVideoRender {
}
