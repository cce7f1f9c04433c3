/*
 * Copies a bundled asset into a file at the given path, first moving aside any file already there
 * or creating missing parent directories, and reports failures only by returning early or printing
 * the stack trace.
 */
package com.sensetime.library.finance.common.util;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 工具类
 * 
 *
 */
public final class FileUtil {

    private FileUtil() {

    }

    /**
     * 拷贝aseets的文件到某文件路径
     * 
     * @param context
     * @param assetsPath aseets下的文件路径，比如 "xxx.ogg" 或者 "a/xxx.png"
     * @param outFilePath 外部文件路径，比如 /sdcard/xxx.png
     */
    public static void copyAssetsToFile(Context context, String assetsPath, String outFilePath) {
        try {
            File outFile = new File(outFilePath);
            if (outFile.exists()) {
                // The old file is renamed with the current uptime appended, then deleted; if the
                // rename fails, copying continues and the output stream overwrites it.
                File f = new File(outFile.getAbsolutePath() + SystemClock.uptimeMillis());
                if (outFile.renameTo(f)) {
                    if (!f.delete()) {
                        return;
                    }
                }
            } else {
                File file = outFile.getParentFile();
                if (file != null) {
                    if (!file.exists()) {
                        // If parent directories cannot be created, nothing is copied and no error
                        // is reported.
                        if (!file.mkdirs()) {
                            return;
                        }
                    }
                }
            }
            InputStream is = context.getApplicationContext().getAssets().open(assetsPath);
            FileOutputStream fos = new FileOutputStream(outFilePath);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
            is.close();
            fos.close();
        } catch (IOException e) {
            // Errors are not rethrown, so callers cannot tell a failed copy from a successful one.
            e.printStackTrace();
        }
    }

}
