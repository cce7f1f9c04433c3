/*
 * Runs ID card recognition starting from the front scan screen and keeps one IdCardBuilder for the
 * run, exposed by getIdCardBuilder. When deal gets the final event, it closes all four front and
 * back scan and result screens. It then either hands the event to exitSDK when there is no caller
 * callback, or returns a result carrying the event's code, message, activity and the builder.
 */
package com.netease.epay.sdk.face.controller;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.face.ui.IDCardBackRecognizeActivity;
import com.netease.epay.sdk.face.ui.IDCardBackRecognizeResultActivity;
import com.netease.epay.sdk.face.ui.IDCardFrontRecognizeActivity;
import com.netease.epay.sdk.face.ui.IDCardFrontRecognizeResultActivity;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 身份证识别（"idcard"）：先正面后反面，结果的 obj 为识别出的 IdCardBuilder
 */
public class IDCardRecognizeController extends BaseController<BaseEvent> {
    /**
     * Created along with the controller, so each run starts with empty fields.
     */
    private final IdCardBuilder idCardBuilder = new IdCardBuilder();

    @Keep
    public IDCardRecognizeController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
    }

    @Keep
    @Override
    public void start(Context context) {
        // The run always begins with the front side.
        context.startActivity(new Intent(context, IDCardFrontRecognizeActivity.class));
    }

    public IdCardBuilder getIdCardBuilder() {
        return idCardBuilder;
    }

    @Override
    public void deal(BaseEvent event) {
        super.deal(event);
        // Closes these screens by class, whichever of them are still open.
        FrameworkActivityManager.getInstance().popAndFinishWithClass(new HashSet<Class>(Arrays.<Class>asList(
                IDCardFrontRecognizeActivity.class, IDCardFrontRecognizeResultActivity.class,
                IDCardBackRecognizeActivity.class, IDCardBackRecognizeResultActivity.class)));
        // Without a caller callback, the builder is not handed out.
        if (callback == null) {
            exitSDK(event);
            return;
        }
        ControllerResult result = new ControllerResult(event);
        // obj is set on success and failure alike, so callers need to check isSuccess before
        // reading it.
        result.obj = idCardBuilder;
        exitByCallBack(result);
    }

    /**
     * 识别出（并经用户确认）的身份证信息
     */
    public static class IdCardBuilder {
        public String name;
        public String idNumber;
        public byte[] frontRectifiedImage;
        public byte[] frontImage;
        public byte[] backRectifiedImage;

        public IdCardBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public IdCardBuilder setIdNumber(String idNumber) {
            this.idNumber = idNumber;
            return this;
        }

        public IdCardBuilder setFrontRectifiedImage(byte[] image) {
            this.frontRectifiedImage = image;
            return this;
        }

        public IdCardBuilder setFrontImage(byte[] image) {
            this.frontImage = image;
            return this;
        }

        public IdCardBuilder setBackRectifiedImage(byte[] image) {
            this.backRectifiedImage = image;
            return this;
        }
    }
}
