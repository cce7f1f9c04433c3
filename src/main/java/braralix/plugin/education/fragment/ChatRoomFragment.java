/*
 * Runs the classroom screen in one of two modes chosen by the show type. Type 0 is an interactive
 * meeting that joins a real-time audio/video room and shows the room creator's remote video. Types
 * 1 and 2 play an RTMP stream in an NEVideoView. initLiveVideo is the entry point: it reads the
 * extras JSON, registers observers for the chosen type, starts video and fills the labels and both
 * control boxes. After that, meeting-control, member and room-info callbacks change the local
 * audio role, the class state and the full-screen layout, while orientation callbacks move the
 * video view between the portrait container and the landscape container. One Handler drives the
 * ten-second auto-hide of the control bar, and onDestroy unregisters observers with the same show
 * type used to register them.
 */
package braralix.plugin.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.nim.uikit.business.session.fragment.CourseRecommendFragment;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatNetDetectCallback;
import com.netease.nimlib.sdk.avchat.AVChatNetDetector;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

import braralix.plugin.R;
import braralix.plugin.base.ui.TFragment;
import braralix.plugin.education.activity.ChatRoomActivity;
import braralix.plugin.education.adapter.AdvertBeforeAdapter;
import braralix.plugin.education.adapter.ChatRoomTabPagerAdapter;
import braralix.plugin.education.fragment.tab.ChatRoomTab;
import braralix.plugin.education.helper.ChatRoomMemberCache;
import braralix.plugin.education.helper.HomeWorkCache;
import braralix.plugin.education.model.QuestionInfo;
import braralix.plugin.education.model.advert.AdvertBeforeBean;
import braralix.plugin.education.module.FullScreenType;
import braralix.plugin.education.module.MeetingOptCommand;
import braralix.plugin.education.util.NonScrollViewPager;
import braralix.plugin.education.widget.LandscapeControlBox;
import braralix.plugin.education.widget.PortraitControlBox;
import braralix.plugin.im.ui.dialog.EasyAlertDialogHelper;
import braralix.plugin.im.ui.tab.FadeInOutPageTransformer;
import braralix.plugin.im.ui.tab.PagerSlidingTabStrip;
import braralix.plugin.im.ui.tab.reminder.ReminderItem;
import braralix.plugin.player.media.NEVideoView;
import braralix.plugin.player.receiver.NEPhoneCallStateObserver;
import braralix.plugin.player.receiver.NEScreenStateObserver;
import braralix.plugin.player.receiver.Observer;
import com.netease.lbsservices.teacher.helper.util.GSensor;
import braralix.plugin.base.util.ScreenUtil;
import com.netease.lbsservices.teacher.common.widget.view.StatusDialog;
import braralix.plugin.share.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import user.common.data.UserCache;
import user.common.hubble.UserBehavior;
import user.common.log.DebugLog;
import user.common.router.ModuleRouter;
import user.common.router.RouterCallback;
import user.common.router.RouterRequest;

/**
 * Besides the lifecycle and UI callbacks, the class serves as an AVChatStateObserver, but
 * registerObservers only attaches it when the show type is not 1. VideoOrientationListener and
 * VideoProcedure let the activity and the control boxes call back for orientation changes and
 * video retries.
 */
public class ChatRoomFragment extends TFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        AVChatStateObserver, ChatRoomActivity.VideoOrientationListener, VideoProcedure {

