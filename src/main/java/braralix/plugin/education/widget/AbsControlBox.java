/*
 * Abstract base for the classroom control panel views, holding room state and the student hands-up
 * logic that subclasses reuse. initRoomInfo must run first, since speakRequestCancel and
 * switchHandsUpLayout read the room id, class id and room info it stores. speakRequestCancel
 * toggles the raise-hand request by sending a notification to the room creator, and records the
 * new state in ChatRoomMemberCache. switchHandsUpLayout then redraws a label and icon from that
 * cached state. Subclasses must assign the two image containers and the GIF drawable before the
 * layout switch is called.
 */
package braralix.plugin.education.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import braralix.plugin.R;
import braralix.plugin.education.fragment.VideoProcedure;
import braralix.plugin.education.helper.ChatRoomMemberCache;
import braralix.plugin.education.helper.MsgHelper;
import braralix.plugin.education.module.MeetingOptCommand;
import com.netease.lbsservices.teacher.common.widget.view.StatusDialog;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import user.common.data.UserCache;

public abstract class AbsControlBox extends FrameLayout {
    protected int mShowType;
    protected String mClassId;
    protected String mRoomId;
    protected ChatRoomInfo mRoomInfo;
    protected VideoProcedure mVideoProcedure;
    protected GifImageView gifDrawableContainer;
    protected ImageView staticDrawableContainer;
    protected GifDrawable gifDrawable;

    /**
     * Field initializers run after the FrameLayout constructor, so getContext already returns the
     * context passed in.
     */
    protected Context mContext = getContext();
    protected StatusDialog mStatusDialog = new StatusDialog.Builder(getContext()).build();

    public abstract void updateViewState(boolean isSeated);
    public abstract void updateUIBox();
    public abstract void toggleControlBox(boolean isControlShown);
    public abstract void toggleRetryButton(boolean visible);
    public abstract boolean isInErrorView();

    public AbsControlBox(@NonNull Context context) {
        super(context);

    }

    public AbsControlBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public void initRoomInfo(ChatRoomInfo roomInfo, String classId, int showType, VideoProcedure videoProcedure){
        mRoomInfo = roomInfo;
        mClassId = classId;
        mShowType = showType;
        // The room id comes from roomInfo, so roomInfo must not be null here.
        mRoomId = roomInfo.getRoomId();

        mVideoProcedure = videoProcedure;
    }


    // 举手或取消
    public void speakRequestCancel() {
        // 当前用户状态
        if (!ChatRoomMemberCache.getInstance().hasPermission(mRoomId, UserCache.getAccount())) {

            if(ChatRoomMemberCache.getInstance().isMyHandsUp(mRoomId)){
                MsgHelper.getInstance().sendP2PCustomNotification(mClassId,
                        MeetingOptCommand.SPEAK_REQUEST_CANCEL.getValue(), MeetingOptCommand.CATEGORY_SPEAK.getValue(), mRoomInfo.getCreator(), null, null);


                // The local flag is flipped after sending, so isMyHandsUp reflects the request
                // just made.
                ChatRoomMemberCache.getInstance().saveMyHandsUpDown(mRoomId, false);
            } else {

                MsgHelper.getInstance().sendP2PCustomNotification(mClassId,
                        MeetingOptCommand.SPEAK_REQUEST_NEED.getValue(), MeetingOptCommand.CATEGORY_SPEAK.getValue(),  mRoomInfo.getCreator(), null, null);

                ChatRoomMemberCache.getInstance().saveMyHandsUpDown(mRoomId, true);
            }
        }

    }


  protected  void switchHandsUpLayout(TextView targetView){
      // 根据举手和发言权限状态切换显示
      if(!ChatRoomMemberCache.getInstance().isMyHandsUp(mRoomId)){
          targetView.setText(R.string.video_no_hands);
          // The static and animated views swap visibility so only one icon shows at a time.
          staticDrawableContainer.setVisibility(VISIBLE);
          gifDrawableContainer.setVisibility(GONE);
          gifDrawable.stop();
          staticDrawableContainer.setImageResource(R.drawable.handup_student_start);

      } else if (ChatRoomMemberCache.getInstance().isMyHandsUp(mRoomId)&& !ChatRoomMemberCache.getInstance().hasPermission(mRoomId, UserCache.getAccount())) {
          targetView.setText(R.string.video_handing);
          staticDrawableContainer.setVisibility(GONE);
          gifDrawable.setLoopCount(65534);
          gifDrawable.start();
          gifDrawableContainer.setVisibility(VISIBLE);
      } else if(ChatRoomMemberCache.getInstance().hasPermission(mRoomId, UserCache.getAccount())){
         targetView.setText(R.string.video_handed);
          staticDrawableContainer.setVisibility(VISIBLE);
          gifDrawableContainer.setVisibility(GONE);
          gifDrawable.stop();
          staticDrawableContainer.setImageResource(R.drawable.handup_student_end);
      }


  }

}
