/*
 * A text button that performs one suggested action inside a dialog. bind() sets the title and a
 * click handler that records the action and then switches on its way: close or route the dialog,
 * open a page in the in-app web view, open an external link, dial a service phone, or report
 * failure through ExitUtil. setCloseClick and setIsHomeUrl take effect for any click after they
 * are called, since the handler reads those fields when it runs.
 */
package com.netease.epay.sdk.suggest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.datac.DATrackUtil;

public class SuggestActionView extends TextView {
    private SuggestAction suggestAction;
    private OnClickListener closeClick;
    private boolean isHomeUrl;
    /**
     * Styles the view as a single centred 17dp line that ends in an ellipsis when too long.
     */
    public SuggestActionView(Context context) {
        super(context);
        setTextColor(Color.parseColor("#007aff"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }




    public void bind(@NonNull final DialogFragment dialog,
                     @NonNull final SuggestAction suggestAction,
                     final String code,
                     final String desc){
        this.suggestAction = suggestAction;
        setText(suggestAction.title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DATrackUtil.trackSuggestActionOccur(suggestAction.way, code, desc);
                switch (suggestAction.way){
                    // close dismisses the dialog before calling closeClick, while route calls
                    // closeClick first and then dismisses allowing state loss.
                    case "close":
                        dialog.dismiss();
                        if(closeClick!=null)
                            closeClick.onClick(v);
                        break;
                    case "route":
                        if(closeClick!=null)
                            closeClick.onClick(v);
                        dialog.dismissAllowingStateLoss();
                        break;
                    case "redirect_inner":
                        // With an empty content no page opens, but the dialog still closes.
                        if(!TextUtils.isEmpty(suggestAction.content)){
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("url",suggestAction.content);
                            // Only for a home URL are code and desc passed to the web view under
                            // the shutdown extras.
                            if(isHomeUrl){
                                intent.putExtra("epaysdk_shutdown_after_web_page_code", code);
                                intent.putExtra("epaysdk_shutdown_after_web_page_desc", desc);
                            }
                            getContext().startActivity(intent);
                        }
                        dialog.dismissAllowingStateLoss();
                        break;
                    case "redirect_outer":
                        String uri;
                        // Prefers subContent when the package named here is installed and
                        // subContent is set; otherwise uses content, or null if that is empty.
                        if(AppUtils.isPackageInstalled("com.netease.epay", getContext()) && !TextUtils.isEmpty(suggestAction.subContent)){
                            uri = suggestAction.subContent;
                        }else{
                            uri = !TextUtils.isEmpty(suggestAction.content)?suggestAction.content:null;
                        }
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri != null ? Uri.parse(uri) : null);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The launch is skipped when there is no link or no activity to handle it;
                        // the dialog still closes and failure is still reported.
                        if(uri != null && intent1.resolveActivity(getContext().getPackageManager()) != null){
                            Context context = getContext().getApplicationContext();
                            // Posted for 500 ms, so the dismissal and failCallback below run
                            // before the launch; the application context is used, which the
                            // NEW_TASK flag above allows starting from.
                            new Handler().postDelayed(new LaunchRunnable(context, intent1), 500);
                        }
                        dialog.dismissAllowingStateLoss();
                        ExitUtil.failCallback(code, desc);
                        break;
                    case "cus_service":
                        // 客服电话
                        if(!TextUtils.isEmpty(suggestAction.content)){
                            Intent intent2 = new Intent(Intent.ACTION_DIAL);
                            intent2.setData(Uri.parse("tel:"+suggestAction.content));
                            getContext().startActivity(intent2);
                        }
                        if(closeClick!=null)
                            closeClick.onClick(v);
                        dialog.dismissAllowingStateLoss();
                        break;
                    // quit only reports failure and leaves the dialog as it is; a way not listed
                    // does nothing after tracking.
                    case "quit":
                        ExitUtil.failCallback(code, desc);
                        break;
                }
            }
        });
    }

    public void setIsHomeUrl(boolean isHomeUrl) {
        this.isHomeUrl = isHomeUrl;
    }


    public void setCloseClick(OnClickListener closeClick) {
        this.closeClick = closeClick;
    }

    /**
     * Holds only the context and intent, so the delayed launch does not keep a reference to the
     * view.
     */
    private static class LaunchRunnable implements Runnable{
        private Context context;
        private Intent intent;

        LaunchRunnable(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            context.startActivity(intent);
        }
    }

}
