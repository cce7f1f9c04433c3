/*
 * Sets up the shared ID card scanner for the front of the card, also asking for the face on the
 * card, and forwards the recognized result's extras to IDCardFrontRecognizeResultActivity. The
 * back key is consumed and handled by onBackPressed, which also sets a cancelled result.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.netease.epay.sdk.face.R;
import com.sensetime.idcard.IDCardRecognizer;

public class IDCardFrontRecognizeActivity extends IDCardUnifiedRecognizeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.FRONT);
        // Only the front scanner sets the face flag; the back scanner sets just the mode.
        intent.putExtra("com.sensetime.idcard.face", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoNextActivity(Bundle bundle) {
        Intent intent = new Intent(this, IDCardFrontRecognizeResultActivity.class);
        intent.replaceExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected int getIDCardScanSamplePic() {
        return R.drawable.epaysdk_icon_idcard_front_sample;
    }

    @Override
    protected int getTitleTextResId() {
        return R.string.epaysdk_please_scan_front_id_card;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The back key is consumed here and routed through onBackPressed; every other key goes
            // to the parent.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, null);
    }

}
