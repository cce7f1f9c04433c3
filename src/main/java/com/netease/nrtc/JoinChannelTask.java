/*
 * Joins the channel on the engine's handler thread with a config from ConfigFetchTask. Only when
 * rtcEngine exists and state is 2 does it call joinChannel and set state to 3. A nonzero result,
 * or a failed precondition, calls onJoinChannelError(3, -10).
 */
package com.netease.nrtc;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.RtcConfig;

/** 加入频道异步任务 */
final class JoinChannelTask implements Runnable {

    private final NRtcImpl engine;
    private final RtcConfig config;

    JoinChannelTask(NRtcImpl engine, RtcConfig config) {
        this.engine = engine;
        this.config = config;
    }

    @Override
    public final void run() {
        boolean isIllegal = false;

        if (engine.rtcEngine != null && engine.state.get() == 2) {
	    //加入频道
            isIllegal = engine.rtcEngine.joinChannel(config, engine.channelCallback) == 0;
	    //设置状态
            engine.state.set(3);

        }

        if (!isIllegal) {
            Trace.error("NRtcImpl", "joint channel return false ");
	      //回调错误
            engine.onJoinChannelError(3, -10);
        }
    }
}
