// Stand-in for the camera of the SenseTime SDKs (a device): there is no camera here, so no frame is ever delivered.
package com.sensetime.library.finance.common.camera;

public enum CameraError {
    OPEN_CAMERA_ERROR,
    NO_CAMERA_PERMISSION
}
