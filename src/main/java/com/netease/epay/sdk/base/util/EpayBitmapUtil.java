/*
 * Loads, recompresses and Base64-encodes bitmaps, all through the JPEG encoding in jpeg.
 */
package com.netease.epay.sdk.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class EpayBitmapUtil {

    /**
     * 按宽高上限缩小读入图片
     */
    public static Bitmap getimage(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides fit. Example: 4000×3000 with limits of
        // 1000×1000 needs a sample of 4, which gives 1000×750.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 降低JPEG质量直到不超过 maxKb
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = jpeg(bitmap, 100);
        // Quality steps down from 90 to 20. Kilobytes use integer division, so 1500 bytes count as
        // 1. If quality 20 is still too large, that result is kept.
        for (int quality = 90; bytes.length / 1024 > maxKb && quality > 10; quality -= 10) {
            bytes = jpeg(bitmap, quality);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String convertIconToString(Bitmap bitmap) {
        return bitmap == null ? "" : Base64.encodeToString(jpeg(bitmap, 100), Base64.NO_WRAP);
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
