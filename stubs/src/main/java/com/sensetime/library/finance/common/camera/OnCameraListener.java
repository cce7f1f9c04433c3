// Stand-in for the camera of the SenseTime SDKs (a device): there is no camera here, so no frame is ever delivered.
package com.sensetime.library.finance.common.camera;

public interface OnCameraListener {
    void onCameraDataFetched(byte[] data);

    void onError(CameraError error);
}
