/*
 * Shows the rectified image of the scanned card back. On confirm, it stores those bytes in the
 * idcard controller's builder and reports code 000000 with this activity. Cancelling just closes
 * the screen.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.IDCardRecognizeController;

/**
 * 身份证反面识别结果界面
 */

public class IDCardBackRecognizeResultActivity extends BaseIDCardResultActivity {
    private ImageView resultImage;
    /**
     * Kept from the intent so onConfirm can hand the same bytes to the builder; it stays null when
     * the extra is absent, and the builder then receives null.
     */
    private byte[] rectifiedImage;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);

        setContentView(R.layout.epaysdk_actv_idcard_back_result);

        resultImage = (ImageView) findViewById(R.id.ivIdPic);

        initViews();
        setTitleText(getString(R.string.epaysdk_id_card_back_recognize_result));
        // Runs after setContentView and findViewById, so resultImage exists when the bitmap is
        // set.
        showRectifiedImage(getIntent());
    }

    @Override
    protected void onConfirm() {
        IDCardRecognizeController controller = (IDCardRecognizeController) ControllerRouter.getController("idcard");
        // With no idcard controller registered, confirm does nothing and the screen stays open.
        if (controller != null) {
            controller.getIdCardBuilder().setBackRectifiedImage(rectifiedImage);
            controller.deal(new BaseEvent("000000", "识别成功", this));
        }
    }

    @Override
    protected void onCancel() {
        finish();
    }

    private void showRectifiedImage(Intent intent) {
        rectifiedImage = intent.getByteArrayExtra("com.sensetime.card.rectifiedImage");
        if (rectifiedImage != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(rectifiedImage, 0, rectifiedImage.length);
            resultImage.setImageBitmap(bitmap);
        }
    }
}
