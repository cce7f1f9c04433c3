/*
 * Sets up the shared ID card scanner for the back of the card, supplying that side's sample
 * picture and title. A recognized result is forwarded with all its extras to
 * IDCardBackRecognizeResultActivity.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.face.R;
import com.sensetime.idcard.IDCardRecognizer;

/**
 * 身份证反面识别界面
 */

public class IDCardBackRecognizeActivity extends IDCardUnifiedRecognizeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode extra is put into the intent before super.onCreate runs, so it is already
        // present while the parent's creation code runs.
        getIntent().putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.BACK);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoNextActivity(Bundle bundle) {
        Intent intent = new Intent(this, IDCardBackRecognizeResultActivity.class);
        // replaceExtras hands the scanner's whole result bundle to the next screen, which reads
        // the rectified image from it.
        intent.replaceExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected int getIDCardScanSamplePic() {
        return R.drawable.epaysdk_icon_idcard_back_sample;
    }

    @Override
    protected int getTitleTextResId() {
        return R.string.epaysdk_please_scan_back_id_card;
    }
}