	//房间参数
	public static final String PARAM_TITLE = "param_title";
	/**
	 * These keys name the fields read from the extras JSON in initLiveVideo; PARAM_START is read
	 * as a boolean and the others as strings.
	 */
	public static final String PARAM_TIME = "param_time";
	public static final String PARAM_START = "param_start";
	public static final String PARAM_DESC = "param_desc";
	public static final String PARAM_RTMP = "param_rtmp";
	public static final String PARAM_HASHID = "param_hashId";
	private final String TAG = "ChatRoomFragment";
	private int mShowType = 0; // 0 互动会议  1 直播会议 2 排播会议
	//布局
	private boolean isBackLayoutShow = true;                    // 底部布局是否显示
	private View mBackActionBtn;                    // 返回按钮
	private View mBackActionBtnLandscape;                    // 返回按钮
	//实时音视频
	private String roomId;
	private FrameLayout videoLayout;
	private AVChatCameraCapturer videoCapturer;
	/**
	 * In meeting mode this renders the creator's remote video; onMasterJoin replaces it, and
	 * doFullScreen and cancelFullScreen move it between containers.
	 */
	AVChatSurfaceViewRenderer masterRender;
	/**
	 * Set once the user confirms leaving or is kicked out, so onStop and onResume stop pausing or
	 * tracking the player while the activity finishes.
	 */
	private boolean mBackPressed;
	private PagerSlidingTabStrip tabs;
	private int scrollState;                                    // ViewPager的状态
	private NonScrollViewPager viewPager;
	//主播显示
	private ViewGroup masterVideoLayout;
	//聊天室的信息
	private ChatRoomInfo roomInfo;
	private ChatRoomTabPagerAdapter adapter;
	private ViewGroup fullScreenLayout;
	private ViewGroup fullScreenView;
	private ViewGroup mPortraitView;
	private Activity activity;
	//直播参数
	private NEVideoView mNeVideoView;
	/**
	 * True after onStop paused the player in the background; the screen-off observer reads it so
	 * it does not stop playback a second time.
	 */
	private boolean isBackground;
	//电话和锁屏广播
	private NEScreenStateObserver mScreenStateObserver;
	/**
	 * Written only by the screen-state observer; onStop and onResume skip their player handling
	 * while it is true, because the lock already paused playback.
	 */
	private boolean isScreenOff;
	/**
	 * Set by onLeaveChannel and cleared when joinRoom2 succeeds; onVideoDetect reads it to decide
	 * whether a retry must leave the room before rejoining.
	 */
	private boolean isLeaveChannel;
	//课堂ID
	private String classId;
	/**
	 * Seeded from the extras in initLiveVideo and set to true by onVideoDetect. It decides whether
	 * the stream starts right away, whether the hand-up control shows, whether going offline tears
	 * down RTC, and whether the pre-class adverts are loaded.
	 */
	private boolean isStarted;                //课堂是否已开始
	private TextView mPortraitClassNameTv, mLandscapeClassNameTv, mTimeTv, mDescTv;
	private LandscapeControlBox mLandscapeControlBox;
	private PortraitControlBox mPortraitControlBox;
	/**
	 * Built in createParamLocal; the observer callbacks and onOnlineStatusChanged use it to show
	 * status messages.
	 */
	private StatusDialog mStatusDialog;
	private String mRtmp;
	private String mClassTitle;
	private String mClassTime, mClassDesc;
	/**
	 * Filled in when the creator is seen joining; setupMasterRender uses it to pick the remote
	 * account and falls back to roomInfo.getCreator() while it is empty.
	 */
	private String mMasterAccount;
	private String hashId;
	private RecyclerView mAdvertRecyclerview;   //开课前广告


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_room_fragment, container, false);
	}

	/**
	 * Views are looked up here, after the layout is inflated. initLiveVideo and every handler that
	 * touches these view fields depend on this having run first.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findViews();
	}

	/**
	 * The cast requires the host to be a ChatRoomActivity; any other host throws
	 * ClassCastException on attach.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (ChatRoomActivity) context;
	}

	/**
	 * Only clears the background flag set in onStop; playback itself is resumed elsewhere, for
	 * example by the screen-on observer.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!mBackPressed && !isScreenOff) {
			if (isBackground) {
				isBackground = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Teardown order: observers are detached, then the player is destroyed, then the chat and AV
	 * rooms are left. A null roomId means initLiveVideo never stored a room, so there is nothing
	 * to exit.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This must use the same mShowType that was passed at registration, or the wrong observers
		// are detached.
		registerObservers(mShowType, false);

		// stop im
		if (mNeVideoView != null) {
			mNeVideoView.destroy();
		}
		if (roomId != null) {
			NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);// when app exit.
			clearChatRoom();
		}
		// Drops any pending auto-hide runnable so it cannot touch views after the fragment is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	public void onBackPressed() {
		logoutChatRoom();
	}

	/**
	 * Setting mBackPressed before finish keeps onStop from treating the exit as a move to the
	 * background.
	 */
	public void onKickOut() {
		LogUtil.d(TAG, "chat room do kick out");
		mBackPressed = true;
		activity.finish();
	}

	/**
	 * Asks for confirmation first; cancel does nothing and the user stays in the room.
	 */
	private void logoutChatRoom() {
		EasyAlertDialogHelper.createOkCancelDiolag(activity, null, getString(R.string.logout_confirm),
				getString(R.string.leave),
				getString(R.string.cancel),
				true, new EasyAlertDialogHelper.OnDialogActionListener() {

					@Override
					public void doCancelAction() {
					}

					@Override
					public void doOkAction() {
						// On confirm, the camera preview and video are stopped and this account is
						// removed from the room queue before the activity finishes; onDestroy then
						// exits the chat room and the AV room.
						AVChatManager.getInstance().stopVideoPreview();
						AVChatManager.getInstance().disableVideo();
						ChatRoomMemberCache.getInstance().pollChatRoomQueue(roomId, UserCache.getAccount(), null);
						mBackPressed = true;
						activity.finish();
					}
				}).show();
	}

	/**
	 * 退出聊天室请求处理
	 */
	private void clearChatRoom() {
		LogUtil.d(TAG, "chat room do clear");
		// Leaving the AV room is asynchronous and its outcome is only logged. RTC is disabled and
		// the room's member cache is cleared at once, without waiting for the callback.
		AVChatManager.getInstance().leaveRoom2(roomId, new AVChatCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				LogUtil.d(TAG, "leave channel success");
			}

			@Override
			public void onFailed(int code) {
				LogUtil.d(TAG, "leave channel failed, code:" + code);
			}

			@Override
			public void onException(Throwable throwable) {

			}
		});
		AVChatManager.getInstance().disableRtc();
		ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
	}

	/**
	 * 初始化业务控件
	 */
	private void findViews() {
		//FullScreen
		videoLayout = findView(R.id.video_view_layout);
		fullScreenView = findView(R.id.full_screen_view);
		fullScreenLayout = findView(R.id.landSpace_view);
		mPortraitView = findView(R.id.portrait_view);
		mLandscapeControlBox = findView(R.id.video_landscape_box);
		mPortraitControlBox = findView(R.id.video_portrait_box);
		mPortraitClassNameTv = findView(R.id.chat_room_class_category);
		mLandscapeClassNameTv = findView(R.id.portrait_class_category_tv);
		mTimeTv = findView(R.id.portrait_open_time);
		mDescTv = findView(R.id.chat_room_class_schedule);
		// Taps on either video container show or hide the control bar through onClick.
		videoLayout.setOnClickListener(this);
		fullScreenView.setOnClickListener(this);
		//Portrait
		masterVideoLayout = findView(R.id.master_video_layout);
		mBackActionBtn = findView(R.id.back_arrow);
		mBackActionBtnLandscape = findView(R.id.back_arrow_landscape);
		// Both back arrows, portrait and landscape, share one listener that routes to the
		// confirm-before-leaving dialog.
		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		mBackActionBtn.setOnClickListener(backListener);
		mBackActionBtnLandscape.setOnClickListener(backListener);
		tabs = findView(R.id.chat_room_tabs);
		viewPager = findView(R.id.chat_room_viewpager);
	}

	/**
	 * The control box to ask is chosen from the sensor orientation, so only the box for the
	 * current orientation is consulted.
	 */
	private boolean isInErrorView() {
		boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
		return isPortrait ? mPortraitControlBox.isInErrorView() : mLandscapeControlBox.isInErrorView();
	}

	/**
	 * Entry point that makes the fragment usable. The room info, class id, show type and the
	 * extras fields are all stored before observers are registered and video starts, because those
	 * steps and the control boxes read them.
	 */
	public void initLiveVideo(ChatRoomInfo roomInfo, String classId, int showType, String extras) {
		try {
			// Only this constructor can throw, since the opt getters below return defaults for
			// missing keys. Malformed extras therefore leave every field unset.
			JSONObject jsonObject = new JSONObject(extras);
			this.roomInfo = roomInfo;
			roomId = roomInfo.getRoomId();
			this.classId = classId;
			mShowType = showType;
			isStarted = jsonObject.optBoolean(PARAM_START);
			mRtmp = jsonObject.optString(PARAM_RTMP);
			mClassTitle = jsonObject.optString(PARAM_TITLE);
			mClassTime = jsonObject.optString(PARAM_TIME);
			mClassDesc = jsonObject.optString(PARAM_DESC);
			hashId = jsonObject.optString(PARAM_HASHID);
			// A String classId in the room's extension overrides the classId argument; a missing
			// key or a non-String value keeps the argument.
			if (this.roomInfo.getExtension() != null && this.roomInfo.getExtension().containsKey("classId")) {
				if (this.roomInfo.getExtension().get("classId") instanceof String) {
					this.classId = (String) this.roomInfo.getExtension().get("classId");
				}
			}
			// Observers are registered before video starts so that join and state callbacks are
			// not missed; onDestroy relies on mShowType keeping this value for the matching
			// unregister.
			registerObservers(mShowType, true);
			// For stream types, playback starts only if the class has already begun; otherwise
			// onVideoDetect starts it later, for example from onClassIng. Meeting type joins the
			// AV room right away and schedules the bar to auto-hide.
			if (mShowType == 1 || mShowType == 2) {//直播、排播，拉取直播流
				if (isStarted) {
					initStaticRoom(mRtmp);
				}
			} else {//会议
				initDynamicRoom();
				hideAfter10Second();
			}
			// This must run before the control boxes are used, since it creates the status dialog
			// and hands the room to both boxes.
			createParamLocal();
			mTimeTv.setText("本节课" + mClassTime + " 开始，请耐心等待...");
			mPortraitClassNameTv.setText(mClassTitle);
			mLandscapeClassNameTv.setText(mClassTitle);
			mDescTv.setText(mClassDesc);
			updateUIBox();
			updateHandUpStatus();
			//开课前广告
			if (!isStarted) {
				// Pre-class adverts are only requested while the class has not started;
				// onClassStart and onClassIng hide them again.
				initAdvertRecyclerView();
			}
		} catch (JSONException e) {
			// Reached when the extras are not valid JSON. In that case no observers are registered
			// and no video starts.
			e.printStackTrace();
		}
	}

	/**
	 * The hand-up control is visible only when the class has started and the type is not 2. For
	 * example, isStarted true with type 2 gives false, and isStarted true with type 0 gives true.
	 */
	private void updateHandUpStatus() {
		boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
		boolean isVisible = (isStarted && mShowType != 2) ? true : false;
		if (isPortrait) {
			mPortraitControlBox.updateViewState(isVisible);
		} else {
			mLandscapeControlBox.updateViewState(isVisible);
		}
	}

	private void updateNetDetector() {
		AVChatNetDetector.startNetDetect(new AVChatNetDetectCallback() {
			@Override
			public void onDetectResult(String id, int code, int loss, int rttMax, int rttMin, int rttAvg, int mdev, String info) {

			}
		});
	}

	/**
	 * Meeting-mode start. RTC and video are enabled, a camera capturer is created and installed
	 * only on the first call, the multi-mode user role is set, and then the room is joined.
	 */
	private void initDynamicRoom() {
		//开启音视频
		AVChatManager.getInstance().enableRtc();
		AVChatManager.getInstance().enableVideo();
		if (videoCapturer == null) {
			videoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
			AVChatManager.getInstance().setupVideoCapturer(videoCapturer);
		}
		AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 1);
		startVideoRoom();
	}

	/**
	 * Each call builds a new NEVideoView, so a retry destroys the old player before replacing the
	 * reference. addIntoVideoLayout removes all views from the target layout first.
	 */
	private void initStaticRoom(String rtmp) {
		// 1. 初始化播放器
		if (mNeVideoView != null) {
			mNeVideoView.destroy();
		}
		mNeVideoView = new NEVideoView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mNeVideoView.setLayoutParams(lp);
		mNeVideoView.setVideoPath(rtmp);
		DebugLog.i(TAG, "initStaticRoom = " + rtmp);
		//设置错误监听
		mNeVideoView.setOnErrorListener(new NELivePlayer.OnErrorListener() {
			// Returning true marks an error as handled. Any code not listed below returns false
			// and is left to the player's default handling.
			@Override
			public boolean onError(NELivePlayer nePlayer, int what, int extra) {
				// Exceptions thrown while building a toast, such as resource lookup failing, are
				// logged and fall through to return false.
				try {
					// Code 801 only shows a toast. The four other listed codes also reveal the
					// retry button, which leads to onVideoDetect rebuilding the player.
					if (what == 801) { //NELP_ERROR_IO_STATE_BAD
						Toast.makeText(activity, getResources().getString(R.string.nel_error_state_bad), Toast.LENGTH_LONG).show();
						return true;
					} else if (what == -1004) { //NELP_ERROR_RTMP_BUFFER_ERROR
						Toast.makeText(activity, getActivity().getResources().getString(R.string.nel_buffer_error), Toast.LENGTH_LONG).show();
						toggleRetryAction(true);
						return true;
					} else if (what == -1001) { //NELP_ERROR_HTTP_URL_NETWORK_CONNECT_ERROR
						Toast.makeText(activity, getActivity().getResources().getString(R.string.nel_http_connect_error), Toast.LENGTH_LONG).show();
						toggleRetryAction(true);
						return true;
					} else if (what == -1002) { //NELP_ERROR_RTMP_URL_NETWORK_CONNECT_ERROR
						Toast.makeText(activity, getActivity().getResources().getString(R.string.nel_rtmp_connect_error), Toast.LENGTH_LONG).show();
						toggleRetryAction(true);
						return true;
					} else if (what == -3001) { //HttpFlvDataSource: url is null
						Toast.makeText(activity, getActivity().getResources().getString(R.string.nel_is_null), Toast.LENGTH_LONG).show();
						toggleRetryAction(true);
						return true;
					}
				} catch (Exception e) {
					DebugLog.i(TAG, e.toString());
				}
				return false;
			}
		});
		// 请求焦点
		mNeVideoView.requestFocus();
		// 2. 启动播放
		mNeVideoView.start();
		// Once playback starts, any retry button left from an earlier failure is hidden, and the
		// new player is placed into the container for the current orientation.
		toggleRetryAction(false);
		addIntoVideoLayout();
	}


	/**
	 * Creates the status dialog and gives both control boxes the room, class, show type and this
	 * fragment as their VideoProcedure callback.
	 */
	private void createParamLocal() {
		mStatusDialog = new StatusDialog(this.getContext());
		mLandscapeControlBox.initRoomInfo(roomInfo, classId, mShowType, this);
		mPortraitControlBox.initRoomInfo(roomInfo, classId, mShowType, this);
	}

	/**
	 * Only the control box for the current sensor orientation is refreshed; the other box keeps
	 * its old state until the orientation changes.
	 */
	private void updateUIBox() {
		boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
		if (isPortrait) {
			mPortraitControlBox.updateUIBox();
		} else {
			mLandscapeControlBox.updateUIBox();
		}
	}

	/**
	 * Used by onClick and the auto-hide runnable; like the other helpers, it acts only on the
	 * control box for the current orientation.
	 */
	private void toggleUIBox(boolean turnOn) {
		boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
		if (isPortrait) {
			mPortraitControlBox.toggleControlBox(turnOn);
		} else {
			mLandscapeControlBox.toggleControlBox(turnOn);
		}
	}

	/**
	 * Both branches first cancel every pending Handler callback, which includes the auto-hide. The
	 * retry button then stays visible until something calls hideAfter10Second again.
	 */
	private void toggleRetryAction(final boolean visible) {
		boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
		if (isPortrait) {
			mHandler.removeCallbacksAndMessages(null);
			mPortraitControlBox.toggleRetryButton(visible);
		} else {
			mHandler.removeCallbacksAndMessages(null);
			mLandscapeControlBox.toggleRetryButton(visible);
		}
	}

	/**
	 * 网络改变
	 *
	 * @param isOnline
	 */
	public void onOnlineStatusChanged(boolean isOnline) {
		// Going offline shows a status message. If the class has started, RTC and video are also
		// turned off and the retry button is shown. Coming back online only triggers the refetch
		// below.
		if (!isOnline) {
			mStatusDialog.show(getString(R.string.notify_status_offline));
			if (isStarted) {
				AVChatManager.getInstance().disableRtc();
				AVChatManager.getInstance().disableVideo();
				toggleRetryAction(!isOnline);
			}
		}
		// The room info is refetched on every status change. The result is applied only while the
		// fragment is still attached, and failures are ignored.
		NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {
			@Override
			public void onSuccess(ChatRoomInfo param) {
				//这里可能会有上下文问题。所以先判断。
				if (getActivity() != null) {
					roomInfo = param;
					saveValueMembers(roomInfo);
					updateDeskShareUI();
				}
			}

			@Override
			public void onFailed(int code) {

			}

			@Override
			public void onException(Throwable exception) {

			}
		});
	}

	/**
	 * onPageSelected(0) uses the tab strip and pager adapter, so initChatRoomListPanel must have
	 * run before this is called. The fresh room info is then pushed to the activity and to both
	 * control boxes.
	 */
	private void saveValueMembers(ChatRoomInfo roomInfo) {
		onPageSelected(0);
		((ChatRoomActivity) getActivity()).setRoomInfo(roomInfo);
		mLandscapeControlBox.initRoomInfo(roomInfo, classId, mShowType, this);
		mPortraitControlBox.initRoomInfo(roomInfo, classId, mShowType, this);
	}

	/**
	 * 动态注册注销
	 *
	 * @param meetingType
	 * @param register
	 */
	private void registerObservers(int meetingType, boolean register) {
		// Type 1 gets phone-call and screen-lock observers for the stream player plus the shared
		// commMeetingControlObserver. Registering creates a new screen observer. Unregistering is
		// skipped when none was created, and the field is reset to null afterwards.
		if (meetingType == 1) {
			if (register) {
				NEPhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, true);
				mScreenStateObserver = new NEScreenStateObserver(getContext());
				mScreenStateObserver.observeScreenStateObserver(screenStateObserver, true);
			} else if (mScreenStateObserver != null) {// 未注册过（如 extras 解析失败）时无需注销
				NEPhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, false);
				mScreenStateObserver.observeScreenStateObserver(screenStateObserver, false);
				mScreenStateObserver = null;
			}
			// For type 1 the same final instance is passed on both register and unregister, so it
			// is the one that gets detached.
			ChatRoomMemberCache.getInstance().registerMeetingControlObserver(commMeetingControlObserver, register);
		} else {
			// Every other type, including 2, gets the AV state callbacks on this fragment plus the
			// full meeting, member and room-info observers.
			AVChatManager.getInstance().observeAVChatState(this, register);
			ChatRoomMemberCache.getInstance().registerMeetingControlObserver(meetingControlObserver, register);
			ChatRoomMemberCache.getInstance().registerRoomMemberChangedObserver(roomMemberChangedObserver, register);
			ChatRoomMemberCache.getInstance().registerRoomInfoChangedObserver(roomInfoChangedObserver, register);
		}
	}

	/**
	 * Can be called again on retry. Joining is asynchronous; only success changes state, by
	 * clearing isLeaveChannel, applying speaker reporting and no rotate-in-rendering, and hiding
	 * the retry button. Failures are only logged.
	 */
	public void startVideoRoom() {
		//开启音视频
		AVChatManager.getInstance().enableRtc();
		AVChatManager.getInstance().enableVideo();
		//加入
		AVChatManager.getInstance().joinRoom2(roomInfo.getRoomId(), AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
			@Override
			public void onSuccess(AVChatData avChatData) {
				isLeaveChannel = false;
				LogUtil.d(TAG, "join channel success, extra:" + avChatData.getExtra());
				AVChatParameters avChatParameters = new AVChatParameters();
				avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);
				avChatParameters.set(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false);
				AVChatManager.getInstance().setParameters(avChatParameters);
				toggleRetryAction(false);
			}

			@Override
			public void onFailed(int code) {
				LogUtil.d(TAG, "join channel failed, code:" + code);
			}

			@Override
			public void onException(Throwable throwable) {
			}
		});
	}

	/**
	 * Grants speaking rights locally. The order is: record this user's hand as up, store the
	 * permission in the member cache, leave the audience role, unmute the microphone, refresh the
	 * UI, and update this account's queue entry with the value "1".
	 */
	private void voiceOpen(boolean needShowToast) {
		//举手
		ChatRoomMemberCache.getInstance().saveMyHandsUpDown(roomId, true);
		//保存至内存
		ChatRoomMemberCache.getInstance().savePermissionMemberbyId(roomId, UserCache.getAccount());
		//设置角色,取消遮蔽
		AVChatManager.getInstance().enableAudienceRole(false);
		AVChatManager.getInstance().muteLocalAudio(false);
		updateUIBox();
		ChatRoomMemberCache.getInstance().updateChatRoomQueue(roomId, UserCache.getAccount(), "1", null);
		if (needShowToast) {
			new StatusDialog.Builder(getContext()).setDrawableLeft(R.drawable.status_right).setDrawablePadding(2).setTextPadding(21).build().show(getString(R.string.notify_status_speak));
		}
	}

	/**
	 * Reverses voiceOpen. The hand and permission are cleared, the audience role is taken and the
	 * microphone muted, and this account is removed from the room queue. The toast is only shown
	 * for a forced removal.
	 */
	private void voiceClose(boolean needShowToast) {
		//取消举手
		ChatRoomMemberCache.getInstance().saveMyHandsUpDown(roomId, false);
		//移除权限
		ChatRoomMemberCache.getInstance().removePermissionMem(roomId, UserCache.getAccount());
		//设置角色,遮蔽自己,不关闭麦克风
		AVChatManager.getInstance().enableAudienceRole(true);
		AVChatManager.getInstance().muteLocalAudio(true);
		//退出麦序后
		ChatRoomMemberCache.getInstance().pollChatRoomQueue(roomId, UserCache.getAccount(), null);
		if (needShowToast) {
			mStatusDialog.show(getString(R.string.notify_status_swipe_force));
		}
		updateUIBox();
	}

	/**
	 * Does nothing when the launching intent carries no course list, or an empty one. Otherwise it
	 * forces portrait, because the recommendation panel lives in the portrait layout, shows that
	 * panel and logs an exposure event.
	 */
	private void showCourseRecommends() {
		Intent intent = getActivity().getIntent();
		List<CourseRecommend> courseRecommends =
				(List<CourseRecommend>) intent.getSerializableExtra("EXTRA_COURSE_LIST");
		if (courseRecommends == null || courseRecommends.isEmpty()) {
			return;
		}
		boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
		if (isPortrait == false) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 恢复竖屏显示
		}
		updateUIBox();
		findView(R.id.video_portrait_course_recommend_layout).setVisibility(View.VISIBLE);
		UserBehavior.doExposeAction("liveclass_show", null);
		// The child fragment must be declared in this fragment's layout; the cast and the call
		// assume findFragmentById finds it.
		CourseRecommendFragment fragment = (CourseRecommendFragment) getChildFragmentManager().findFragmentById(R.id.course_fragment);
		fragment.setCourseType(CourseRecommendFragment.Type.LIVE);
	}

	/**
	 * Mutes the local microphone without changing the audience role, so quiteClose can leave the
	 * role and unmute in one step.
	 */
	private void quiteOpen(boolean needShowToast) {
		//遮蔽
		AVChatManager.getInstance().muteLocalAudio(true);
		if (needShowToast) {
			mStatusDialog.show(getString(R.string.notify_status_mute_open));
		}
		updateUIBox();
	}

	/**
	 * Lifting the mute also leaves the audience role, so the user can speak even without having
	 * raised a hand.
	 */
	private void quiteClose(boolean needShowToast) {
		AVChatManager.getInstance().enableAudienceRole(false);
		AVChatManager.getInstance().muteLocalAudio(false);
		if (needShowToast) {
			mStatusDialog.show(getString(R.string.notify_status_mute_close));
		}
		updateUIBox();
	}

	/**
	 * Any earlier renderer is detached and dropped before a new one is made. The new view is added
	 * to the layout only if the SDK accepted it as the remote render target.
	 */
	private void onMasterJoin() {
		if (masterRender != null) {
			if (masterRender.getParent() != null) {
				((ViewGroup) masterRender.getParent()).removeView(masterRender);
			}
			masterRender = null;
		}
		masterRender = new AVChatSurfaceViewRenderer(getActivity());
		boolean isSetup = setupMasterRender(2);
		DebugLog.i(TAG, "isSetup =" + isSetup);
		if (isSetup && masterRender != null) {
			DebugLog.i(TAG, "isSetup =" + isSetup);
			addIntoMasterPreviewLayout(masterRender);
			updateDeskShareUI();
		}
	}

	/**
	 * One Handler on the creating thread is shared by the auto-hide timer, toggleRetryAction and
	 * onDestroy. Each of them clears every pending callback, not just its own.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The meeting-mode observer. It extends CommMeetingControlObserver, so meeting rooms also get
	 * the class start, in-progress and end handling.
	 */
	ChatRoomMemberCache.MeetingControlObserver meetingControlObserver = new CommMeetingControlObserver() {

		@Override
		public void onSpeakAccept(String roomID) {//允许发言
			// checkRoom returns false only when this fragment holds a room id; the roomID argument
			// itself is not compared.
			if (!checkRoom(roomID)) {
				voiceOpen(true);
			}
		}

		@Override
		public void onSpeakReject(String roomID) {//拒绝发言
			// A rejection removes the permission and then calls voiceClose(false), which removes
			// it again and also mutes and leaves the queue.
			ChatRoomMemberCache.getInstance().removePermissionMem(roomId, UserCache.getAccount());
			mStatusDialog.show(getString(R.string.notify_status_speak_refuse));
			voiceClose(false);
		}

		@Override
		public void onInviteAsk(String roomID) {//讲师请求发言
			if (!checkRoom(roomID)) {
				voiceOpen(true);
			}
		}

		@Override
		public void onSendMyPermission(String roomID, String toAccount) {//发送我的发言权给其他人
		}

		@Override
		public void onPermissionResponse(String roomId, List<String> list) {//学生响应老师让出发言权的返回

		}

		@Override
		public void onSaveMemberPermission(String roomID, List<String> members) {//主持人广播现在拥有权限的人

		}

		@Override
		public void onQuiteOpen(String roomID) {//静音开启
			quiteOpen(true);
		}

		@Override
		public void onQuiteClose(String roomID) {//静音关闭
			quiteClose(true);
		}

		@Override
		public void onHandsUp(String roomID, String account) {//有人举手
			if (!checkRoom(roomID)) {
				// Another member's raised hand is recorded in the cache and shown as an indicator
				// on the tab mapped to reminder id 2.
				ChatRoomMemberCache.getInstance().saveMemberHandsUpDown(roomId, account, true);
				onTabChange(true);
			}
		}

		@Override
		public void onHandsDown(String roomID, String account) {//有人取消举手
		}

		@Override
		public void onStatusNotify(String roomID, List<String> account) {//通知当前课堂状态

		}

		@Override
		public void onSwipeForce(String roomID) {//强制滑出
			voiceClose(true);
		}

		@Override
		public void onHomeWorkArrival(String roomID, List<String> account, QuestionInfo questionInfo, int type) {
			// Homework is ignored for type 2. For the response-arrival command, a portrait screen
			// is first rotated to landscape, because only the landscape box can show questions.
			// Every other command goes straight to the landscape box.
			if (mShowType != 2) {//排播不处理作业
				boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
				if (isPortrait && type == MeetingOptCommand.HOMEWORK_RESPONSE_ARRIVAL.getValue()) {
					//竖屏时自动转向横屏
					GSensor.init(getContext().getApplicationContext()).toggleScreen();
				}
				mLandscapeControlBox.onHomeWorkArrival(type, questionInfo);
			}
		}
	};

	// 直播模式注册和注销同一个对象
	private final ChatRoomMemberCache.MeetingControlObserver commMeetingControlObserver = new CommMeetingControlObserver();

	/**
	 * When this user's own join is reported, the room extension is checked for an in-progress
	 * class, which attaches the creator's video, and for a class name to display.
	 */
	ChatRoomMemberCache.RoomMemberChangedObserver roomMemberChangedObserver = new ChatRoomMemberCache.RoomMemberChangedObserver() {
		@Override
		public void onRoomMemberIn(ChatRoomMember member) {
			if (member.getAccount().equals(UserCache.getAccount())) {//自己进入聊天室
				onLiveStatusPresent();
				onUpdateClassName();
			}
		}

		@Override
		public void onRoomMemberExit(ChatRoomMember member) {

		}

	};

	/**
	 * Room notifications that carry an extension drive the full-screen switch; notifications
	 * without an attachment or extension are ignored.
	 */
	ChatRoomMemberCache.RoomInfoChangedObserver roomInfoChangedObserver = new ChatRoomMemberCache.RoomInfoChangedObserver() {
		@Override
		public void onRoomInfoUpdate(IMMessage message) {
			ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
			if (attachment != null && attachment.getExtension() != null) {
				Map<String, Object> ext = attachment.getExtension();
				switchFullScreen(ext);
			}
		}
	};

	/**
	 * Class lifecycle handling shared by both modes. The start and in-progress events hide the
	 * pre-class adverts, and in-progress also starts video through onVideoDetect(false).
	 */
	public class CommMeetingControlObserver extends ChatRoomMemberCache.MeetingControlObserver {

		@Override
		public void onClassStart(String roomID) {//开始上课
			mStatusDialog.show("开始上课");
			hideAdvertBefore();
		}

		@Override
		public void onClassIng(String roomID) {//上课中
			mStatusDialog.show("上课中");
			onVideoDetect(false);
			updateHandUpStatus();
			hideAdvertBefore();
		}

		@Override
		public void onClassEnd(String roomID) {//结束上课
			mStatusDialog.show("下课了");
			// At class end the master video view is removed, speaking rights are dropped,
			// recommendations are shown and the AV room is left. Then a log-upload router action
			// is sent.
			masterVideoLayout.removeAllViews();
			voiceClose(false);
			showCourseRecommends();
			clearChatRoom();
			ModuleRouter.getInstance().sendMessage(getContext(), RouterRequest.create()
					.action("com.netease.lbsservices.teacher.ui.routerAction.LogUploadAction"));
		}
	}

	/**
	 * ************************************** 播放器事件 ************************************
	 */
	// 监听电话的到来。
	Observer<Integer> localPhoneObserver = new Observer<Integer>() {
		@Override
		public void onEvent(Integer phoneState) {
			// State 0 resumes and state 1 stops the stream player; any other value is ignored, as
			// is any call before a player exists.
			if (phoneState == 0) {
				if (mNeVideoView != null)
					mNeVideoView.restorePlayWithCall();
			} else if (phoneState == 1) {
				if (mNeVideoView != null)
					mNeVideoView.stopPlayWithCall();
			}
		}
	};

	// 监听锁屏事件。
	Observer<NEScreenStateObserver.ScreenStateEnum> screenStateObserver = new Observer<NEScreenStateObserver.ScreenStateEnum>() {
		// Screen-on resumes playback only if the screen really was off. Screen-off stops playback
		// only when onStop has not already backgrounded the player, so the player is never stopped
		// twice.
		@Override
		public void onEvent(NEScreenStateObserver.ScreenStateEnum screenState) {
			if (screenState == NEScreenStateObserver.ScreenStateEnum.SCREEN_ON) {//屏幕解锁
				if (isScreenOff && mNeVideoView != null) {//从锁屏切回应用
					mNeVideoView.restorePlayWithForeground();
				}
				isScreenOff = false;
			} else if (screenState == NEScreenStateObserver.ScreenStateEnum.SCREEN_OFF) {//屏幕锁住
				isScreenOff = true;
				if (!isBackground && mNeVideoView != null) {
					// 锁屏时，如果播放器在前台，就停止播放。
					mNeVideoView.stopPlayWithBackground();
				}
			}
		}
	};

	/**
	 * Shows or hides the portrait full-screen button from the room's fullScreenType. A missing key
	 * or any value other than OPEN or CLOSE leaves the button unchanged.
	 */
	private void updateDeskShareUI() {
		Map<String, Object> ext = roomInfo.getExtension();
		if (ext != null && ext.containsKey("fullScreenType")) {
			int fullScreenType = (int) ext.get("fullScreenType");
			if (fullScreenType == FullScreenType.CLOSE.getValue()) {
				mPortraitControlBox.setFullScreenImage(View.GONE);
			} else if (fullScreenType == FullScreenType.OPEN.getValue()) {
				mPortraitControlBox.setFullScreenImage(View.VISIBLE);
			}
		}
	}

	/**
	 * ********************************** 音视频模式相关  ****************************************
	 */
	private boolean checkRoom(String roomID) {
		// Returns true when this fragment has no room id. Callers act only on false, and the
		// argument is ignored.
		return TextUtils.isEmpty(roomId);
	}

	/**
	 * Updates the landscape box and the portrait title only when className is a String; the other
	 * labels keep their text from initLiveVideo.
	 */
	private void onUpdateClassName() {
		Map<String, Object> map = roomInfo.getExtension();
		if (map != null && map.containsKey("className")) {
			Object className = map.get("className");
			if (className instanceof String) {
				if (mLandscapeControlBox != null) {
					mLandscapeControlBox.updateClassInfo((String) className);
				}
				mPortraitClassNameTv.setText((String) className);
			}
		}
	}

	/**
	 * A classStatus of Integer 0 is treated as a class already in progress, so the creator's video
	 * is attached at once instead of waiting for onUserJoined.
	 */
	private void onLiveStatusPresent() {
		Map<String, Object> map = roomInfo.getExtension();
		if (map != null && map.containsKey("classStatus")) {
			Object muteState = map.get("classStatus");
			if (muteState instanceof Integer && (int) muteState == 0) {
				DebugLog.i(TAG, "onLiveStatusPresent已经上课了");
				onMasterJoin();
			}
		}
	}

	private void checkForMuteState() {
		Map<String, Object> map = roomInfo.getExtension();
		if (map != null && map.containsKey("classMute")) {
			Object muteState = map.get("classMute");
			if (muteState instanceof Integer && (int) muteState == 1) {
				//刷新静音状态
				DebugLog.i(TAG, "checkForMuteState需要静音");
				AVChatManager.getInstance().muteLocalAudio(true);
			}
		}
	}

	@Override
	public void onTakeSnapshotResult(String account, boolean success, String file) {

	}

	/**
	 * Binds masterRender to the creator's stream. mMasterAccount is used when set, otherwise the
	 * room creator. An exception is logged and reported as false, so callers skip adding the view.
	 */
	private boolean setupMasterRender(int scalingType) {
		boolean flag = false;
		try {
			flag = AVChatManager.getInstance().setupRemoteVideoRender(TextUtils.isEmpty(mMasterAccount) ? roomInfo.getCreator() : mMasterAccount, masterRender, false, scalingType);
			DebugLog.i(TAG, "room_create:=" + roomInfo.getCreator());
		} catch (Exception e) {
			DebugLog.i(TAG, "set up video render error:" + e.getMessage());
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * The view is detached from any old parent first, because adding a view that already has a
	 * parent throws. It then goes to the portrait or landscape container by sensor orientation.
	 */
	private void addIntoMasterPreviewLayout(SurfaceView surfaceView) {
		if (surfaceView.getParent() != null) {
			((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
		}
		boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
		if (isPortrait) {
			DebugLog.i(TAG, "addIntoMasterPreviewLayout suping");
			masterVideoLayout.addView(surfaceView);
		} else {
			DebugLog.i(TAG, "addIntoMasterPreviewLayout hengping");
			fullScreenView.addView(surfaceView);//放大后可以上去
		}
		// Media-overlay Z order makes this SurfaceView draw above other surfaces in the window,
		// such as a video surface underneath.
		surfaceView.setZOrderMediaOverlay(true);
	}

	/**
	 * The target container is cleared first, so the player is its only child; this is also how a
	 * rebuilt player replaces the old one.
	 */
	private void addIntoVideoLayout() {
		boolean isPortrait = GSensor.init(getContext().getApplicationContext()).isPortrait();
		if (isPortrait) {
			masterVideoLayout.removeAllViews();
			masterVideoLayout.addView(mNeVideoView);
		} else {
			fullScreenView.removeAllViews();
			fullScreenView.addView(mNeVideoView);
		}
	}

	/**
	 * Only the OPEN and CLOSE values switch the layout; a missing key or another value does
	 * nothing.
	 */
	private void switchFullScreen(Map<String, Object> ext) {
		if (ext.containsKey("fullScreenType")) {//横竖屏切换
			final int fullScreenType = (int) ext.get("fullScreenType");
			if (fullScreenType == FullScreenType.CLOSE.getValue()) {
				cancelFullScreen();
			} else if (fullScreenType == FullScreenType.OPEN.getValue()) {
				doFullScreen();
			}
		}
	}

	/**
	 * Shows the landscape layout and moves the active video into it. The stream player is stopped,
	 * reparented and resumed around the move. In meeting mode the renderer is created if needed
	 * and rebound before being added.
	 */
	private void doFullScreen() {
		mPortraitView.setVisibility(View.GONE);
		fullScreenLayout.setVisibility(View.VISIBLE);
		if (mShowType == 1 || mShowType == 2) {
			if (mNeVideoView != null) {
				if (mNeVideoView.getParent() != null) {
					((ViewGroup) mNeVideoView.getParent()).removeView(mNeVideoView);
				}
				mNeVideoView.stopPlayWithBackground();
				fullScreenView.removeAllViews();
				fullScreenView.addView(mNeVideoView);
				mNeVideoView.restorePlayWithForeground();
			}
		} else {
			if (masterRender == null) {
				masterRender = new AVChatSurfaceViewRenderer(getActivity());
			}
			if (masterRender.getParent() != null) {
				((ViewGroup) masterRender.getParent()).removeView(masterRender);
			}
			setupMasterRender(2);
			// The container is still chosen from the sensor orientation, so in portrait this adds
			// to the portrait container even though the full-screen layout is showing.
			addIntoMasterPreviewLayout(masterRender);
		}
	}

	/**
	 * Mirror of doFullScreen for the portrait layout. In meeting mode nothing moves until a
	 * renderer exists, since there is no creator video to show yet.
	 */
	private void cancelFullScreen() {
		mPortraitView.setVisibility(View.VISIBLE);
		fullScreenLayout.setVisibility(View.GONE);
		if (mShowType == 1 || mShowType == 2) {
			if (mNeVideoView != null) {
				if (mNeVideoView.getParent() != null) {
					((ViewGroup) mNeVideoView.getParent()).removeView(mNeVideoView);
				}
				mNeVideoView.stopPlayWithBackground();
				masterVideoLayout.removeAllViews();
				masterVideoLayout.addView(mNeVideoView);
				mNeVideoView.restorePlayWithForeground();
			}
		} else {
			if (masterRender != null) {
				if (masterRender.getParent() != null) {
					((ViewGroup) masterRender.getParent()).removeView(masterRender);
				}
				setupMasterRender(2);
				addIntoMasterPreviewLayout(masterRender);
			}
		}
	}

	/**
	 * Reminder id 2 is mapped to a tab; if no tab matches, nothing changes.
	 */
	public void onTabChange(boolean doIndicator) {
		ReminderItem item = new ReminderItem(2);
		item.setIndicator(doIndicator);
		ChatRoomTab chatRoomTab = ChatRoomTab.fromReminderId(item.getId());
		if (chatRoomTab != null) {
			tabs.updateTab(chatRoomTab.tabIndex, item);
		}
	}

	/**
	 * One page per ChatRoomTab value. The offscreen limit comes from the adapter so that cached
	 * pages are kept alive.
	 */
	private void setupPager() {
		adapter = new ChatRoomTabPagerAdapter(getFragmentManager(), activity, viewPager, ChatRoomTab.values().length);
		viewPager.setOffscreenPageLimit(adapter.getCacheCount());
		viewPager.setPageTransformer(true, new FadeInOutPageTransformer());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Must run after setupPager, because the adapter created there is installed as the tab click
	 * and double-tap listener.
	 */
	private void setupTabs() {
		PagerSlidingTabStrip.OnCustomTabListener onCustomTabListener = new PagerSlidingTabStrip.OnCustomTabListener() {
			@Override
			public int getTabLayoutResId(int position) {
				return R.layout.chat_room_tab_layout;
			}

			@Override
			public boolean screenAdaptation() {
				return true;
			}
		};
		tabs.setOnCustomTabListener(onCustomTabListener);
		tabs.setViewPager(viewPager);
		tabs.setOnTabClickListener(adapter);
		tabs.setOnTabDoubleTapListener(adapter);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
		adapter.onPageScrolled(position);
	}

	@Override
	public void onPageSelected(int position) {
		tabs.onPageSelected(position);
		selectPage(position);
	}

	/**
	 * The adapter is told about a selection only once scrolling settles; see selectPage.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		tabs.onPageScrollStateChanged(state);
		scrollState = state;
		selectPage(viewPager.getCurrentItem());
	}

	/**
	 * Ignored while the pager is dragging or settling. It uses the pager's current item rather
	 * than the position argument.
	 */
	private void selectPage(int position) {
		if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
			return;
		}
		adapter.onPageSelected(viewPager.getCurrentItem());
	}

	/**
	 * A long toast is shown only for network types 50, 40 or 30; every type is logged.
	 */
	@Override
	public void onConnectionTypeChanged(int netType) {
		DebugLog.i(TAG, "onConnectionTypeChanged=" + netType);
		if (netType == 50 || netType == 40 || netType == 30) {
			Toast.makeText(getContext(), "您正在使用移动网络", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Tells the control boxes whether the class video has started.
	 */
	@Override
	public boolean getVideoStatus() {
		return isStarted;
	}

	@Override
	public void onAVRecordingCompletion(String account, String filePath) {
		DebugLog.i(TAG, "onAVRecordingCompletion");
	}

	@Override
	public void onAudioRecordingCompletion(String filePath) {
		DebugLog.i(TAG, "onAudioRecordingCompletion");
	}

	@Override
	public void onLowStorageSpaceWarning(long availableSize) {
		DebugLog.i(TAG, "onLowStorageSpaceWarning");
	}

	@Override
	public void onFirstVideoFrameAvailable(String account) {
		DebugLog.i(TAG, "onFirstVideoFrameAvailable");
	}

	@Override
	public void onVideoFpsReported(String account, int fps) {
		DebugLog.i(TAG, "onVideoFpsReported");
	}

	@Override
	public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean maybeDualInput) {
		DebugLog.i(TAG, "onVideoFrameFilter");
		return false;
	}

	@Override
	public void onCallEstablished() {
	}

	@Override
	public void onDeviceEvent(int code, String desc) {

	}

	@Override
	public void onFirstVideoFrameRendered(String account) {
	}

	@Override
	public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
	}

	@Override
	public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
		return false;
	}

	@Override
	public void onAudioDeviceChanged(int device) {

	}

	@Override
	public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

	}

	@Override
	public void onAudioMixingEvent(int event) {

	}

	@Override
	public void onSessionStats(AVChatSessionStats avChatSessionStats) {

	}

	@Override
	public void onLiveEvent(int event) {

	}

	/**
	 * Recorded so that a later retry in onVideoDetect can rejoin directly instead of leaving
	 * first.
	 */
	@Override
	public void onLeaveChannel() {
		isLeaveChannel = true;
		LogUtil.d(TAG, "onLeaveChannel");
	}

	/**
	 * Only a non-success code is surfaced, as a short toast with the raw code.
	 */
	@Override
	public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
		LogUtil.d(TAG, "onJoinedChannel, res:" + code);
		if (code != ResponseCode.RES_SUCCESS) {
			Toast.makeText(activity, "joined channel:" + code, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only the room creator's arrival matters: its account becomes the render target and its video
	 * is attached. Other users are just logged.
	 */
	@Override
	public void onUserJoined(String newUserId) {
		DebugLog.i(TAG, "roomInfo.getCreator()  =" + roomInfo.getCreator());
		if (newUserId != null && newUserId.equals(roomInfo.getCreator())) {
			mMasterAccount = roomInfo.getCreator();
			onMasterJoin();
		}
		DebugLog.i(TAG, "onUserJoined =" + newUserId);
	}

	@Override
	public void onUserLeave(String account, int event) {
		DebugLog.i(TAG, "onUserLeave =" + account);
	}

	@Override
	public void onProtocolIncompatible(int status) {
		DebugLog.i(TAG, "onProtocolIncompatible");
	}

	@Override
	public void onDisconnectServer(int code) {
		DebugLog.i(TAG, "onDisconnectServer");
	}

	/**
	 * Quality 0 or 1 selects strategy 2, and anything else selects strategy 1. Qualities 3 and 4
	 * also warn the user. For example, quality 2 gives strategy 1 with no toast, and quality 4
	 * gives strategy 1 plus the toast.
	 */
	@Override
	public void onNetworkQuality(String account, int quality, AVChatNetworkStats avChatNetworkStats) {
		if ((quality == 0 || quality == 1)) {
			AVChatManager.getInstance().setVideoQualityStrategy(2);
		} else {
			AVChatManager.getInstance().setVideoQualityStrategy(1);
			if (quality == 3 || quality == 4) {
				Toast.makeText(getContext(), "当前网络状态较差", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Both branches make the same call, so the requested orientation is applied whatever the
	 * current one is.
	 */
	@Override
	public void handleOrientation(Context context, int requestOrientation) {
		if (ScreenUtil.isPortrait(context)) {
			activity.setRequestedOrientation(requestOrientation);
		} else if (!ScreenUtil.isPortrait(context)) {
			activity.setRequestedOrientation(requestOrientation);
		}
	}

	/**
	 * Switches to landscape: full-screen video, hidden portrait back arrow, a visible landscape
	 * bar that auto-hides, and the landscape hand-up layout. Cached homework is replayed here
	 * unless the type is 2, since questions are only answered in landscape.
	 */
	@Override
	public void onLandscapeShow(Map<String, Object> ext) {
		doFullScreen();
		mBackActionBtn.setVisibility(View.INVISIBLE);
		mLandscapeControlBox.toggleControlBox(true);
		hideAfter10Second();
		mLandscapeControlBox.switchHandsUpLayout();
		if (mShowType != 2 && HomeWorkCache.getInstance().hasWorkToDo()) {
			//做题
			QuestionInfo questionInfo = HomeWorkCache.getInstance().readWorkContent();
			mLandscapeControlBox.onHomeWorkArrival(MeetingOptCommand.HOMEWORK_RESPONSE_ARRIVAL.getValue(), questionInfo);
		}
	}

	/**
	 * Switches back to portrait. Cached homework is not shown here; the user is only told that
	 * answering is not possible in portrait.
	 */
	@Override
	public void onPortraitShow(Map<String, Object> ext) {
		cancelFullScreen();
		mBackActionBtn.setVisibility(View.VISIBLE);
		mPortraitControlBox.toggleControlBox(true);
		hideAfter10Second();
		mPortraitControlBox.switchHandsUpLayout();
		if (HomeWorkCache.getInstance().hasWorkToDo()) {
			ToastUtil.makeText(getContext(), "竖屏不支持答题", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 播放器断开
	 */
	@Override
	public void onStop() {
		super.onStop();
		// The player is paused and marked as backgrounded only when the user is not leaving and
		// the screen is on, because a screen lock has already paused it.
		if (!mBackPressed && !isScreenOff && mNeVideoView != null) {
			//锁屏状态下 已经暂停
			mNeVideoView.stopPlayWithBackground();
			isBackground = true;
		}
	}

	/**
	 * Builds the tab pager; the roomInfo argument is not used. selectPage(0) passes through
	 * because scrollState still has its default 0, which equals SCROLL_STATE_IDLE.
	 */
	public void initChatRoomListPanel(ChatRoomInfo roomInfo) {
		setupPager();
		setupTabs();
		selectPage(0);
	}

	/**
	 * ************************************** 控制按钮事件 ************************************
	 */
	@Override
	public void onVideoDetect(boolean isRetry) {
		// Stream types rebuild the player from the saved URL, or do nothing if the URL is empty.
		// In meeting mode a retry first leaves the room unless it has already left, and every
		// leave outcome still rejoins.
		if (mShowType == 1 || mShowType == 2) {//直播、排播，拉取直播流
			if (!TextUtils.isEmpty(mRtmp)) {
				initStaticRoom(mRtmp);
			}
		} else {
			if (isRetry) {
				if (isLeaveChannel) {
					startVideoRoom();
				} else {
					AVChatManager.getInstance().leaveRoom2(roomId, new AVChatCallback<Void>() {
						@Override
						public void onSuccess(Void param) {
							startVideoRoom();
						}

						@Override
						public void onFailed(int code) {
							startVideoRoom();
							DebugLog.i(TAG, "leaveRoom2 onFailed " + code);
						}

						@Override
						public void onException(Throwable exception) {
							startVideoRoom();
							DebugLog.i(TAG, "leaveRoom2 onException " + exception.getMessage());
						}
					});
				}
			} else {
				startVideoRoom();
			}
		}
		// The hand-up visibility is computed before isStarted is set to true on the next line, so
		// it uses the previous value.
		updateHandUpStatus();
		isStarted = true;
	}

	/**
	 * Taps on a video container flip the bar's visibility and restart the hide timer, but are
	 * ignored while the error view is showing so the retry button stays reachable.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(videoLayout) || v.equals(fullScreenView)) { //点击某个控件隐藏或显示底部操作栏
			if (isInErrorView()) {
				return;
			}
			isBackLayoutShow = !isBackLayoutShow;
			toggleUIBox(isBackLayoutShow);
			hideAfter10Second();
		}
	}

	/**
	 * All pending callbacks are cleared. A hide is posted after 10 * 1000 = 10000 ms only while
	 * the bar is shown, so a tap that hides the bar leaves no timer running.
	 */
	public void hideAfter10Second() {
		mHandler.removeCallbacksAndMessages(null);
		if (isBackLayoutShow) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isBackLayoutShow = false;
					toggleUIBox(false);
				}
			}, 10 * 1000);
		}
	}

	/**
	 * advert before liveroom
	 */
	private void initAdvertRecyclerView() {
		// Adverts scroll horizontally in a fixed-size list; the content is requested right after
		// the list is set up.
		mAdvertRecyclerview = findView(R.id.video_advert_pre);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mAdvertRecyclerview.setLayoutManager(linearLayoutManager);
		mAdvertRecyclerview.setHasFixedSize(true);
		showAdvertBefore();

	}

	/**
	 * Requested asynchronously through the module router with the class hashId; nothing is
	 * requested when hashId is null.
	 */
	private void showAdvertBefore() {
		if (hashId != null) {
			ModuleRouter.getInstance().sendASyncMessage(getActivity(), RouterRequest.create()
					.addData("hashId", hashId)
					.action("com.netease.lbsservices.teacher.ui.routerAction.AdvertBeforeAction"), new RouterCallback() {
				@Override
				public void onSuccess(Object data) {
					// Only a String payload is parsed, and any other type is ignored. A non-empty
					// list shows the advert panel, turns the wait text white and logs an exposure
					// event; an empty or missing list hides the panel.
					if (data instanceof String) {
						AdvertBeforeBean advertBeforeBean = JSON.parseObject(((String) data), AdvertBeforeBean.class);
						if (advertBeforeBean != null && advertBeforeBean.data != null && !advertBeforeBean.data.isEmpty()) {
							final TextView mTimeTv = findView(R.id.portrait_open_time);
							mTimeTv.setTextColor(Color.WHITE);
							findView(R.id.video_advert_pre_layout).setVisibility(View.VISIBLE);
							AdvertBeforeAdapter advertBeforeAdapter = new AdvertBeforeAdapter(getActivity(), advertBeforeBean.data);
							mAdvertRecyclerview.setAdapter(advertBeforeAdapter);
							UserBehavior.doExposeAction("beforerecommend_show", null);
						} else {
							//data为空，表示广告配置信息为空
							hideAdvertBefore();
						}
					}
				}

				@Override
				public void onFailed(int errorCode, Object errorData) {
					//恢复课程时间显示，隐藏广告
					hideAdvertBefore();
				}
			});
		}
	}

	/**
	 * Looks up the panel again and hides it only if the layout contains it. Called from the class
	 * start and in-progress events and from both advert request outcomes.
	 */
	private void hideAdvertBefore() {
		if (findView(R.id.video_advert_pre_layout) != null) {
			findView(R.id.video_advert_pre_layout).setVisibility(View.GONE);
		}
	}
}
