// Stand-in for the SenseTime liveness SDK (a closed native engine, not served): the members the face screens call.
// The engine needs a licence bound to the app; none is made, and this stand-in can verify none, so
// init never succeeds and every later call answers that the engine is not ready.
package com.sensetime.library.finance.liveness;

import android.content.Context;

import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.liveness.type.BoundInfo;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MotionLivenessApi {
    private static final MotionLivenessApi INSTANCE = new MotionLivenessApi();

    public static MotionLivenessApi getInstance() {
        return INSTANCE;
    }

    /** Checks the licence file, then the model file; a licence present is refused. */
    public LivenessCode init(Context context, String licensePath, String modelPath) {
        if (licensePath == null || !new File(licensePath).isFile()) {
            return LivenessCode.ERROR_LICENSE_FILE_NOT_FOUND;
        }
        if (modelPath == null || !new File(modelPath).isFile()) {
            return LivenessCode.ERROR_MODEL_FILE_NOT_FOUND;
        }
        return LivenessCode.ERROR_CHECK_LICENSE_FAIL;
    }

    public LivenessCode prepare(int difficulty) {
        return LivenessCode.ERROR_WRONG_STATE;
    }

    public boolean setMotion(int motion) {
        return false;
    }

    public DetectInfo detect(byte[] frame, PixelFormat format, Size frameSize, Size previewSize,
                                          int orientation, BoundInfo bound) {
        return new DetectInfo(DetectInfo.FaceState.MISSED, DetectInfo.FaceDistance.NORMAL, false);
    }

    public void stopDetect(boolean keepProtoBuf, boolean keepImages) {
    }

    public byte[] getLastDetectProtoBufData() {
        return new byte[0];
    }

    public List<byte[]> getLastDetectImages() {
        return Collections.emptyList();
    }

    public void release() {
    }
}
