/*
 * Shows a message dialog that the user cannot cancel and that closes itself after a delay, set up
 * through the nested Builder. Construction inflates the layout, creates the dialog, and styles its
 * single TextView with the builder's text color, optional left icon and padding. show sets the
 * text, shows the dialog and posts a delayed dismiss on mHandler.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

import user.common.log.DebugLog;

/**
 * 通用提示Dialog
 */
public class StatusDialog {
  private Context mContext;
  private Dialog mDialog;
  private TextView tvShow;
  private Builder mBuilder;
  /**
   * new Handler() binds to the Looper of the thread that builds this object, normally the main
   * thread, and the delayed dismiss runs there.
   */
  private Handler mHandler = new Handler();
  private static final String TAG = "StatusDialog";
  public StatusDialog(Context context,Builder builder) {
    this.mContext = context;
    mBuilder = builder;
    initDialog();
  }

  public StatusDialog(Context context) {
    this(context,new Builder(context));
  }


  private void initDialog(){
    View mProgressDialogView = LayoutInflater.from(mContext).inflate(R.layout.mn_status_dialog_layout, null);
    mDialog = new Dialog(mContext, R.style.MNCustomDialog);
    mDialog.setCancelable(false);
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setContentView(mProgressDialogView);
    tvShow = (TextView) mProgressDialogView.findViewById(R.id.tvShow);
    configView();
  }
  /**
   * The icon left of the text and the paddings are in dp.
   */
  private void configView(){
    tvShow.setTextColor(mBuilder.textColor);
    float density = mContext.getResources().getDisplayMetrics().density;
    // A drawableLeft of 0 means no icon. The drawable padding is applied only when an icon is set.
    if (mBuilder.drawableLeft != 0) {
      tvShow.setCompoundDrawablesWithIntrinsicBounds(mBuilder.drawableLeft, 0, 0, 0);
      // The value is in dp and is scaled by density, then truncated. For example, 8 at density
      // 2.75 gives 22 px.
      tvShow.setCompoundDrawablePadding((int) (mBuilder.drawablePadding * density));
    }
    // The default of -1 keeps the layout's own padding. Any value of 0 or more replaces all four
    // sides, and 0 removes the padding.
    if (mBuilder.textPadding >= 0) {
      int padding = (int) (mBuilder.textPadding * density);
      tvShow.setPadding(padding, padding, padding, padding);
    }
  }
  //显示2秒后消失
  public void show(String msg){
    show(msg,2000);
  }

  /**
   * 显示消息提示，delayMillis 毫秒后消失
   */
  public void show(String msg,long delayMillis){
    tvShow.setText(msg);
    mDialog.show();
    // Each call posts its own dismiss. The first one to run closes the dialog and clears every
    // pending callback on mHandler, including ones posted by later show calls.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          mDialog.dismiss();
          mHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
          DebugLog.i(TAG,"activity is finished");
        }
      }
    },delayMillis);
  }


  public static final class Builder {
    /**
     * configView reads these package-private fields directly. textColor is a resolved color value,
     * drawableLeft is a drawable resource id, and the two paddings are in dp.
     */
    int textColor;
    int drawableLeft;
    int drawablePadding;
    int textPadding = -1;
    private Context mContext;
    public Builder(Context context) {
      mContext = context;
      // The default text color is resolved from resources when the builder is created.
      textColor = mContext.getResources().getColor(R.color.hlhk_color_dialog_textcolor);
    }

    public StatusDialog build() {
      return new StatusDialog(mContext,this);
    }
    public Builder setTextColor(@Nullable int textColor) {
      this.textColor = textColor;
      return this;
    }

    public Builder setDrawableLeft(int drawableLeft) {
      this.drawableLeft = drawableLeft;
      return this;
    }

    public Builder setDrawablePadding(int drawablePadding) {
      this.drawablePadding = drawablePadding;
      return this;
    }

    public Builder setTextPadding(int textPadding) {
      this.textPadding = textPadding;
      return this;
    }

  }

}
