package com.prirovio.activity.LayoutApp;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer of the layout check that lies over the app and takes the touches its listener keeps.
 */
public class MaskTouchFrameLayout extends FrameLayout {

    /**
     * A plain FrameLayout; its touches go to whatever listener is set on it.
     */
    public MaskTouchFrameLayout(Context context) {
        super(context);
    }
}
