/*
 * Handles requests to upload logs. A start intent with a service type of zero hands uploadLog to
 * the shared thread pool. uploadLog records the app version, OS version and account as JSON in the
 * log, exports the log file and passes it to NosUploadTools under the Android/ directory. The
 * upload callbacks take no action.
 */
package com.netease.lbsservices.teacher.common.base.logstats;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.lbsservices.teacher.helper.Product;
import com.netease.lbsservices.teacher.helper.manager.ThreadPoolManager;
import com.netease.lbsservices.teacher.helper.util.NosUploadTools;
import com.netease.lbsservices.teacher.helper.util.SystemUtil;

import java.io.File;

import user.common.data.UserCache;
import user.common.log.DebugLog;

public class BackgroundService extends Service {
    /**
     * Intent extra key read by onStartCommand; when the extra is absent it reads as -1, and the
     * request is ignored.
     */
    public static final String BUNDLE_START_SERVICE_TYPE = "start_service_type";

    // 上传log日志
    public static final int SERVICE_TYPE_UPLOAD_LOG = 0;

    private static final String TAG = BackgroundService.class.getSimpleName();

    /**
     * Remote directory prefix passed with each log upload.
     */
    private static final String PARENT_DIR = "Android/";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it is driven only through
        // start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int serviceType = intent.getIntExtra(BUNDLE_START_SERVICE_TYPE, -1);
            // The -1 default and this check turn an intent without a type into a no-op, and a
            // non-negative type other than zero matches no case.
            if (serviceType >= 0) {
                switch (serviceType) {
                    case SERVICE_TYPE_UPLOAD_LOG:
                        // onStartCommand runs on the main thread, so the export and upload are
                        // moved to a pool thread.
                        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                            @Override
                            public void run() {
                                uploadLog();
                            }
                        });
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadLog() {
        UploadLogParam param = new UploadLogParam();
        param.appVersion = Product.getAppFullVersion(getApplicationContext());
        param.mobileVersion = SystemUtil.getOsVersion();
        param.clientId = UserCache.getAccount();
        // The parameters are written to the log before exportLogFile is called, so this entry is
        // logged ahead of the export.
        DebugLog.storageV(TAG, param.toJson());

        String logPath = DebugLog.exportLogFile();
        // A null or empty path, or a path whose file does not exist, skips the upload without any
        // report.
        if (!TextUtils.isEmpty(logPath)) {
            File file = new File(logPath);
            if (file.exists()) {
                NosUploadTools.startUpload(NosUploadTools.LOG_TYPE, PARENT_DIR, logPath, new NosUploadTools.NosUploadCallback() {
                    @Override
                    public void onSuccess(String msg) {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onProgress(float p) {

                    }
                });
            }
        }
    }
}
