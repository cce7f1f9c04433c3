/*
 * Loads the snapshot address into a WebView. On save it draws the WebView into a bitmap, inserts
 * that bitmap into the device's image store and reports the outcome in a toast.
 */
package com.netease.lbsservices.teacher.ui.activity.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

/**
 * The share picture of a course (extra SNAPSHOT_URL, the snapshot page of the share link): shown,
 * and saved to the pictures for the user to send on (the caller holds the storage permission).
 */
public class SharePicActivity extends BaseFragmentActivity implements View.OnClickListener {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_share_pic_activity);
        mWebView = (WebView) findViewById(R.id.share_pic_web);
        mWebView.loadUrl(getIntent().getStringExtra("SNAPSHOT_URL"));
        findViewById(R.id.share_pic_back).setOnClickListener(this);
        findViewById(R.id.share_pic_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_pic_back) {
            finish();
        } else if (v.getId() == R.id.share_pic_save) {
            // The bitmap has the WebView's on-screen size, so only the part of the page laid out
            // in the view is captured. A zero width or height, before the view is measured, makes
            // createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(mWebView.getWidth(), mWebView.getHeight(), Bitmap.Config.ARGB_8888);
            mWebView.draw(new Canvas(picture));
            // insertImage returns null when the insert fails, and that selects the error toast;
            // the snapshot address is stored as the picture's description.
            String saved = MediaStore.Images.Media.insertImage(getContentResolver(), picture, "好课分享", getIntent().getStringExtra("SNAPSHOT_URL"));
            Toast.makeText(this, saved != null ? "图片已保存到相册" : getString(R.string.picture_save_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's page and resources; the view is not used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
