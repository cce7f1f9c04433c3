/*
 * Shows the front-side scan: the rectified image plus editable name and ID number fields filled
 * from the IDCard parcel. saveResult copies the edited fields and both image byte arrays into the
 * idcard controller's builder. Confirm opens IDCardBackRecognizeActivity to scan the back, and
 * cancel closes this screen.
 */
package com.netease.epay.sdk.face.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.IDCardRecognizeController;
import com.sensetime.idcard.IDCard;

public class IDCardFrontRecognizeResultActivity extends BaseIDCardResultActivity {
    private ImageView idImage;
    private EditText nameEdit;
    private EditText numberEdit;

    private byte[] rectifiedImage;
    /**
     * The unrectified card image from the scan; it is never displayed here, only stored in the
     * builder by saveResult.
     */
    private byte[] cardImage;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);

        setContentView(R.layout.epaysdk_actv_idcard_front_result);

        idImage = (ImageView) findViewById(R.id.ivIdPic);
        nameEdit = (EditText) findViewById(R.id.tvName);
        numberEdit = (EditText) findViewById(R.id.tvNumber);

        initViews();
        setTitleText(getString(R.string.epaysdk_id_card_front_recognize_result));
        showIdCardResult(getIntent());
    }

    @Override
    protected void onConfirm() {
        gotoBackRecognize();
    }

    @Override
    protected void onCancel() {
        finish();
    }

    @Override
    protected void saveResult() {
        String name = nameEdit.getText().toString();
        String id = numberEdit.getText().toString();
        // Both fields must be non-empty; if either one was cleared, nothing is written and the
        // builder keeps whatever it held before.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
            IDCardRecognizeController controller = (IDCardRecognizeController) ControllerRouter.getController("idcard");
            if (controller != null) {
                controller.getIdCardBuilder()
                        .setName(name).setIdNumber(id).setFrontRectifiedImage(rectifiedImage).setFrontImage(cardImage);
            }
        }
    }

    private void gotoBackRecognize() {
        Intent intent = new Intent(this, IDCardBackRecognizeActivity.class);
        // This screen is not finished here, so it stays beneath the back scanner.
        startActivity(intent);
    }


    private void showIdCardResult(Intent intent) {
        rectifiedImage = intent.getByteArrayExtra("com.sensetime.card.rectifiedImage");
        if (rectifiedImage != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(rectifiedImage, 0, rectifiedImage.length);
            idImage.setImageBitmap(bitmap);
        }

        cardImage = intent.getByteArrayExtra("com.sensetime.card.image");

        IDCard idCard = (IDCard) intent.getParcelableExtra("com.sensetime.card.scanResult");
        // Without the scan result parcel, both fields stay empty, so saveResult stores nothing
        // until the user types both values.
        if (idCard != null) {
            nameEdit.setText(idCard.getStrName());
            numberEdit.setText(idCard.getStrID());
        }
    }
}
