/*
 * Uploads a local file to NOS storage in two asynchronous steps. startUpload asks the app server
 * for an upload token for the prefixed file name. From the server's reply, nosUpload builds a
 * WanNOSObject through createUploadObj and hands the file to WanAccelerator over HTTPS. Results
 * reach the caller only through NosUploadCallback, whose onSuccess receives HOST joined with the
 * object name the server returned, and every callback call is skipped when the callback is null.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonSyntaxException;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;
import com.netease.lbsservices.teacher.helper.present.entity.NosTokenResult;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FileData;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

public class NosUploadTools {

    // The setting app.host, when set, puts the uploaded files' public addresses on this machine's
    // stand-in.
    public static final String HOST = System.getProperty("app.host") != null
            ? System.getProperty("app.host") + "/uploads/" : "http://uploads.storage.example/";
    public static int FILE_TYPE = 0;
    public static int LOG_TYPE = 1;

    public static String TAG = NosUploadTools.class.getSimpleName();

    /**
     * Fills in the NOS object description. The content type comes from the object name's extension
     * through the platform file name map, and an unknown extension gives null, which is set
     * unchanged.
     */
    private static WanNOSObject createUploadObj(String uploadBucket, String uploadToken, String objectName) {

        WanNOSObject obj = new WanNOSObject();
        obj.setNosBucketName(uploadBucket);
        obj.setNosObjectName(objectName);

        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(objectName);
        obj.setContentType(type);
        obj.setUploadToken(uploadToken);
        return obj;
    }


    /**
     * Checks the file, requests a token and uploads from inside the token callback, so this
     * returns before any result is known. The requested object name is the prefix plus the bare
     * file name: prefix "img/" with "/sdcard/a.jpg" gives "img/a.jpg".
     */
    public static void startUpload(int type, String prefix, final String fileName, final NosUploadCallback callback) {

        File file = new File(fileName);

        if (!file.exists()) {
            if (callback != null)
                callback.onFailed();
            return;
        }

        HttpClientHelper.requestUpToken(type, prefix + file.getName(), new TextResponseCallback() {
            @Override
            public void onSuccess(String requestUrl, int statusCode, String response) {
                FileData upTokenData;
                try {
                    upTokenData = JSON.parseObject(response, FileData.class);
                } catch (JSONException e) {
                    if (callback != null)
                        callback.onFailed();
                    return;
                }
                // The reply's data list must hold exactly three strings, read in order as token,
                // bucket and object name. The upload uses that third, server-given name rather
                // than the requested one, and the public address is HOST followed by it.
                if (upTokenData != null && upTokenData.data != null && upTokenData.data.size() == 3) {
                    try {
                        NosTokenResult data=new NosTokenResult();
                        data.token=upTokenData.data.get(0);
                        data.bucket=upTokenData.data.get(1);
                        data.url=HOST+upTokenData.data.get(2);
                        // The context comes from the application instance, because no caller
                        // context is passed into startUpload.
                        nosUpload(DelegateApplication.getInstance(),
                                new File(fileName), data,upTokenData.data.get(2),callback);
                    } catch (JsonSyntaxException e) {
                        if (callback != null)
                            callback.onFailed();
                    } catch (InvalidParameterException e) {
                        if (callback != null)
                            callback.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                // A failed token request is logged and reported to the caller's callback.
                Log.i(TAG, "" + statusCode);
                if (callback != null)
                    callback.onFailed();
            }
        });

    }

    private static UploadTaskExecutor nosUpload(Context context, final File file, final NosTokenResult nosData, final String objectName, final NosUploadCallback callback) throws InvalidParameterException {

        // A null upload context is passed, and the context reported to onUploadContextCreate is
        // not kept, so each call starts with no saved context.
        String uploadContext = null;
        WanNOSObject obj = createUploadObj(nosData.bucket, nosData.token, objectName);

        return WanAccelerator.putFileByHttps(context.getApplicationContext(), file, objectName, uploadContext, obj, new Callback() {
            @Override
            public void onUploadContextCreate(Object fileParam, String oldUploadContext,
                                              String newUploadContext) {

            }

            @Override
            public void onProcess(Object fileParam, long current, long total) {

                if (callback != null) {
                    // Progress is reported as a fraction, so 512 of 2048 bytes sent gives 0.25.
                    // With a total of 0 the float division yields NaN instead of throwing.
                    callback.onProgress(1.0f * current / total);
                }
            }

            @Override
            public void onSuccess(CallRet ret) {

                if (callback != null) {
                    // Reports the public address built in startUpload, not anything read from ret.
                    callback.onSuccess(nosData.url);
                    Log.i(TAG, "onSuccess");
                }
            }

            @Override
            public void onFailure(CallRet ret) {
                if (callback != null) {
                    callback.onFailed();
                    Log.i(TAG, "onFailure" + ret.getResponse());
                }
            }

            // Cancellation is not forwarded, and NosUploadCallback has no cancel method.
            @Override
            public void onCanceled(CallRet ret) {

            }
        });
    }


    /**
     * onFailed carries no reason. It covers a missing file, a failed or unparsable token reply,
     * SDK parameter errors and a failed upload.
     */
    public interface NosUploadCallback {

        void onProgress(float progress);

        void onSuccess(String url);

        void onFailed();
    }
}
