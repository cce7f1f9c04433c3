/*
 * Supplies AbstractCropActivity with a 1:1 crop and the upload step. The cropped file goes to
 * NosUploadTools, and the address it returns is sent to the server as the new avatar. The cached
 * user is updated, the address returned and the screen closed only when the server answers status
 * 200. Any failure dismisses the dialog and shows the error toast, and the screen stays open.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.HttpResult;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.NosUploadTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Crops the picture of the intent's URI to a square, uploads it (NosUploadTools) and makes its
 * public address the student's avatar; the result's FILE_URL is that address.
 */
public class UserCenterAvatarCropActivity extends AbstractCropActivity {

    private static final String AVATAR_PREFIX = "avatar/";

    @Override
    public Bitmap getCropBitmap() {
        // Returns whatever the crop view holds now; the 1:1 ratios below keep it square.
        return cropImageView.getCroppedImage();
    }

    @Override
    public int getAspectRatioX() {
        return 1;
    }

    @Override
    public int getAspectRatioY() {
        return 1;
    }

    @Override
    public void updateFile(File file) {
        // Uploads under the "avatar/" prefix and ignores progress. The dialog is dismissed here on
        // failure, or otherwise after saveAvatar's request ends.
        NosUploadTools.startUpload(NosUploadTools.FILE_TYPE, AVATAR_PREFIX, file.getAbsolutePath(),
                new NosUploadTools.NosUploadCallback() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onSuccess(String url) {
                        saveAvatar(url);
                    }

                    @Override
                    public void onFailed() {
                        dismissDialog();
                        errorToast();
                    }
                });
    }

    private void saveAvatar(final String url) {
        // The request body is an org.json object with the single key avatarUrl, while the reply is
        // parsed with fastjson.
        JSONObject change = new JSONObject();
        try {
            change.put("avatarUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClientHelper.updateUserInfo(change, new TextResponseCallback() {
            @Override
            public void onSuccess(String requestUrl, int statusCode, String response) {
                dismissDialog();
                HttpResult result = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, HttpResult.class);
                // An empty reply or any status other than 200 counts as failure.
                if (result == null || result.status != 200) {
                    errorToast();
                    return;
                }
                // The cached user gets the new address, so screens reading the cache show it
                // without asking the server again. Without a cached user, only the result carries
                // the address.
                if (RunTimeDataManager.getInstance().getUserInfo() != null) {
                    RunTimeDataManager.getInstance().getUserInfo().avatarUrl = url;
                }
                sucessToast();
                setResult(RESULT_OK, new Intent().putExtra(FILE_URL, url));
                finish();
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable throwable, String response) {
                dismissDialog();
                errorToast();
            }
        });
    }
}
