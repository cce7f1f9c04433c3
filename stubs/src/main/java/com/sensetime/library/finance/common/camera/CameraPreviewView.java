// Stand-in for the camera of the SenseTime SDKs (a device): there is no camera here, so no frame is ever delivered.
package com.sensetime.library.finance.common.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Where the camera picture would show: a dark area. */
public class CameraPreviewView extends View {

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }
}
