/*
 * Builds and shows the app's Android dialogs from static helpers. Each helper inflates a layout or
 * uses an AlertDialog builder, fills the views from its arguments, wires click listeners and then
 * shows the dialog. Results go back to the caller through DialogActionPerform, whose doOkAction
 * and doCancelAction receive a payload that differs per dialog: a selected index, a share style
 * constant, a typed string or null. Nothing is kept between calls in this class. Only the toolbox
 * menu reads and writes outside state: the last room id in SharedPreferenceUtil and the server
 * index in RunTimeDataManager. Several helpers set full-size window attributes after
 * setContentView and enable or disable touch-outside cancelling only after show.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Process;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.animation.HAnimationUtil;
import com.netease.lbsservices.teacher.helper.Product;
import com.netease.lbsservices.teacher.helper.config.EnvConfig;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.adapter.GroupMemberAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditItemInfo;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.GroupMember;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.UpdateData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.enums.CourseType;

import java.text.DecimalFormat;
import java.util.List;

import braralix.plugin.education.activity.ChatRoomActivity;

import user.common.log.DebugLog;

/**
 * Every method here is static, so callers use the class without creating an instance.
 */
public class DialogUtil {

    /**
     * Share style codes passed to doOkAction by the share dialogs. createSharedDialog can report
     * all four, while createShareGroup reports only PERSON, PYQ and HLHK.
     */
    public static final int PIC_SHARE_STYLE = 0;
    public static final int PERSON_SHARE_STYLE = 1;
    public static final int PYQ_SHARE_STYLE = 2;
    public static final int HLHK_SHARE_STYLE = 3;

    /**
     * Toolbox menu labels. Each label's array position must match one of the ROOM_ID_SET to
     * UP_LOAD_LOG constants below, because the click handler dispatches on the tapped index. The
     * array is public and not final, so reordering or replacing entries changes which action each
     * row triggers.
     */
    public static CharSequence items[] = {"任意门", "打开调试日志","服务器切换","渠道号","手动上传日志"};
    private int position = 0;
    /**
     * SharedPreferences key holding the last room id entered in the toolbox. It is read to prefill
     * the room prompt and written when a room is entered.
     */
    private static final String KEY_ROOM = "KEY_ROOM";
    /**
     * Indices into items, one per row. 0 opens the room-entry prompt, 1 turns on debug logging, 2
     * opens the server picker, 3 shows the channel code and 4 starts the log upload service.
     */
    private final static int ROOM_ID_SET = 0;
    private final static int Log_ID_SET = 1;
    private final static int Server_Address_SET = 2;
    private final static int Channel_ID = 3;
    private final static int UP_LOAD_LOG = 4;

