/*
 * Resolves a bridge call into a downloaded handler class. The incoming JSON names a method, and
 * TemplateSystem looks that name up in a remote map. It hands back a response whose JSON gives a
 * class name and Base64 APK content. On a worker thread the content is written to a private
 * directory and its signature is compared with the installed app's. Only on a match is the class
 * loaded through DexClassHelper and given the original data and callback.
 */
package com.netease.lbsservices.teacher.ui.bridgeAction.Template;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.netease.lbsservices.teacher.common.base.jsbridge.CallBackFunction;
import com.netease.lbsservices.teacher.common.base.jsbridge.IBridgeHandler;
import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;
import com.netease.lbsservices.teacher.helper.manager.ThreadPoolManager;
import com.netease.lbsservices.teacher.helper.util.FileUtils;

import it.sauronsoftware.base64.Base64;

import java.io.File;

public class FlexibleHandler implements IBridgeHandler {

    /**
     * JSON keys: METHOD is read from the bridge data, and PATH_TAG and CONTENT_TAG from the
     * downloaded response.
     */
    public static final String METHOD = "method";
    public static final String PATH_TAG = "classpath";
    public static final String CONTENT_TAG = "content";
    public static final String BRIGDE_DIR = "bridge";
    public static final String DEX_SUFFIX = ".apk";


    @Override
    public void handler(final String data, final CallBackFunction function) {

        // Empty or null data ends the call silently; none of the early returns in this method
        // invoke the callback.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            String decryptStr = data;
            if (TextUtils.isEmpty(decryptStr)) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(decryptStr);
            if (jsonObject == null) {
                return;
            }

            String contentValue = jsonObject.getString(METHOD);
            if (TextUtils.isEmpty(contentValue)) {
                return;
            }

            // Asynchronous, so this method returns before the lookup finishes. The catch blocks
            // below cover only the parsing of the incoming data, not the handling of the response.
            TemplateSystem.fetchMap(contentValue, new Listener<String>() {
                @Override
                public void onSuccess(String response) {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    String decryptStr = response;
                    if (TextUtils.isEmpty(decryptStr)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(decryptStr);
                    if (jsonObject == null) {
                        return;
                    }

                    final String classPath = jsonObject.getString(PATH_TAG);
                    final String contentValue = jsonObject.getString(CONTENT_TAG);

                    // File writing, signature checking and class loading run on the thread pool,
                    // off the thread that delivers the network response.
                    ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                        @Override
                        public void run() {
                            File dexDir = DelegateApplication.getInstance().getDir(BRIGDE_DIR, Context.MODE_PRIVATE);
                            // Splits on a literal dot, so the file takes the simple class name:
                            // for classPath "a.b.FooHandler" the APK is written as FooHandler.apk
                            // in the bridge directory.
                            String[] dexName = classPath.split("[.]");

                            if (dexName != null && dexName.length > 0) {
                                File dexFile = new File(dexDir, dexName[dexName.length - 1] + DEX_SUFFIX);
                                FileUtils.copyToFile(Base64.decode(contentValue.getBytes()), dexFile);
                                // The written file must be signed with the same certificate as the
                                // installed app before any of its code is loaded.
                                boolean isSameDev = VerifySignHelper.isSameSignature(dexFile.getAbsolutePath());
                                if (isSameDev) {
                                    // The loaded handler receives the original bridge data, not
                                    // the downloaded response.
                                    DexClassHelper.getInstance().loadApk(DelegateApplication.getInstance(), dexFile.getAbsolutePath(), data, classPath, function);
                                }
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
