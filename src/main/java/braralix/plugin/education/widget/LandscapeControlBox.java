/*
 * Drives the landscape overlay on a class video: a hands-up button, a full-screen toggle, a retry
 * view and a multiple-choice homework panel. Homework follows a set path. onHomeWorkArrival splits
 * the option string and fills the VideoSelectWidget, then openHomeWorkPanel starts a one-second
 * elapsed-time ticker. The first pick schedules a shake of the submit button, and the submit click
 * sends the answer as JSON to the room creator. A later result notification closes the panel and
 * shows a dialog that compares the correct answer with the submitted one. One Handler carries both
 * the ticker and the shake, so closing the panel cancels both.
 */
package braralix.plugin.education.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.RequestCallback;

import braralix.plugin.R;
import braralix.plugin.base.util.AnimationUtil;
import braralix.plugin.education.helper.MsgHelper;
import braralix.plugin.education.model.QuestionInfo;
import braralix.plugin.education.module.MeetingOptCommand;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.GSensor;
import braralix.plugin.share.ResultDialog;
import com.netease.lbsservices.teacher.helper.util.ToastUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LandscapeControlBox extends AbsControlBox implements View.OnClickListener ,VideoSelectWidget.OnItemChangeListener {

    /**
     * Shared by timerRunnable and shakerRunnable, so removeCallbacksAndMessages(null) in
     * openHomeWorkPanel and closeHomeWorkPanel cancels a pending shake as well as the ticker.
     */
    private Handler handler = new Handler();
    /**
     * Stays true until the first option pick after resetValues, so the shake is scheduled at most
     * once per question.
     */
    private boolean isFirstClick = true;
    /**
     * Set only by a successful submit callback and cleared by resetValues; it decides which result
     * dialog onHomeWorkArrival shows.
     */
    private boolean isCommit = false;
    /**
     * Kept true while the panel is open, even across a detach, so onAttachedToWindow knows to
     * restart the ticker that onDetachedFromWindow removed.
     */
    private boolean timerRunning = false;
    /**
     * Runs 3 seconds after the first pick. It shakes only while the submit button is visible,
     * which is false while shrinkPanel has collapsed the panel, and only if an option is still
     * selected. It also refreshes mSubmitAnswer from the widget.
     */
    private Runnable shakerRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoSelectWidget != null && videoAnswerSubmitBtn != null && videoAnswerSubmitBtn.getVisibility() == View.VISIBLE) {
                mSubmitAnswer = videoSelectWidget.getCurrentText();
                if (!TextUtils.isEmpty(mSubmitAnswer)) {
                    AnimationUtil.ShakeByViewAnim(videoAnswerSubmitBtn,0.9f,1.1f,10,1000);
                }
            }

        }
    };

    private ImageView cancelFullScreenImage;
    private LinearLayout controlOpenPanel;
    private LinearLayout controlClosePanel;
    private VideoSelectWidget videoSelectWidget;
    private TextView chatRoomApplyLandscapeBtn;
    private View mChatRoomHandsLayout;
    private RelativeLayout videoAnswerBottomPanel;
    private TextView videoAnswerLabel;
    private TextView videoClassLabel;
    private RelativeLayout videoAnswerPanelQuestion;
    private FrameLayout videoAnswerPanelCommon;
    private TextView videoAnswerSubmitBtn;
    private TextView videoAnswerTime;
    private TextView mReTryButton;
    private View videoLabelBg;
    private View openPanelDivider;
    private View closePanelDivider;
    private String mQuestionId ;

    /**
     * Elapsed milliseconds shown in videoAnswerTime. closeHomeWorkPanel zeroes it,
     * openHomeWorkPanel does not, and a detach keeps it, so counting resumes where it stopped.
     */
    private long liveTime;
    private ResultDialog mResultDialog;
    private String mSubmitAnswer;
    private View mExceptionView;

    /**
     * Reposts itself before updating, so each run schedules the next one second later. The first
     * run after openHomeWorkPanel takes liveTime from 0 to 1000 and shows "00:01"; after 65 runs,
     * 65000 shows "01:05".
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(timerRunnable, 1000);
            liveTime += 1000;
            CharSequence sysTimeStr = DateFormat.format("mm:ss", liveTime);
            videoAnswerTime.setText(sysTimeStr);
        }
    };


    /**
     * Code-created variant; both constructors inflate the same layout through initView.
     */
    public LandscapeControlBox(@NonNull Context context) {
        super(context);
        initView(context);
    }


    /**
     * Variant used when the box is inflated from XML.
     */
    public LandscapeControlBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Refreshes the hands-up state, using the landscape button as the target.
     */
    @Override
    public void updateUIBox() {
        switchHandsUpLayout();
    }

    /**
     * Shows or hides only the label background and the common panel. The homework panel and the
     * hands layout keep their own visibility.
     */
    @Override
    public void toggleControlBox(boolean turnOn) {
        if (turnOn) {
            this.videoLabelBg.setVisibility(VISIBLE);
            this.videoAnswerPanelCommon.setVisibility(VISIBLE);
        } else {
            this.videoLabelBg.setVisibility(GONE);
            this.videoAnswerPanelCommon.setVisibility(GONE);
        }

    }

    /**
     * Null check keeps this harmless if the hands layout id is absent from the inflated layout.
     */
    @Override
    public void updateViewState(boolean visible) {
            if (mChatRoomHandsLayout != null) {
                mChatRoomHandsLayout.setVisibility(visible ? VISIBLE : GONE);
            }
    }

    /**
     * The error state is read straight from the exception view's visibility, so it follows
     * toggleRetryButton.
     */
    @Override
    public boolean isInErrorView() {
        return mExceptionView != null && mExceptionView.getVisibility() == VISIBLE ;
    }


    /**
     * Showing also makes the whole box visible, because a visible error view inside a GONE parent
     * would not appear. Hiding leaves the box's own visibility alone.
     */
    @Override
    public void toggleRetryButton(boolean isVisible) {
            if(isVisible){
                this.setVisibility(VISIBLE);
                mExceptionView.setVisibility(VISIBLE);
            }else {
                mExceptionView.setVisibility(GONE);

            }
    }

    /**
     * The order matters. findViews needs the inflated children, the GifDrawable cast needs
     * gifDrawableContainer from findViews, and setListeners needs every view found.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.landscape_control_view, this, true);
        findViews();
        gifDrawable = (GifDrawable) gifDrawableContainer.getDrawable();
        setListeners();
    }

    /**
     * Dispatches every registered click by view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.video_answer_panel_hands_btn) {
            // When mShowType is 1, the hands-up tap only shows the forbidden dialog.
            if(mShowType == 1){
                mStatusDialog.show(getResources().getString(R.string.forbidden_audit));
            }else{
                // Acts when there is no video procedure or it reports true: the pending speak
                // request is cancelled, then the hands-up button is refreshed.
                if (mVideoProcedure == null || mVideoProcedure.getVideoStatus()) {
                    speakRequestCancel();
                    switchHandsUpLayout(chatRoomApplyLandscapeBtn);
                }
            }

        } else if (i == R.id.video_answer_panel_full_screen) {
            GSensor.init(getContext().getApplicationContext()).toggleScreen();
        } else if (i == R.id.video_answer_submit_btn) {
            submitHomeWorkRequest();

        } else if (i == R.id.control_close_panel) {
            shrinkPanel();
        } else if (i == R.id.control_open_panel) {
            expandPanel();
        } else if (i == R.id.video_retry_text) {
            // The retry tap asks the video procedure to run detection again; with no procedure it
            // does nothing.
            if(mVideoProcedure!=null){
                mVideoProcedure.onVideoDetect(true);
            }
        }
    }


    /**
     * Does nothing unless an option is selected. On success the question panel is hidden and
     * isCommit is set. Failure or an exception only shows a toast, so the panel stays open for
     * another try.
     */
    private void submitHomeWorkRequest(){
        if(videoSelectWidget != null && !TextUtils.isEmpty(videoSelectWidget.getCurrentText())) {
            mSubmitAnswer = videoSelectWidget.getCurrentText();
            JSONObject data = createAnswer();
            MsgHelper.getInstance().sendP2PCustomNotification(mClassId,
                    MeetingOptCommand.HOMEWORK_REQUEST_SUBMIT.getValue(),
                    MeetingOptCommand.CATEGORY_HOMEWORK.getValue(),
                    mRoomInfo.getCreator(), null, data, new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            if (videoAnswerPanelQuestion != null) {
                                videoAnswerPanelQuestion.setVisibility(GONE);
                            }
                            isCommit = true;
                            ToastUtil.makeText(getContext(), getResources().getString(R.string.submit_homework_success), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onFailed(int code) {
                            ToastUtil.makeText(getContext(), getResources().getString(R.string.submit_homework_error), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onException(Throwable exception) {
                            ToastUtil.makeText(getContext(), getResources().getString(R.string.submit_homework_error), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Builds, for example,
     * {"questionInfo":{"questionId":"q1","answer":"B"},"command":…,"classId":…,"category":…}. The
     * answer is the selected option's text, read by the submit path just before this call.
     */
    private JSONObject createAnswer() {
        JSONObject data = new JSONObject();
        JSONObject innerData = new JSONObject();
        innerData.put("questionId",mQuestionId);
        innerData.put("answer",mSubmitAnswer);
        data.put("questionInfo", innerData);
        data.put("command",MeetingOptCommand.HOMEWORK_REQUEST_SUBMIT.getValue());
        data.put("classId", mClassId);
        data.put("category",MeetingOptCommand.CATEGORY_HOMEWORK.getValue());
        return data;
    }


    /**
     * Convenience overload that targets the landscape hands-up button.
     */
    public void switchHandsUpLayout() {
        switchHandsUpLayout(chatRoomApplyLandscapeBtn);
    }

    /**
     * Every clickable view routes to onClick. Option picks come back through onAnswerChanged.
     */
    private void setListeners() {
        cancelFullScreenImage.setOnClickListener(this);
        videoSelectWidget.setOnAnswerChangeListener(this);
        controlOpenPanel.setOnClickListener(this);
        controlClosePanel.setOnClickListener(this);
        videoAnswerSubmitBtn.setOnClickListener(this);
        chatRoomApplyLandscapeBtn.setOnClickListener(this);
        mReTryButton.setOnClickListener(this);

    }


    /**
     * A null question only closes the panel. The arrival type rebuilds the options and opens the
     * panel. Any other type is treated as the result and shows an outcome dialog.
     */
    public void onHomeWorkArrival(int notifyType, QuestionInfo questionInfo) {
        boolean render =false;
        if(questionInfo == null){
            closeHomeWorkPanel();
        }else{
            // Stored before branching, so the id sent on submit is the one from the latest
            // notification.
            mQuestionId = questionInfo.questionId;
            if(MeetingOptCommand.HOMEWORK_RESPONSE_ARRIVAL.getValue() == notifyType ){
                String options = questionInfo.options;
                if(!TextUtils.isEmpty(options)){
                    // "A;B;C" gives three options. More than four are cut to four by the widget.
                    String[] optionArray = options.split(";");
                    if(optionArray != null && options.length() > 0){
                        // Clears the old items, the selection text and any open result dialog
                        // before the new options are added.
                        resetValues();
                        videoSelectWidget.dynamicBuildLayout(optionArray);
                        render = true;
                    }
                }
            }else{
                // Without a successful submit, the no-answer image is shown with the correct
                // answer. A match shows the praise dialog, and a mismatch shows the wrong-answer
                // image. If committed but the correct answer is empty, no dialog is shown.
                closeHomeWorkPanel();
                if(!isCommit){
                    mResultDialog = new ResultDialog.Builder(getContext())
                            .setAnswerTxt("正确答案: "+questionInfo.correctAnswer)
                            .setStatusImage(R.drawable.no_answer)
                            .build();
                    mResultDialog.show();
                }else {
                    if(!TextUtils.isEmpty(questionInfo.correctAnswer) && questionInfo.correctAnswer.equals(mSubmitAnswer)){
                        mResultDialog = new ResultDialog.Builder(getContext())
                                .setAnswerTxt("你真棒！")
                                .setStatusImage(R.drawable.correct_answer_result)
                                .build();
                        mResultDialog.show();
                    }else if(!TextUtils.isEmpty(questionInfo.correctAnswer) && !questionInfo.correctAnswer.equals(mSubmitAnswer)){
                        mResultDialog = new ResultDialog.Builder(getContext())
                                .setAnswerTxt("正确答案: "+questionInfo.correctAnswer)
                                .setStatusImage(R.drawable.wrong_answer_result)
                                .build();
                        mResultDialog.show();

                    }
                }


            }
        }
        // render is set only when options were built, so a result or an empty option list never
        // reopens the panel.
        if(render){
            openHomeWorkPanel();
        }



    }

    /**
     * Per-question reset called before new options are built; isFirstClick returns to true so the
     * next first pick schedules a fresh shake.
     */
    private void resetValues(){
        isFirstClick = true;
        isCommit = false;
        if(mResultDialog != null && mResultDialog.isShow() ){
            mResultDialog.dismiss();
        }
        videoSelectWidget.removeAllViews();
        mSubmitAnswer = null;
    }

    /**
     * Clears any pending ticker or shake, then posts the ticker at once so the time shows straight
     * away. liveTime is not reset here.
     */
    public void openHomeWorkPanel(){
        handler.removeCallbacksAndMessages(null);
        handler.post(timerRunnable);
        timerRunning = true;
        videoAnswerPanelQuestion.setVisibility(VISIBLE);
    }

    /**
     * Zeroes the time and drops all pending handler work, including a scheduled shake, before
     * hiding the panel.
     */
    public void closeHomeWorkPanel(){
        liveTime = 0l;
        handler.removeCallbacks(timerRunnable);
        handler.removeCallbacksAndMessages(null);
        timerRunning = false;
        videoAnswerPanelQuestion.setVisibility(GONE);
    }

    /**
     * Restarts ticking for an open panel. The remove before the post prevents two ticker chains
     * from running at once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerRunning) {
            handler.removeCallbacks(timerRunnable);
            handler.post(timerRunnable);
        }
    }

    /**
     * Stops ticking while off-window but leaves timerRunning set so a reattach resumes it.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(timerRunnable);
        super.onDetachedFromWindow();
    }


    /**
     * Collapses the panel to 132dp and hides the options, submit button and time. The ticker keeps
     * counting in the background.
     */
    public void shrinkPanel(){
        videoAnswerPanelQuestion.setBackgroundResource(R.drawable.video_homework_view_close_bg);
        videoAnswerPanelQuestion.getLayoutParams().width = DisplayUtil.dip2px(getContext(), 132);
        openPanelDivider.setVisibility(VISIBLE);
        controlOpenPanel.setVisibility(VISIBLE);
        closePanelDivider.setVisibility(GONE);
        controlClosePanel.setVisibility(GONE);
        videoSelectWidget.setVisibility(GONE);
        videoAnswerSubmitBtn.setVisibility(GONE);
        videoAnswerTime.setVisibility(GONE);

    }

    /**
     * A width of -1 is MATCH_PARENT, undoing the 132dp collapse and showing the hidden parts
     * again.
     */
    public void expandPanel(){
        videoAnswerPanelQuestion.setBackgroundResource(R.color.hlhk_bg_transparent_60);
        videoAnswerPanelQuestion.getLayoutParams().width = -1;
        openPanelDivider.setVisibility(GONE);
        controlOpenPanel.setVisibility(GONE);
        closePanelDivider.setVisibility(VISIBLE);
        controlClosePanel.setVisibility(VISIBLE);
        videoSelectWidget.setVisibility(VISIBLE);
        videoAnswerSubmitBtn.setVisibility(VISIBLE);
        videoAnswerTime.setVisibility(VISIBLE);

    }

    public void updateClassInfo(String className) {
        videoClassLabel.setText(className);
    }


    /**
     * Also fills the inherited gifDrawableContainer and staticDrawableContainer fields, which
     * initView reads right after this.
     */
    private void findViews(){
        this.videoLabelBg = findViewById(R.id.back_bg);
        videoAnswerBottomPanel = (RelativeLayout) findViewById(R.id.video_answer_bottom_panel);
        videoClassLabel = (TextView)findViewById(R.id.portrait_class_category_tv);
        videoAnswerPanelQuestion = (RelativeLayout) findViewById(R.id.video_answer_panel_question);
        videoAnswerPanelCommon = (FrameLayout) findViewById(R.id.video_answer_panel_common);
        mChatRoomHandsLayout = findViewById(R.id.video_answer_hands_layout);
        chatRoomApplyLandscapeBtn = (TextView)findViewById(R.id.video_answer_panel_hands_btn);
        cancelFullScreenImage = (ImageView)findViewById(R.id.video_answer_panel_full_screen);
        openPanelDivider = findViewById(R.id.control_open_divider);
        controlOpenPanel = (LinearLayout)findViewById(R.id.control_open_panel);
        mExceptionView = findViewById(R.id.exceptionView);
        closePanelDivider = findViewById(R.id.control_close_divider);
        controlClosePanel = (LinearLayout)findViewById(R.id.control_close_panel);
        videoSelectWidget = (VideoSelectWidget)findViewById(R.id.video_answer_widget);
        videoAnswerLabel = (TextView)findViewById(R.id.video_answer_label);
        videoAnswerSubmitBtn = (TextView)findViewById(R.id.video_answer_submit_btn);
        videoAnswerTime = (TextView)findViewById(R.id.video_answer_time);
        mReTryButton = (TextView)findViewById(R.id.video_retry_text);
        gifDrawableContainer = (GifImageView) findViewById(R.id.activity_hand_up_gif);
        staticDrawableContainer = (ImageView) findViewById(R.id.activity_hand_up_pic);
    }

    /**
     * Only the first pick after resetValues schedules the 3-second shake; later picks do not
     * reschedule it.
     */
    @Override
    public void onAnswerChanged(View item ,int position) {
        if(isFirstClick){
            isFirstClick = false;
            handler.postDelayed(shakerRunnable,3000);
        }

    }
}