    /**
     * Shows the toolbox list built from items and routes each tap by comparing its index with the
     * constants above. An index matching none of them does nothing.
     */
    public static void
    createHintDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("ToolBox");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == ROOM_ID_SET) {
                    dialog.dismiss();
                    // A second AlertDialog holds a bare EditText. It is prefilled with the stored
                    // room id, or with the empty default when none has been saved yet.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    final EditText edittext = new EditText(context);
                    alert.setTitle("任意门");
                    alert.setView(edittext);
                    String frontRoom = SharedPreferenceUtil.getInstance().getString(KEY_ROOM, "");
                    edittext.setText(frontRoom);
                    alert.setPositiveButton("进入教室", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The text is taken as typed, with no trimming or validation, so an
                            // empty input is still stored and passed on.
                            String roomId = edittext.getText().toString();
                            // The soft keyboard is hidden before leaving, so it does not stay up
                            // over the activity that is started next.
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

                            // Fixed extra data for the room. It is serialized to a JSON string and
                            // passed as the fifth argument of ChatRoomActivity.start.
                            JSONObject extraData = new JSONObject();
                            extraData.put("param_rtmp", "");
                            extraData.put("param_desc", "1/12课时");
                            extraData.put("param_time", "17:30");
                            extraData.put("param_title", "内部测试直播房间");
                            extraData.put("param_start", true);
                            // The id is saved before the activity is started, so the next prompt
                            // shows it even if the start call throws.
                            SharedPreferenceUtil.getInstance().putString(KEY_ROOM, roomId);
                            // The same room id fills both of the first two id arguments.
                            ChatRoomActivity.start(context, roomId, roomId, 0, extraData.toString(), null);
                            dialog.dismiss();
                        }
                    });

                    alert.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                } else if (which == Log_ID_SET) {
                    // Sets the static DebugLog.DEBUG flag for the rest of the process. Nothing in
                    // this class turns it back off.
                    DebugLog.DEBUG = true;
                    Toast.makeText(context,"调试日志已打开",Toast.LENGTH_LONG).show();
                }else if (which == Server_Address_SET){
                    // This local builder shadows the outer one. It shows a single-choice list of
                    // EnvConfig.server_items with the current server preselected.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("服务器切换"+"(切换后会关闭应用)");
                    final RunTimeDataManager runTimeDataManager = RunTimeDataManager.getInstance();
                    // Preselection falls back to index 0 when the manager is null or reports -1.
                    // Otherwise the stored index is checked, for example 2 when the third server
                    // was chosen earlier.
                    int preSelected = 0;
                    if (runTimeDataManager != null) {
                        int currentIndex = runTimeDataManager.getSelectServerIndex();
                        if (currentIndex != -1){
                            preSelected = currentIndex;
                        }
                    }
                    // A final copy is made so the anonymous listener below can compare against it.
                    final int finalPreSelected = preSelected;
                    builder.setSingleChoiceItems(EnvConfig.server_items, preSelected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking the already-selected server only closes the list. Picking
                            // another one saves the new index, runs the logout helper, then ends
                            // the process with killProcess and System.exit, so the dismiss below
                            // is reached only when the selection is unchanged.
                            if (finalPreSelected != which) {
                                runTimeDataManager.setSelectServerIndex(which);
                                LoginOutHelper.loginOutFunction(context);
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else if (Channel_ID == which){
                    // String.valueOf turns the channel code into toast text, whatever type
                    // getChannelCode returns.
                    Toast.makeText(context, String.valueOf(Product.getChannelCode(context)), Toast.LENGTH_SHORT).show();
                }else if (UP_LOAD_LOG == which){
                    // Starts the log upload service through IntentUtils. The toolbox itself does
                    // nothing more.
                    IntentUtils.startUploadLogService(context);
                }
            }
        });
        // The outer list is created and shown right away. All of the branches above run later,
        // from its item listener.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the audit prompt for one or two recent items as a dialog sized to the screen. context
     * must be an Activity, because it is cast to one to reach the WindowManager; any other Context
     * throws ClassCastException here.
     */
    public static void createAuditDialog(final Context context, final List<AuditItemInfo> recentData, DialogActionPerform menuAction) {
        View v = LayoutInflater.from(context).inflate(R.layout.detail_audit_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.MNCustomDialog);
        // Taps outside the dialog do not close it. setCancelable is left unchanged, so the back
        // key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);

        // The window's width and height are set to the default display's size in pixels, as read
        // into DisplayMetrics, rather than to MATCH_PARENT.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        final int screenW = dm.widthPixels;
        final int screenH = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = screenW;
        layoutParams.height = screenH;
        dialog.getWindow().setAttributes(layoutParams);
        // Views and listeners are bound before show, so the dialog appears already filled in.
        bindDialogView(dialog, menuAction, recentData);
        dialog.show();
    }

    /**
     * Fills the audit dialog and wires row selection and both buttons. A one-element int array
     * holds the selected index, because the anonymous listeners may capture only effectively final
     * locals yet must update the value.
     */
    private static void bindDialogView(final Dialog dialog, final DialogActionPerform menuAction, final List<AuditItemInfo> recentData){
        // 默认选中索引为0
        final int[] position = {0};
        final View actionButton = dialog.findViewById(R.id.audit_action_button);
        final View panel1 = dialog.findViewById(R.id.audit_panel_state1);
        final View panel2 = dialog.findViewById(R.id.audit_panel_state2);
        final View actionClose = dialog.findViewById(R.id.audit_action_close);

        // Exactly two items use the two-row panel. Any other size uses the single panel with only
        // the first item: items after the first are ignored, and an empty list throws
        // IndexOutOfBoundsException at get(0).
        if( recentData.size() == 2){
            // 正在直播+最近课
            panel1.setVisibility(View.GONE);
            panel2.setVisibility(View.VISIBLE);
            // The upper row starts selected, matching the initial index 0, and gets the first-item
            // background.
            final View item1 = dialog.findViewById(R.id.audit_item_up);
            final ImageView selectedIcon1 = item1.findViewById(R.id.dialog_selected_state);
            final View contentWrap = item1.findViewById(R.id.dialog_item_content_wrap);
            selectedIcon1.setVisibility(View.VISIBLE);
            selectedIcon1.setImageResource(R.drawable.dialog_selected);
            contentWrap.setBackgroundResource(R.drawable.detail_dialog_item_first);

            final View item2 = dialog.findViewById(R.id.audit_item_down);
            final ImageView selectedIcon2 = item2.findViewById(R.id.dialog_selected_state);
            // The lower row's icon is made visible, but no image is set for it here. It shows
            // whatever the layout defines until one of the rows is tapped.
            selectedIcon2.setVisibility(View.VISIBLE);

            // Tapping a row stores its index and swaps the selected and unselected icons, so only
            // one row looks selected at a time.
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position[0] = 0;
                    selectedIcon1.setImageResource(R.drawable.dialog_selected);
                    selectedIcon2.setImageResource(R.drawable.dialog_unselect);
                }
            });
            item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position[0] = 1;
                    selectedIcon2.setImageResource(R.drawable.dialog_selected);
                    selectedIcon1.setImageResource(R.drawable.dialog_unselect);
                }
            });

            // Prefix for the upper row. Characters 0 to 4, the whole five-character prefix, get a
            // foreground color given as a packed ARGB int. Because the span is
            // SPAN_EXCLUSIVE_INCLUSIVE, the title appended after it in bindAuditItemData takes
            // that color as well.
            final SpannableStringBuilder  spannableStringBuilder1 = new SpannableStringBuilder("正在直播：");
            ForegroundColorSpan  foregroundColorSpan = new ForegroundColorSpan(-9518648);
            spannableStringBuilder1.setSpan(foregroundColorSpan,0,5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Item 0 fills the upper row and item 1 the lower one. The caller's list order
            // therefore decides which item index 0 or 1 means in the callbacks.
            bindAuditItemData(item1, recentData.get(0), spannableStringBuilder1);
            bindAuditItemData(item2, recentData.get(1), new SpannableStringBuilder("最近课："));
        }else {
            // 单条消息
            panel1.setVisibility(View.VISIBLE);
            panel2.setVisibility(View.GONE);
            // In the single-row layout the reported index is always 0; tapping the row only resets
            // it to 0.
            final View itemSingle = dialog.findViewById(R.id.audit_item_single);
            itemSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position[0] = 0;
                }
            });
            final AuditItemInfo auditItemInfo = recentData.get(0);
            // Type 0 gets the same colored prefix as the upper row above. Any other type gets an
            // empty builder, so the main title is shown without a prefix.
            if( auditItemInfo.type == 0){
                final SpannableStringBuilder  spannableStringBuilder1 = new SpannableStringBuilder("正在直播：");
                ForegroundColorSpan  foregroundColorSpan = new ForegroundColorSpan(-9518648);
                spannableStringBuilder1.setSpan(foregroundColorSpan,0,5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                bindAuditItemData(itemSingle, auditItemInfo, spannableStringBuilder1);
            }else {
                bindAuditItemData(itemSingle, recentData.get(0), new SpannableStringBuilder(""));
            }
        }

        // The action button dismisses first, then reports the selected index through doOkAction.
        // With a null menuAction it only dismisses.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if( menuAction != null){
                    menuAction.doOkAction(position[0]);
                }
            }
        });

        // Close also dismisses first and reports the same selected index, through doCancelAction,
        // so the caller knows which row was selected even on cancel.
        actionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if( menuAction != null){
                    menuAction.doCancelAction(position[0]);
                }
            }
        });
    }

    /**
     * Writes one item's titles into a row. append changes and returns prefixStr itself, so the
     * main title becomes the prefix followed by mainTitle, and each builder must serve one row
     * only.
     */
    private static void bindAuditItemData(View view, AuditItemInfo detailItemData, SpannableStringBuilder prefixStr){

        final TextView mainTitle = view.findViewById(R.id.audit_main_title);
        final TextView subTitle = view.findViewById(R.id.audit_sub_title);
        mainTitle.setText(prefixStr.append(detailItemData.mainTitle));
        subTitle.setText(detailItemData.subDescription);
    }


    /**
     * Shows the update dialog, which neither back nor an outside tap can cancel. When
     * forceUpdating is set, the close view is hidden, leaving the update button as the only
     * control.
     */
    public static void createUpdateDialog(final Context context, UpdateData update,final DialogActionPerform perform){

        View v = LayoutInflater.from(context).inflate(R.layout.auto_update_dialog_view, null);
        final Dialog dialog = new Dialog(context, R.style.MNCustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(v);

        final View headView = v.findViewById(R.id.update_head_image);
        final View closeView = v.findViewById(R.id.update_auto_close);
        if(update.forceUpdating){
            closeView.setVisibility(View.GONE);
        }else{
            closeView.setVisibility(View.VISIBLE);
        }
        final TextView infoView = v.findViewById(R.id.update_text_info);
        // ScrollingMovementMethod lets long update notes scroll inside the text view instead of
        // being cut off.
        infoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        infoView.setText(update.updateInfo);
        final TextView versionView = v.findViewById(R.id.update_version_text);
        // Shown as the literal prefix V. followed by clientVer, exactly as received.
        versionView.setText("V."+update.clientVer);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final View updateView = v.findViewById(R.id.update_button_action);
        // The update button calls perform with no null check and does not dismiss. The caller must
        // pass a non-null perform and decides what happens to the open dialog.
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perform.doOkAction(0);
            }
        });
        // -1 is the value of MATCH_PARENT, so both width and height fill the available window.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = -1;
        dialog.getWindow().setAttributes(layoutParams);
        // When the dialog shows, the head image slides in from the bottom. It is set visible only
        // when that animation ends.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        headView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                headView.startAnimation(animation);
            }
        });
        dialog.show();
    }


    /**
     * Shows the course feature sheet. type is compared with the CourseType ONLINE, OFFLINE and
     * BOTH values to choose which single panel is visible.
     */
    public static void createFeatureInfoDialog(final Context context, int type){

        View v = LayoutInflater.from(context).inflate(R.layout.detail_feature_layout, null);
        final Dialog dialog = new Dialog(context, braralix.plugin.R.style.fakeActivity_style);
        final View contentView = v.findViewById(R.id.feature_content_info);
        final View featureContent = contentView.findViewById(R.id.detail_feature_content);
        final View onlineFeature = contentView.findViewById(R.id.detail_feature_online_content);
        final View offFeature = contentView.findViewById(R.id.detail_feature_offline_content);
        final View bothFeature = contentView.findViewById(R.id.detail_feature_both_content);
        // The container is made visible first. A type that matches none of the three values hides
        // it again, so that sheet shows none of the panels.
        featureContent.setVisibility(View.VISIBLE);
        if (type == CourseType.Type.ONLINE.getValue()) {
            onlineFeature.setVisibility(View.VISIBLE);
            bothFeature.setVisibility(View.GONE);
            offFeature.setVisibility(View.GONE);
        } else if (type == CourseType.Type.OFFLINE.getValue()) {
            onlineFeature.setVisibility(View.GONE);
            bothFeature.setVisibility(View.GONE);
            offFeature.setVisibility(View.VISIBLE);
        } else if (type == CourseType.Type.BOTH.getValue()) {
            onlineFeature.setVisibility(View.GONE);
            bothFeature.setVisibility(View.VISIBLE);
            offFeature.setVisibility(View.GONE);
        } else{
            featureContent.setVisibility(View.GONE);
        }

        // wrapView is the background around the content. Tapping it dismisses the dialog.
        final View wrapView = v.findViewById(braralix.plugin.R.id.dialog_window_background);
        dialog.setContentView(v);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = -1;
        dialog.getWindow().setAttributes(layoutParams);
        // On dismiss, the content starts a slide-out animation. Its listener methods are all
        // empty.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                contentView.startAnimation(animation);
            }
        });
        // On show, the content slides in from the bottom and is set visible when the animation
        // ends.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                contentView.startAnimation(animation);
            }
        });
        wrapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Outside-touch cancelling is enabled only after show, on the already visible dialog.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the share sheet. The hlhk entry is set visible only when showHlhk is true; otherwise
     * it keeps the visibility the layout gives it.
     */
    public static void createSharedDialog(final Context context,boolean showHlhk,final DialogActionPerform perform){

        View v = LayoutInflater.from(context).inflate(R.layout.detail_shared_layout, null);
        final Dialog dialog = new Dialog(context, braralix.plugin.R.style.fakeActivity_style);
        final View contentView = v.findViewById(R.id.shared_content_info);

        final View wrapView = v.findViewById(braralix.plugin.R.id.dialog_window_background);
        dialog.setContentView(v);
        // Listeners are bound to all four buttons, whatever the value of showHlhk.
        bindSharedListener(dialog,v,perform);
        if (showHlhk){
            View hlhkShare = contentView.findViewById(R.id.detail_shared_hlhk);
            hlhkShare.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = -1;
        dialog.getWindow().setAttributes(layoutParams);
        // On dismiss the content plays a slide-out animation. The listener callbacks are empty.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                contentView.startAnimation(animation);
            }
        });
        // On show the content slides in from the bottom and becomes visible when the animation
        // ends, the same as in the feature sheet.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                contentView.startAnimation(animation);
            }
        });
        // A tap on the surrounding background dismisses the sheet.
        wrapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Wires the four share buttons. Each one dismisses the sheet, then passes its own style
     * constant to doOkAction; for example the pic button reports PIC_SHARE_STYLE, 0. With a null
     * perform the buttons only dismiss.
     */
    private static void bindSharedListener(final Dialog dialog, View view, final DialogActionPerform perform){

        TextView picShareBtn = (TextView)view.findViewById(R.id.detail_shared_pic);
        TextView personShareBtn = (TextView)view.findViewById(R.id.detail_shared_person);
        TextView pyqShareBtn = (TextView)view.findViewById(R.id.detail_shared_pyq);
        TextView hlhkShareBtn = (TextView)view.findViewById(R.id.detail_shared_hlhk);
        picShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if( perform != null){
                    perform.doOkAction(PIC_SHARE_STYLE);
                }
            }
        });

        personShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if( perform != null){
                    perform.doOkAction(PERSON_SHARE_STYLE);
                }
            }
        });

        pyqShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if( perform != null){
                    perform.doOkAction(PYQ_SHARE_STYLE);
                }
            }
        });

        hlhkShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if( perform != null){
                    perform.doOkAction(HLHK_SHARE_STYLE);
                }
            }
        });
    }

    /**
     * Two-button confirm dialog. title fills the message text, okTxt labels the left button and
     * cancalTxt the right one.
     */
    public static void createConfirmBackDialog(String title, final String okTxt, final String cancalTxt, final Context context, final DialogActionPerform perform){
        View v = LayoutInflater.from(context).inflate(R.layout.common_two_button_dialog_layout, null);
        final Dialog dialog = new Dialog(context, braralix.plugin.R.style.fakeActivity_style);
        final View contentView = v.findViewById(R.id.easy_window_content);
        TextView leftTx = (TextView)contentView.findViewById(R.id.easy_dialog_ok);
        TextView rightTx = (TextView)contentView.findViewById(R.id.easy_dialog_cancel);
        TextView contentTx =  (TextView)contentView.findViewById(R.id.easy_dialog_content);
        contentTx.setText(title);
        leftTx.setText(okTxt);
        rightTx.setText(cancalTxt);
        // The left button dismisses and reports 0 through doOkAction. With a null perform, neither
        // button does anything, not even dismiss, and the dialog can then be closed only by an
        // outside tap or the back key.
        leftTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    dialog.dismiss();
                    perform.doOkAction(0);
                }
            }
        });

        // The right button dismisses and reports 1 through doCancelAction.
        rightTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    dialog.dismiss();
                    perform.doCancelAction(1);
                }
            }
        });
        dialog.setContentView(v);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = -1;
        // Width and height are both set to match the parent window.
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Prompts for a new nickname. The label shows nickName followed by a colon, and a valid input
     * is returned as a String through doOkAction.
     */
    public static void createForceModify(String nickName,final Context context, final DialogActionPerform perform){

         View v = LayoutInflater.from(context).inflate(R.layout.schedule_nickname_edit_dialog, null);
        final Dialog dialog = new Dialog(context);
        final View contentView = v.findViewById(R.id.easy_window_content);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView okTx = (TextView)contentView.findViewById(R.id.easy_dialog_ok);
        TextView cancelTx = (TextView)contentView.findViewById(R.id.easy_dialog_cancel);
        TextView nickTx = (TextView)contentView.findViewById(R.id.dialog_easy_nickname);
        final TextView staticTip = (TextView)contentView.findViewById(R.id.dialog_easy_static_tip);
        final EditText editText = (EditText)contentView.findViewById(R.id.dialog_easy_input);
        nickTx.setText(nickName+":");
        // After each edit the whole text is checked again with
        // PhoneFormatCheckUtils.isModifyNameOk. The input background and the tip color switch
        // between the error look and the default look.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if( !PhoneFormatCheckUtils.isModifyNameOk(s.toString())){
                    editText.setBackgroundResource(R.drawable.schedule_edit_input_focus);
                    staticTip.setTextColor(context.getResources().getColor(R.color.hlhk_logo_color));
                }else {
                    editText.setBackgroundResource(R.drawable.schedule_edit_input_default);
                    staticTip.setTextColor(context.getResources().getColor(R.color.hlhk_color_919699));
                }
            }
        });
        // With a null perform, OK does nothing. Invalid text shakes the input and returns with the
        // dialog still open. Valid text hides the keyboard, dismisses and passes the string to
        // doOkAction.
        okTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    if( !PhoneFormatCheckUtils.isModifyNameOk(editText.getText().toString())){
                        // The shake distance is 5 dp, converted to pixels by DisplayUtil.dip2px.
                        // The other two arguments are passed to HAnimationUtil as given.
                        HAnimationUtil.ShakeHorizonAnim(editText,
                                DisplayUtil.dip2px(context, 5.0f), 500, 3);
                        return;
                    }
                    //隐藏小键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    dialog.dismiss();
                    perform.doOkAction(editText.getText().toString());
                }
            }
        });

        // Cancel only hides the keyboard and dismisses. It never calls perform, so the caller gets
        // no cancel callback from this dialog.
        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  //隐藏小键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.show();
        // Outside taps are disabled after show. The back key still closes the dialog, also without
        // any callback.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Lets the user pick one of two numbers. An empty or null number hides its row; each visible
     * row reports its own displayed text.
     */
    public static void createTelephoneDialog(final String mobilePhone, final String telephone, final Context context, final DialogActionPerform perform){
      View v = LayoutInflater.from(context).inflate(R.layout.schedule_phone_select_dialog, null);
        final Dialog dialog = new Dialog(context);
        final View contentView = v.findViewById(R.id.easy_window_content);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final TextView mobilePhoneTxt = (TextView)contentView.findViewById(R.id.schedule_mobile_txt);
        final TextView telephoneTxt = (TextView)contentView.findViewById(R.id.schedule_telephone_txt);
        if( TextUtils.isEmpty(mobilePhone)){
            mobilePhoneTxt.setVisibility(View.GONE);
        }else {
            mobilePhoneTxt.setText(mobilePhone);
        }
        if( TextUtils.isEmpty(telephone)){
            telephoneTxt.setVisibility(View.GONE);
        }else {
            telephoneTxt.setText(telephone);
        }
        mobilePhoneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row's current text, then dismisses. With a null perform the tap is
                // ignored and the dialog stays open.
                if( perform != null){
                    String number = mobilePhoneTxt.getText().toString();
                    perform.doOkAction(number);
                    dialog.dismiss();
                }
            }
        });

        telephoneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    String number = telephoneTxt.getText().toString();
                    perform.doOkAction(number);
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(v);
        dialog.show();
        // Outside taps cannot close this dialog; back still can, without a callback.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the group-launch offer: the group price as a styled span, the solo price struck
     * through, and the saving.
     */
    public static void createLaunchGroup(final Context context, double soloPrice, double groupPrice, final DialogActionPerform perform) {
        // The pattern #.## keeps at most two decimals and drops trailing zeros, using
        // DecimalFormat's default HALF_EVEN rounding. For example, solo 99.0 and group 79.5 format
        // as 99, 79.5 and a saving of 19.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String soloPriceStr = decimalFormat.format(soloPrice);
        String groupPriceStr = decimalFormat.format(groupPrice);
        String apparentPriceStr = decimalFormat.format(soloPrice - groupPrice);
        LayoutInflater inflater = LayoutInflater.from(context);
        View joinGroupDialog = inflater.inflate(R.layout.detail_launch_group_dialog, null);
        final Dialog dialog = new Dialog(context);
        final View contentView = joinGroupDialog.findViewById(R.id.easy_window_content);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView groupDialogClose = (ImageView) contentView.findViewById(R.id.group_dialog_close);
        TextView launchPriceNow = (TextView) contentView.findViewById(R.id.launch_price_now);
        TextView launchPricePasted = (TextView) contentView.findViewById(R.id.launch_price_pasted);
        TextView groupLaunchButton = (TextView) contentView.findViewById(R.id.group_launch_button);
        TextView launchPriceSave = (TextView) contentView.findViewById(R.id.join_group_save);

        // group_price_1 and group_price_2 are format strings, each filled with one formatted
        // price.
        String priceWithLabel = String.format(context.getString(R.string.group_price_1), groupPriceStr);
        String oldPrice = String.format(context.getString(R.string.group_price_2), soloPriceStr);
        SpannableStringBuilder priceSpan = new SpannableStringBuilder(priceWithLabel);
        // The span offsets assume the formatted label takes characters 0 to 5, one character sits
        // at index 6, and the amount runs from index 7 to the end. The label is 15 dip in
        // color_black_333333, index 6 is 16 dip, the amount is 21 dip, and everything from index 6
        // on uses hlhk_home_current_price. A formatted string shorter than seven characters makes
        // setSpan throw.
        priceSpan.setSpan(new AbsoluteSizeSpan(15, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(im.plugin.R.color.color_black_333333)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(16, true), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(21, true), 7, priceWithLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.hlhk_home_current_price)), 6, priceWithLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        launchPriceNow.setText(priceSpan);

        // The saving line is hidden only when the difference formats to exactly 0. That covers
        // equal prices and also a difference such as 0.004, which rounds to 0.
        if ("0".equals(apparentPriceStr)) {
            launchPriceSave.setVisibility(View.GONE);
        } else {
            launchPriceSave.setVisibility(View.VISIBLE);
            launchPriceSave.setText("省" + apparentPriceStr);
        }

        launchPricePasted.setText(oldPrice);
        // The original solo price is shown struck through.
        launchPricePasted.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Launch reports null through doOkAction, then dismisses. With a null perform nothing
        // happens.
        groupLaunchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (perform != null) {
                    perform.doOkAction(null);
                    dialog.dismiss();
                }
            }
        });

        // Close reports null through doCancelAction, then dismisses. With a null perform the
        // dialog stays open and only back closes it.
        groupDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (perform != null) {
                    perform.doCancelAction(null);
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(joinGroupDialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Works like createLaunchGroup, but with the join layout and its view ids. Price formatting,
     * span offsets, the saving rule and the null-payload callbacks are the same.
     */
    public static void createJoinGroup(final Context context, double soloPrice, double groupPrice, final DialogActionPerform perform){

        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String soloPriceStr = decimalFormat.format(soloPrice);
        String groupPriceStr = decimalFormat.format(groupPrice);
        String apparentPriceStr = decimalFormat.format(soloPrice - groupPrice);
        LayoutInflater inflater = LayoutInflater.from(context);
        View joinGroupDialog = inflater.inflate(R.layout.detail_join_group_dialog, null);
        final Dialog dialog = new Dialog(context);
        final View contentView = joinGroupDialog.findViewById(R.id.easy_window_content);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView mGroupDialogClose = (ImageView) contentView.findViewById(R.id.group_dialog_close);
        TextView mJoinGroupNow = (TextView) contentView.findViewById(R.id.join_group_now);
        TextView mJoinPricePasted = (TextView) contentView.findViewById(R.id.join_price_pasted);
        TextView mJoinPriceGroup = (TextView) contentView.findViewById(R.id.group_join_button);
        TextView joinPriceSave = (TextView) contentView.findViewById(R.id.join_group_save);

        // This relies on the same six-character label layout of group_price_1 as the launch
        // dialog, so changing that string affects both dialogs.
        String priceWithLabel = String.format(context.getString(R.string.group_price_1), groupPriceStr);
        String oldPrice = String.format(context.getString(R.string.group_price_2), soloPriceStr);
        SpannableStringBuilder priceSpan = new SpannableStringBuilder(priceWithLabel);
        priceSpan.setSpan(new AbsoluteSizeSpan(15, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(im.plugin.R.color.color_black_333333)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(16, true), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(21, true), 7, priceWithLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.hlhk_home_current_price)), 6, priceWithLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mJoinGroupNow.setText(priceSpan);

        if ("0".equals(apparentPriceStr)) {
            joinPriceSave.setVisibility(View.GONE);
        } else {
            joinPriceSave.setVisibility(View.VISIBLE);
            joinPriceSave.setText("省" + apparentPriceStr);
        }

        mJoinPricePasted.setText(oldPrice);
        mJoinPricePasted.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Join reports null through doOkAction, then dismisses. With a null perform nothing
        // happens.
        mJoinPriceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    perform.doOkAction(null);
                    dialog.dismiss();
                }
            }
        });

        // Close reports null through doCancelAction, then dismisses. Without a perform the dialog
        // stays open.
        mGroupDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    perform.doCancelAction(null);
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(joinGroupDialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows a share prompt with the caller's title and message. The hy, pyq and hlhk buttons
     * report PERSON_SHARE_STYLE, PYQ_SHARE_STYLE and HLHK_SHARE_STYLE; there is no pic option.
     */
    public static void createShareGroup(String title, String message, final Context context, final DialogActionPerform perform){

         View shareGroupDialog = LayoutInflater.from(context).inflate(R.layout.detail_share_group_dialog, null);
        final Dialog dialog = new Dialog(context);
        final View contentView = shareGroupDialog.findViewById(R.id.easy_window_content);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView mGroupDialogClose = (ImageView) contentView.findViewById(R.id.group_dialog_close);
        TextView mGroupShareHy = (TextView) contentView.findViewById(R.id.group_share_hy);
        TextView mGroupSharePyq = (TextView) contentView.findViewById(R.id.group_share_pyq);
        TextView mGroupShareHlhk = (TextView)contentView.findViewById(R.id.group_share_hlhk);
        final TextView dialogTitle = (TextView)contentView.findViewById(R.id.group_dialog_title);
        final TextView dialogMessage = (TextView)contentView.findViewById(R.id.group_dialog_message);
        dialogTitle.setText(title);
        dialogMessage.setText(message);

        // Each share button dismisses before reporting its style. With a null perform it does
        // nothing, leaving back as the only way to close.
        mGroupShareHy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    dialog.dismiss();
                    perform.doOkAction(PERSON_SHARE_STYLE);
                }
            }
        });

        mGroupSharePyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    dialog.dismiss();
                    perform.doOkAction(PYQ_SHARE_STYLE);
                }
            }
        });

        mGroupShareHlhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    dialog.dismiss();
                    perform.doOkAction(HLHK_SHARE_STYLE);
                }
            }
        });

        // Close reports null through doCancelAction after dismissing, so callers can tell it apart
        // from the share choices, which report Integer styles.
        mGroupDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( perform != null){
                    dialog.dismiss();
                    perform.doCancelAction(null);
                }
            }
        });

        dialog.setContentView(shareGroupDialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the group notice filling the window. Tapping the area around the inner panel closes
     * it.
     */
    public static void createGroupNotice(final Context context){

       View rule_dialog = LayoutInflater.from(context).inflate(R.layout.detail_group_notice, null);
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View innerView = rule_dialog.findViewById(R.id.group_rule_content_info);
        // The empty listener makes the inner panel consume its own clicks, so taps on the panel do
        // not reach the root's dismiss listener.
        innerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rule_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window is sized to match the parent after the content is set, so the root view's tap
        // area covers the whole dialog window.
        dialog.setContentView(rule_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = -1;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the group members in a ListView backed by GroupMemberAdapter over groupMb, with the
     * same close-on-outer-tap behavior as createGroupNotice.
     */
    public static void createGroupMember(final Context context, List<GroupMember> groupMb){

        View rule_dialog = LayoutInflater.from(context).inflate(R.layout.detail_group_member_info, null);
        final Dialog dialog = new Dialog(context);
        final View contentView = rule_dialog.findViewById(R.id.group_member_info);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ListView gridView = (ListView) rule_dialog.findViewById(R.id.group_member_list);
        gridView.setAdapter(new GroupMemberAdapter(groupMb));

        // The empty listener keeps taps on the member panel from reaching the root view's dismiss
        // listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rule_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(rule_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = -1;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Callback for dialog results. obj is whatever the dialog reports: an Integer index or share
     * style, a String nickname or phone number, or null.
     */
    public interface DialogActionPerform {
        void doOkAction(Object obj);
        void doCancelAction(Object obj);
    }

}
