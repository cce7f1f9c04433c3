/*
 * Loads the image named by the launching intent's data URI, decodes it downsampled toward a
 * screen-derived target size, applies its EXIF rotation and shows it in a fixed-aspect crop view.
 * When the title bar action calls saveEditAndExit, it checks connectivity, shows a progress dialog
 * and runs an AsyncTask. That task takes the cropped bitmap from the subclass, writes it as a
 * timestamped PNG under a temp directory on external storage and passes the file to updateFile.
 * Toasts raised from the background thread are posted through a Handler built on the thread that
 * constructs the activity. Subclasses supply the aspect ratio, the crop extraction and the upload.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.util.NetUtil;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;
import com.netease.lbsservices.teacher.helper.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import user.common.log.DebugLog;

public abstract class AbstractCropActivity extends AbstractMineEditActivity {
    /**
     * EXIF orientation read in initCropImageView; ORIENTATION_NORMAL when the tag is absent.
     */
    protected int orientation;
    /**
     * Downsampled source bitmap shown in the crop view; recycled in onDestroy.
     */
    protected Bitmap mBitmap;
    protected static final String DEFAULT_TEMP_FILE_NAME = "cropTemp";
    protected static final String DEFAULT_TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/NBApp/temp";
    protected static final int MAX_UPLOAD_BITMAP_SIZE = 100 * 1024;
    public static final String FILE_URL = "file_url";
    protected CropImageView cropImageView;
    protected Dialog uploadDialog;
    /**
     * Bound to the looper of the thread that creates the activity, so posted toasts run there even
     * when posted from doInBackground.
     */
    private final Handler mHandler = new Handler();
    protected Serializable mExtraSerializableData;

    /**
     * Called on the AsyncTask's background thread; a null return ends the upload with the failure
     * toast.
     */
    public abstract Bitmap getCropBitmap();

    /**
     * Called on the background thread with the saved PNG, and only when that file exists.
     */
    public abstract void updateFile(File file);

    public abstract int getAspectRatioX();

    public abstract int getAspectRatioY();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_live_cover_crop);
        mExtraSerializableData = getIntent().getSerializableExtra("extra_serializable_data");
        initViews();
    }

    @Override
    public int getActionText() {
        return R.string.upload;
    }

    @Override
    public void saveEditAndExit() {
        storeAndUpdateBitmap();
    }

    @Override
    public boolean overridePendingTransition() {
        return true;
    }

    private void initViews() {
        initCropImageView();
    }

    /**
     * Offline, only a toast is shown; no dialog is created and no task starts.
     */
    protected void storeAndUpdateBitmap() {
        if (NetUtil.isConnected(this)) {
            showUploadDialog();
            UploadTask task = new UploadTask();
            task.execute();
        } else {
            ToastUtil.makeText(AbstractCropActivity.this, R.string.loading_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showUploadDialog() {
        uploadDialog = new Dialog(this);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setContentView(R.layout.user_center_live_edit_cover_upload);
        TextView text = (TextView) uploadDialog.findViewById(R.id.dialog_content);
        text.setText("正在上传照片");
        // Back can dismiss the dialog, but a touch outside it cannot.
        uploadDialog.setCancelable(true);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.show();
    }

    protected void dismissDialog() {
        // uploadDialog stays null until storeAndUpdateBitmap runs with a connection, hence the
        // null check.
        if (null != uploadDialog && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    private void initCropImageView() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        cropImageView = (CropImageView) findViewById(R.id.mine_crop_imageview);
        cropImageView.setGuidelines(0);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(getAspectRatioX(), getAspectRatioY());
        try {
            String path = null;
            // file: URIs carry the path directly; other URIs are resolved through the content
            // resolver's DATA column, and path stays null if the cursor is empty.
            if (uri.toString().startsWith("file")) {
                path = uri.getPath();
            } else {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                }
                cursor.close();
            }
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // 计算sampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);

            options.inSampleSize = computeSampleSize(options, ScreenUtil.getScreenSize(this).x,
                    ScreenUtil.getScreenSize(this).y);

            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[32 * 1024];
            options.inJustDecodeBounds = false;

            // Second pass decodes pixels at the chosen sample size; a null result means the file
            // could not be decoded, which closes the activity.
            mBitmap = BitmapFactory.decodeFile(path, options);

            if (mBitmap == null) {
                ToastUtil.makeText(this, R.string.picture_parse_error, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            cropImageView.setImageBitmap(mBitmap);

            // The rotation is applied by the view; the bitmap itself stays unrotated. Other
            // orientation values, such as flips, are not handled.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                cropImageView.rotateImage(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                cropImageView.rotateImage(270);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                cropImageView.rotateImage(180);
            }

            // Sizes the view to the bitmap's decoded pixel dimensions, not to the screen.
            ViewGroup.LayoutParams params = cropImageView.getLayoutParams();
            params.width = mBitmap.getWidth();
            params.height = mBitmap.getHeight();
            cropImageView.setLayoutParams(params);
        } catch (FileNotFoundException e) {
            DebugLog.e(e);
        } catch (IOException e) {
            DebugLog.e(e);
        } catch (Exception e) {
            ToastUtil.makeText(this, R.string.picture_parse_error, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        cropImageView.destroyDrawingCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled at destroy, once the view no longer draws it; clearing the field
        // keeps it from being recycled twice.
        if (null != mBitmap && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Halves the target until both sides are below 720x1280, then rounds the image-to-target ratio
     * on each axis and keeps the smaller one. For example, a 1080x1920 screen gives 540x960, and a
     * 4000x3000 image gives round(7.41)=7 and round(3.13)=3, so 3. The decoder may round that down
     * to a power of two.
     */
    protected int computeSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int MAX_WIDTH = 720;
        int MAX_HEIGHT = 1280;
        while (targetWidth >= MAX_WIDTH || targetHeight >= MAX_HEIGHT) {
            targetWidth = (int) (targetWidth / 2f);
            targetHeight = (int) (targetHeight / 2f);
        }
        int sampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > targetWidth || height > targetHeight) {
            int widthSample = Math.round((float) width / (float) targetWidth);
            int heightSample = Math.round((float) height / (float) targetHeight);
            sampleSize = Math.min(widthSample, heightSample);
        }

        return sampleSize;
    }

    protected void deleteTempFile() {
    }

    /**
     * Returns the bare base name, without the timestamp and .png suffix that saveBitmap adds.
     */
    protected File getTempFile() {
        File tempFile = new File(DEFAULT_TEMP_PATH + "/" + DEFAULT_TEMP_FILE_NAME);
        return tempFile;
    }

    /**
     * Posting through mHandler lets this run from doInBackground; toasts cannot be shown directly
     * off the UI thread.
     */
    protected void errorToast() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(AbstractCropActivity.this, R.string.upload_fail, Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void sucessToast() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(AbstractCropActivity.this, R.string.upload_success, Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void errorBySave() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(AbstractCropActivity.this, R.string.picture_save_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns null, logging or toasting, when the directory isn't writable or the write fails. The
     * timestamp in the name makes an existing file unlikely, but one is deleted first. After the
     * stream closes the input bitmap is recycled, so callers must not use it again.
     */
    private File saveBitmap(final Bitmap image) {
        File files = new File(DEFAULT_TEMP_PATH);
        if (!files.exists()) {
            files.mkdirs();
        }
        if (!files.canWrite()) {
            errorBySave();
            return null;
        }
        String filePath = DEFAULT_TEMP_PATH + "/" + DEFAULT_TEMP_FILE_NAME + System.currentTimeMillis() + ".png";
        File file = new File(filePath);
        if (file.exists()){
            file.delete();
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality argument of 80 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            DebugLog.e(e);
            return null;
        } catch (IOException e) {
            DebugLog.e(e);
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                    image.recycle();
                } catch (IOException e) {
                    DebugLog.e(e);
                }
            }
        }
        return file;
    }

    /**
     * Only doInBackground is overridden, so nothing here dismisses uploadDialog or touches the UI
     * once the upload is done.
     */
    class UploadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap bitmap = getCropBitmap();
            if (bitmap == null) {
                errorToast();
            } else {
                File file = saveBitmap(bitmap);
                if (file != null && file.exists()) {
                    updateFile(file);
                } else {
                    errorToast();
                }
            }
            return null;
        }
    }
}
