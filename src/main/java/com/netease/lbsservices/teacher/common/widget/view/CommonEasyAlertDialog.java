/*
 * Shows a full-screen dialog with one label and one action view, set up through the nested
 * Builder. Construction inflates the layout, makes a tap on the background view close the dialog,
 * sizes the window to the display, and then applies the builder's label and listener. Tapping the
 * action view runs the optional listener and then dismisses. The context is cast to Activity, so
 * it must be one.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

/**
 * 简易弹出框控件.
 */
public class CommonEasyAlertDialog {
  private Dialog mDialog;
  private Context mContext;
  private Builder mBuilder;
  private TextView mLabelText;
  private TextView mActionBtn;

  public CommonEasyAlertDialog(Context context) {
    this(context, new Builder(context));
  }

  public CommonEasyAlertDialog(Context context, Builder builder) {
    mContext = context;
    mBuilder = builder;
    initDialog();
  }

  private void initDialog() {
    View mProgressDialogView = LayoutInflater.from(mContext).inflate(R.layout.common_easy_dialog_layout, null);
    // The listener reads mDialog when clicked, and mDialog is assigned a few lines below, before
    // the dialog can be shown.
    mProgressDialogView.findViewById(braralix.plugin.R.id.dialog_window_background).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mDialog.dismiss();
      }
    });
    mDialog = new Dialog(mContext, R.style.MNCustomDialog);
    mDialog.setCancelable(true);
    mDialog.setCanceledOnTouchOutside(true);
    mDialog.setContentView(mProgressDialogView);
    DisplayMetrics dm = new DisplayMetrics();
    // Throws ClassCastException if the context is not an Activity, for example an application
    // context.
    WindowManager windowManager = ((Activity)mContext).getWindowManager();
    windowManager.getDefaultDisplay().getMetrics(dm);
    int screenW = dm.widthPixels;
    int screenH = dm.heightPixels;
    // Width and height are set to the display's pixel size, for example 1080 by 1920, so the
    // background view fills the screen.
    WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); //获取对话框当前的参数值
    p.width = screenW;
    p.height = screenH;
    mDialog.getWindow().setAttributes(p); //设置生效

    mLabelText = (TextView) mProgressDialogView.findViewById(R.id.easy_dialog_label);
    mActionBtn = (TextView) mProgressDialogView.findViewById(R.id.easy_dialog_action);
    configView();
  }

  private void configView(){
    // The label is copied once, here, so a later call to setLabelTxt on the builder has no effect.
    // A label that was never set stays null and shows as empty text.
    mLabelText.setText(mBuilder.labelTxt);
    mActionBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is looked up on the builder at click time, so one set after build() still
        // applies. Dismissal follows whether or not a listener is set.
        if (mBuilder.onClickListener != null) {
          mBuilder.onClickListener.onClick(v);
        }
        mDialog.dismiss();
      }
    });
  }

  public void show() {
    mDialog.show();
    mDialog.setCanceledOnTouchOutside(true);
  }

  public void dismiss() {
    mDialog.dismiss();
  }

  public boolean isShow() {
    return mDialog.isShowing();
  }

  /**
   * build() passes this same instance to the dialog, which keeps it and reads from it.
   */
  public static final class Builder {
    String labelTxt;
    private View.OnClickListener onClickListener;
    private Context mContext;

    public Builder(Context context) {
      mContext = context;
    }

    public CommonEasyAlertDialog build() {
      return new CommonEasyAlertDialog(mContext, this);
    }

    public Builder setLabelTxt(@Nullable String textAnswer) {
      this.labelTxt = textAnswer;
      return this;
    }

    public Builder setOnClickListener(View.OnClickListener onClickListener) {
      this.onClickListener = onClickListener;
      return this;
    }

  }
}
