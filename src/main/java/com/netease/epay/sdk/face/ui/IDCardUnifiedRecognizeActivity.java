/*
 * The base screen for scanning one side of an ID card. It builds a title bar, camera preview and
 * sample image in code, and creates the recognizer from the intent's mode and face flag. Each
 * camera frame goes to the recognizer, and the first frame that yields a result is passed on the
 * UI thread to the subclass's gotoNextActivity. A camera error closes the screen, and onDestroy
 * detaches the listener from the shared CameraUtil.
 */
package com.netease.epay.sdk.face.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.sensetime.idcard.IDCardRecognizer;
import com.sensetime.library.finance.common.camera.CameraError;
import com.sensetime.library.finance.common.camera.CameraPreviewView;
import com.sensetime.library.finance.common.camera.CameraUtil;
import com.sensetime.library.finance.common.camera.OnCameraListener;

/**
 * 扫描身份证的一面（intent 中 com.sensetime.idcard.recognizeMode）：相机画面交给识别库，
 * 识别出后带着结果进入下一页
 */
public abstract class IDCardUnifiedRecognizeActivity extends SdkActivity {
    private IDCardRecognizer recognizer;
    /**
     * Set on the first recognized frame so that later frames do not open the next screen again.
     */
    private boolean recognized;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ActivityTitleBar titleBar = new ActivityTitleBar(this, null);
        titleBar.setTitle(getString(getTitleTextResId()));
        // 48 dp converted to pixels; for example, a density of 2.0 gives 96.
        root.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
        CameraPreviewView preview = new CameraPreviewView(this, null);
        // A height of 0 with weight 1 lets the preview take the space left by the title bar and
        // the sample image.
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ImageView sample = new ImageView(this);
        sample.setImageResource(getIDCardScanSamplePic());
        root.addView(sample, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);

        IDCardRecognizer.Mode mode = (IDCardRecognizer.Mode) getIntent().getSerializableExtra("com.sensetime.idcard.recognizeMode");
        // The face flag defaults to false when the extra is absent.
        recognizer = new IDCardRecognizer(mode, getIntent().getBooleanExtra("com.sensetime.idcard.face", false));
        CameraUtil.INSTANCE.setPreviewView(preview);
        CameraUtil.INSTANCE.setOnCameraListener(new OnCameraListener() {
            @Override
            public void onCameraDataFetched(byte[] data) {
                // Frames are handed to the recognizer as 640 by 480.
                final Bundle result = recognizer.recognize(data, 640, 480);
                if (result != null && !recognized) {
                    recognized = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gotoNextActivity(result);
                        }
                    });
                }
            }

            @Override
            public void onError(CameraError error) {
                // Closes the screen without reporting a result.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The camera singleton outlives this screen, so the listener is cleared before the screen
        // is destroyed.
        CameraUtil.INSTANCE.setOnCameraListener(null);
        super.onDestroy();
    }

    /**
     * @param bundle 识别结果：com.sensetime.card.scanResult、com.sensetime.card.image、com.sensetime.card.rectifiedImage
     */
    protected abstract void gotoNextActivity(Bundle bundle);

    protected abstract int getIDCardScanSamplePic();

    protected abstract int getTitleTextResId();
}
