/*
 * Hooks called before and after each liveness detection frame.
 */
package com.netease.epay.sdk.face.view;

import com.sensetime.library.finance.liveness.DetectInfo;

/**
 * 活体检测每一帧前后的处理
 */
public interface DetectListener {
    void onDetect(DetectInfo detectInfo);

    void beforeDetect();
}
