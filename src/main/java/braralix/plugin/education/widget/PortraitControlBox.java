/*
 * Drives the portrait overlay on a class video: a hands-up button, a full-screen button and a
 * retry view, with no homework panel. The constructors inflate the portrait layout, find the
 * views, take the hands-up GifDrawable and register this object as the click handler. Clicks are
 * dispatched by view id, much as in the landscape box.
 */
package braralix.plugin.education.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import braralix.plugin.R;
import com.netease.lbsservices.teacher.helper.util.GSensor;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PortraitControlBox extends AbsControlBox implements View.OnClickListener  {

    private ImageView fullScreenImage;
    private View chatRoomHandsLayout;
    private TextView chatRoomApplyPortraitBtn;
    private ImageView backArrow;
    private View videoLabelBg;
    private View mExceptionView;
    private TextView mReTryButton;


    public PortraitControlBox(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public PortraitControlBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void updateUIBox() {
        switchHandsUpLayout();
    }

    /**
     * Unlike the landscape box, this hides the entire view rather than a few child panels.
     */
    @Override
    public void toggleControlBox(boolean turnOn) {
        if(turnOn){
            this.setVisibility(VISIBLE);
        }else{
            this.setVisibility(GONE);
        }

    }

    @Override
    public void updateViewState(boolean visible) {
            if (chatRoomHandsLayout != null) {
                chatRoomHandsLayout.setVisibility(visible ? VISIBLE : GONE);
            }
    }

    @Override
    public boolean isInErrorView() {
        return mExceptionView != null && mExceptionView.getVisibility() == VISIBLE ;

    }

    /**
     * Showing also makes the box visible so the error view can appear; hiding leaves the box's
     * visibility unchanged.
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
     * findViews must run before the GifDrawable cast, which reads gifDrawableContainer set there.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.portrait_control_view, this, true);
        findViews();
        gifDrawable = (GifDrawable) gifDrawableContainer.getDrawable();
        setListeners(context);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.video_portrait_hands_btn) {
            // When mShowType is 1, the tap shows the forbidden dialog instead of changing hands-up
            // state.
            if(mShowType == 1){
                mStatusDialog.show(getResources().getString(R.string.forbidden_audit));
            }else{
                if (mVideoProcedure == null || mVideoProcedure.getVideoStatus()) {
                    speakRequestCancel();
                    switchHandsUpLayout();
                }
            }

        } else if (i == R.id.video_portrait_full_screen_image) {
            // Rotation is allowed only with no video procedure, or when it reports true.
            if(mVideoProcedure == null || mVideoProcedure.getVideoStatus()){
                GSensor.init(getContext().getApplicationContext()).toggleScreen();
            }
        } else if (i == R.id.video_retry_text) {
            if(mVideoProcedure!=null){
                mVideoProcedure.onVideoDetect(true);
            }
        }
    }

    /**
     * Targets the portrait hands-up button.
     */
    public void switchHandsUpLayout() {
        switchHandsUpLayout(chatRoomApplyPortraitBtn);
    }

    /**
     * The argument is passed straight to setVisibility, so callers give VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setFullScreenImage(int gone){
        fullScreenImage.setVisibility(gone);
    }


    private void setListeners(Context context) {
        fullScreenImage.setOnClickListener(this);
        chatRoomApplyPortraitBtn.setOnClickListener(this);
        mReTryButton.setOnClickListener(this);
    }


    private void findViews(){
        chatRoomHandsLayout = findViewById(R.id.video_portrait_hands_layout);
        chatRoomApplyPortraitBtn = (TextView)findViewById(R.id.video_portrait_hands_btn);
        fullScreenImage = (ImageView)findViewById(R.id.video_portrait_full_screen_image);
        gifDrawableContainer = (GifImageView) findViewById(R.id.activity_hand_up_gif);
        backArrow = (ImageView)findViewById(R.id.back_arrow);
        videoLabelBg = findViewById(R.id.back_bg);
        mReTryButton = (TextView)findViewById(R.id.video_retry_text);
        mExceptionView = findViewById(R.id.exceptionView);
        staticDrawableContainer = (ImageView) findViewById(R.id.activity_hand_up_pic);
    }

}
