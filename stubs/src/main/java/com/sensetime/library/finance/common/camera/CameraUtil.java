// Stand-in for the camera of the SenseTime SDKs (a device): there is no camera here, so no frame is ever delivered.
package com.sensetime.library.finance.common.camera;

public enum CameraUtil {
    INSTANCE;

    private CameraPreviewView previewView;
    private OnCameraListener listener;

    public void setPreviewView(CameraPreviewView previewView) {
        this.previewView = previewView;
    }

    public void setOnCameraListener(OnCameraListener listener) {
        this.listener = listener;
    }

    /** Degrees the frames are turned from the screen; the front camera of a phone held upright. */
    public int getCameraOrientation() {
        return 270;
    }
}
