/*
 * Returns a screenshot to the page as a base64 string. The file path comes from an extra on the
 * hosting Activity's intent. The image is loaded, scaled and compressed on a background thread,
 * and the reply is confirmed back on the UI thread. If no path is found, an empty response with
 * code 0 is confirmed at once. The path is kept in an instance field that each request first
 * resets, so overlapping requests on one handler share it.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.hybrid.msg.SetClipboardMsg;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.EpayBitmapUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class GetScreenshotHandler extends FinanceHandler<BaseMsg> {

    private String picFilePath;

    /**
     * Used as both the width and height bound when loading the image.
     */
    private static final int LIMIT_SIZE = 960;

    /**
     * Size limit in kilobytes handed to compressImage.
     */
    private static final int LIMIT_KB = 100;

    @Override
    protected void handleRequest(WebView view, Context ctx, BaseMsg msg, final JsCallback jsCallback) {
        final FinanceRep financeRep = createRep(0, null);
        // Cleared first so that a path from an earlier request is not reused when the context is
        // not an Activity or has no intent.
        picFilePath = null;
        if (ctx instanceof Activity) {
            Intent intent = ((Activity) ctx).getIntent();
            if (intent != null) {
                picFilePath = intent.getStringExtra("epay_screenshot_file_path");
            }
        }
        if (picFilePath != null) {

            // Decoding and compressing the bitmap is kept off the UI thread.
            BackgroundDispatcher.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = EpayBitmapUtil.getimage(picFilePath, LIMIT_SIZE, LIMIT_SIZE);
                    Bitmap newBitmap = EpayBitmapUtil.compressImage(bitmap, LIMIT_KB);
                    final String data = EpayBitmapUtil.convertIconToString(newBitmap);
                    JSONObject result = new JSONObject();
                    try {
                        result.put("imageBase64", data);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    financeRep.result = result;
                    // The result is filled in on the background thread, but the callback is
                    // confirmed on the UI thread.
                    UIDispatcher.runOnUiThread(null, new Runnable() {

                        @Override
                        public void run() {
                            jsCallback.confirm(financeRep);
                        }
                    });
                }
            });
        } else {
            jsCallback.confirm(financeRep);
        }
    }

    @Override
    protected BaseMsg buildMsgFromJson(JSONObject json) {
        // Builds a SetClipboardMsg from the request JSON, although handleRequest does not read the
        // message.
        return new SetClipboardMsg(json);
    }

}
