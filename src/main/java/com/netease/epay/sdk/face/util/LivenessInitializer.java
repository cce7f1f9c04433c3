/*
 * Copies the bundled license and model assets into the app's files directory under liveness. It
 * then initializes the liveness library with those paths and returns the library's status code.
 */
package com.netease.epay.sdk.face.util;

import android.content.Context;

import com.sensetime.library.finance.common.util.FileUtil;
import com.sensetime.library.finance.liveness.LivenessCode;
import com.sensetime.library.finance.liveness.MotionLivenessApi;

import java.io.File;

/**
 * 启动活体检测库：把随应用发布的授权文件和模型拷到应用目录，再交给检测库校验
 */
public class LivenessInitializer {
    private static final String LICENSE_ASSET = "epaysdk_liveness.lic";
    private static final String MODEL_ASSET = "epaysdk_liveness.model";

    public static LivenessCode init(Context context) {
        File dir = new File(context.getFilesDir(), "liveness");
        String licensePath = new File(dir, LICENSE_ASSET).getAbsolutePath();
        String modelPath = new File(dir, MODEL_ASSET).getAbsolutePath();
        // Both files are copied on every call, license first, because the library is given file
        // paths rather than assets.
        FileUtil.copyAssetsToFile(context, LICENSE_ASSET, licensePath);
        FileUtil.copyAssetsToFile(context, MODEL_ASSET, modelPath);
        return MotionLivenessApi.getInstance().init(context, licensePath, modelPath);
    }
}
