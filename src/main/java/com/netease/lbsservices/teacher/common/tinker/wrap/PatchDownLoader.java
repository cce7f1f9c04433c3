/*
 * Polls a remote JSON config and, when it asks for a fix, gets a patch file into a private
 * directory and hands it to Tinker to install. fixIfNeeded is the entry point: it sends an
 * asynchronous request, and its success callback parses the reply into PathData, copies the values
 * into the instance fields and decides whether this user is covered. fetchAndPatch then reads
 * those fields, so it only works after that callback has filled them. A patch already on disk is
 * installed at once; otherwise it is downloaded first and installed on success.
 */
package com.netease.lbsservices.teacher.common.tinker.wrap;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;
import com.duowan.mobile.netroid.request.StringRequest;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.util.Netroid;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.IOException;

import user.common.log.DebugLog;

public class PatchDownLoader {
    public static final String TAG = "PatchDownLoader";

    /**
     * Name given to Context.getDir, which returns a directory in the app's private storage.
     */
    public static final String H_PATCH_DIR = "hlhk_patch";

    private Context mContext;

    private String mFetchUrl;
    private String mFileName;
    /**
     * Count of trailing user-id characters to compare; 0 means every user gets the patch.
     */
    private int mLength;
    /**
     * Comma-separated list of accepted id suffixes, consulted only when mLength is positive.
     */
    private String mSuffix;

    public PatchDownLoader(Context context) {
        mContext = context;
    }

    private void fetchAndPatch() {
        File patchDir = mContext.getDir(H_PATCH_DIR, Context.MODE_PRIVATE);
        if (patchDir != null && patchDir.exists()) {
            patchDir.mkdir();
        }

        // mFileName comes from the server reply, so the resolved path is checked before anything
        // is written or installed.
        final String storeFilePath = patchDir.getAbsolutePath() + "/" + mFileName;
        File patchFile = new File(storeFilePath);
        // A name such as one containing "../" resolves outside patchDir and stops the whole fix
        // here.
        if (!isInsideDir(patchDir, patchFile)) {
            DebugLog.i(TAG, "invalid patch name");
            return;
        }
        // A file already present under that name is installed without downloading again, with no
        // check of its content.
        if (patchFile.exists()) {
            TinkerInstaller.onReceiveUpgradePatch(mContext, storeFilePath);
        } else {
            RequestQueue queue = Netroid.newRequestQueue();
            // buildRequest is overridden so each task is a plain FileDownloadRequest writing to
            // the given path.
            FileDownloader mDownLoder = new FileDownloader(queue, 1) {
                @Override
                public FileDownloadRequest buildRequest(String storeFilePath, String url) {
                    return new FileDownloadRequest(storeFilePath, url);
                }
            };
            // Only onSuccess acts; a failed download is dropped and nothing retries it.
            mDownLoder.add(storeFilePath, mFetchUrl, new Listener<Void>() {
                @Override
                public void onPreExecute() {
                }
                @Override
                public void onProgressChange(long fileSize, long downloadedSize) {
                }
                @Override
                public void onFinish() {
                }
                @Override
                public void onSuccess(Void response) {
                    // Exceptions from Tinker are caught here so they do not escape the download
                    // callback.
                    try {
                    TinkerInstaller.onReceiveUpgradePatch(mContext, storeFilePath);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(NetroidError error) {
                }
            });
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "hlhk_patch2/x" from matching the
            // "hlhk_patch" prefix; canonical paths resolve ".." and links first.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    public void fixIfNeeded() {
        String url = mContext.getResources().getString(R.string.patch_url);
        // The setting app.host puts the config's path on this machine's stand-in.
        String host = System.getProperty("app.host");
        if (!TextUtils.isEmpty(host)) {
            // Only the path of the resource URL is kept, so its scheme, host and query are
            // replaced by the host value.
            url = host + Uri.parse(url).getPath();
        }
        RequestQueue queue = Netroid.newRequestQueue();
        StringRequest request = new StringRequest(0, url, new Listener<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    String decryptStr = response;
                    try {
                        if (!TextUtils.isEmpty(decryptStr)) {
                            // A reply without needFix leaves the boolean false, so nothing is
                            // patched.
                            PathData pathData = JSONObject.parseObject(decryptStr, PathData.class);
                            boolean isOnKey = pathData.needFix;
                            if (isOnKey) {
                                mFetchUrl = pathData.patchUrl;
                                mFileName = pathData.patchName;
                                mLength = pathData.length;
                                mSuffix = pathData.suffix;

                                // A negative length falls to isTargetUser, which returns false for
                                // it.
                                if (mLength == 0) {
                                    fetchAndPatch();
                                } else if (isTargetUser()) {
                                    fetchAndPatch();
                                }
                            }
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(NetroidError error) {
                DebugLog.i(TAG, "NetroidError");
            }
        });
        // The reply is handled later in onSuccess or onError, so this method returns before any
        // patching.
        queue.add(request);
    }

    /**
     * 根据提供的userId 配置信息判断当前用户是否命中本次补丁更新
     */
    private boolean isTargetUser() {
        String userId = RunTimeDataManager.getInstance().getUUid();
        String currentSuffix = "";
        // Example: id "u12345", mLength 2 gives suffix "45"; mSuffix "45,67" splits to ["45","67"]
        // and matches, so true.
        if (mLength > 0 && !TextUtils.isEmpty(userId)) {
            int currentLength = userId.length();
            // An id no longer than mLength never matches: id "45" with mLength 2 returns false.
            if (currentLength > mLength) {
                int startIndex = currentLength - mLength > 0 ? currentLength - mLength : 0;
                int endIndex = currentLength;
                currentSuffix = userId.substring(startIndex, endIndex);

                if (!TextUtils.isEmpty(mSuffix) && !TextUtils.isEmpty(currentSuffix)) {
                    // Entries are compared exactly, so spaces after commas prevent a match.
                    String[] targetArray = mSuffix.split(",");
                    if (targetArray != null && targetArray.length > 0) {
                        int total = targetArray.length;
                        for (int pos = 0; pos < total; pos++) {
                            if (currentSuffix.equals(targetArray[pos])) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
