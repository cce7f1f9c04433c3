/*
 * Turns touches on a player view into playback gestures: taps go to an IVideoGesture callback, a
 * horizontal drag previews a seek position, and a vertical drag on the right or left part of the
 * view changes the music-stream volume or the window brightness. Each touch event passes through
 * onTouch. On release or cancel it hides the overlays and clears the drag state, then it hands the
 * event to a GestureDetector. The detector's listener picks a mode on the first scroll and updates
 * the matching overlay on each later one. The seek is sent to the callback only on ACTION_UP,
 * while volume and brightness are applied during the drag.
 */
package com.netease.lbsservices.teacher.common.widget.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

import java.util.Locale;

import braralix.plugin.base.util.ScreenUtil;

/**
 * 手势处理类
 */
public class VideoGestureHelper implements View.OnTouchListener {

	/**
	 * 用来控制快进快退的滑动距离
	 */
	private final static float STEP_PROGRESS = 2f;

	/**
	 * 用来控制调节声音的滑动距离
	 */
	private final static float STEP_VOLUME = 4f;

	/**
	 * 音量手势滑动距离
	 */
	private final int SCROLL_VOLUME_UNIT = 0;

	/**
	 * 亮度手势滑动距离
	 */
	private final int SCROLL_BRIGHT_UNIT = 0;

	/** 是否是快进 **/
	private boolean modify_progress_f = false;
	/** 是否是后退 **/
	private boolean modify_progress_b = false;

	/** 当前的快进或退后时间 **/
	private long mCurrentScrollPosition = -1;

	
	/** 当前亮度 **/
	private float mCurrentBrightness = -1f; // 0~1

	/** 当前音量 **/
	private float mCurrentVolper = -1f; // 0~1

	/**
	 * Must be an Activity whenever a brightness gesture can run, because the brightness branch
	 * casts it to reach the window.
	 */
	private Context mContext;
	/** 手势层布局 **/
	private RelativeLayout gesture_volume_layout;// 音量
	private RelativeLayout gesture_bright_layout;// 亮度
	private LinearLayout gesture_progress_layout;// 进度
	/** 手势文本 **/
	private TextView geture_tv_progress_time;// 当前播放时间
	private TextView geture_tv_total_time;// 播放总时长

	private TextView geture_tv_volume_percentage;// 音量百分比
	private TextView geture_tv_bright_percentage;// 亮度百分比
	/** 手势图标 **/
	private ImageView gesture_iv_progress;// 手势进度图标
	private ImageView gesture_iv_player_bright;// 手势亮度图标
	private ImageView gesture_iv_player_volume;// 手势音量图标

	/** Gesture detector helpers **/
	private GestureDetector gestureDetector;

	/** 控制条显示,快进，影藏回调 **/
	private IVideoGesture mIVideoGesture;

	/**
	 * Last volume index this class read or set; if the stream's real index differs, the volume was
	 * changed elsewhere, so the cached fraction is read again.
	 */
	private int currentVolume = -1; // 当前声音

	/**
	 * Values stored in GESTURE_FLAG; 0 means no mode is chosen, and onTouch restores 0 on every
	 * release or cancel.
	 */
	private final static int GESTURE_MODIFY_PROGRESS = 1; // 进度
	private final static int GESTURE_MODIFY_VOLUME = 2; // 音量
	private final static int GESTURE_MODIFY_BRIGHT = 3; // 亮度
	/** 手势标志 **/
	private int GESTURE_FLAG = 0;

	/** 手势控件层的宽高 **/
	private int playerWidth;
	private int playerHeight;

	private AudioManager audiomanager;
	/**
	 * Highest STREAM_MUSIC index, used to convert between the 0..1 fraction and the integer index.
	 */
	private int maxVolume;

	/** 是否允许单击手势 **/
	private boolean is_allow_single_tap_up = true;
	/** 是否允许双击手势 **/
	private boolean is_allow_double_tap = false;
	/** 是否允许调整进度 **/
	private boolean is_allow_modify_progress = false;
	/** 是否允许调整音量 **/
	private boolean is_allow_modify_volume = false;
	/** 是否允许调整亮度 **/
	private boolean is_allow_modify_bright = false;

	/**
	 * Decoded once here and reused on each scroll event, so changing the progress icon does not
	 * decode a resource on every move.
	 */
	private Bitmap bitmapForward;
	private Bitmap bitmapBackward;

	/**
	 * relativeLayout must contain every overlay view looked up in initView, because later code
	 * calls methods on them, mostly without null checks.
	 */
	public VideoGestureHelper(Context context, View touchView, View relativeLayout, IVideoGesture iVideoGesture) {
		this.mContext = context;
		this.mIVideoGesture = iVideoGesture;
		initView(touchView, relativeLayout);
	}

	private void initView(View touchView, View relativeLayout) {

		// 手势控制层布局
		gesture_volume_layout = (RelativeLayout) relativeLayout.findViewById(R.id.gesture_volume_layout);// 音量布局
		gesture_bright_layout = (RelativeLayout) relativeLayout.findViewById(R.id.gesture_bright_layout);// 亮度布局
		gesture_progress_layout = (LinearLayout) relativeLayout.findViewById(R.id.gesture_progress_layout);// 进度布局
		// 手势控制层文本
		geture_tv_progress_time = (TextView) relativeLayout.findViewById(R.id.geture_tv_progress_time);// 快进时间
		geture_tv_total_time = (TextView) relativeLayout.findViewById(R.id.geture_tv_total_time);// 视频总时长
		geture_tv_volume_percentage = (TextView) relativeLayout.findViewById(R.id.geture_tv_volume_percentage);// 音量百分比
		geture_tv_bright_percentage = (TextView) relativeLayout.findViewById(R.id.geture_tv_bright_percentage);// 亮度百分比
		// 手势控制层图标
		gesture_iv_progress = (ImageView) relativeLayout.findViewById(R.id.gesture_iv_progress);// 快进图标
		gesture_iv_player_volume = (ImageView) relativeLayout.findViewById(R.id.gesture_iv_player_volume);// 音量图标
		gesture_iv_player_bright = (ImageView) relativeLayout.findViewById(R.id.gesture_iv_player_bright);// 亮度图标

		// 对touchview添加touch事件监听
		touchView.setClickable(true);
		// onDown returns the default result, so this listener usually returns false for
		// ACTION_DOWN. Because the view is clickable, its own onTouchEvent then consumes the down,
		// so later moves and the up still reach this listener.
		touchView.setOnTouchListener(this);

		// 手势控件层增加布局变化监听，重新获取宽度和高度
		relativeLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// Recorded on every layout pass. Until the first pass the width is 0, so any
				// vertical drag starting at x above 0 falls into the volume zone.
				playerWidth = right - left;
				playerHeight = bottom - top;
			}
		});
		gestureDetector = new GestureDetector(mContext, new VideoGestureListener());
		// With long press disabled, holding still before dragging does not stop the detector from
		// reporting scrolls.
		gestureDetector.setIsLongpressEnabled(false);

		audiomanager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Starting value for the external-change check in the volume branch.
		currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

		bitmapForward = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_player_forward);
		bitmapBackward = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_player_backward);
	}

	/**
	 * 手势监听类
	 */
	class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * True from each ACTION_DOWN until the first scroll event that reaches the end of
		 * onScroll, so the chosen mode stays fixed for the rest of the drag even if its direction
		 * changes.
		 */
		private boolean firstScroll = false;

		@Override
		public boolean onDown(MotionEvent e) {
			firstScroll = true;
			// 重置记录的状态
			mCurrentScrollPosition = -1;
			modify_progress_f = false;
			modify_progress_b = false;
			return super.onDown(e);
		}

		/**
		 * 单击
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (!is_allow_single_tap_up) {
				return false;
			}
			mIVideoGesture.handleSingleTapUp();
			return true;
		}

		/**
		 * 双击
		 */
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if (!is_allow_double_tap) {
				return false;
			}
			mIVideoGesture.handleDoubleTap();
			return true;
		}

		/**
		 * 滑动
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The drag's start x, not the current x, decides which side a vertical gesture belongs
			// to.
			float mOldX = e1.getX();

			if (firstScroll) {// 以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
				// 横向的距离变化大则调整进度，纵向的变化大则调整音量或亮度
				if (Math.abs(distanceX) >= Math.abs(distanceY)) {
					if (!is_allow_modify_progress) {
						// Returning before firstScroll is cleared leaves the mode open, so the
						// next scroll event of the same drag is classified again and may pick
						// another allowed mode.
						return false;
					}
					gesture_progress_layout.setVisibility(View.VISIBLE);
					gesture_volume_layout.setVisibility(View.GONE);
					gesture_bright_layout.setVisibility(View.GONE);
					GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
				} else {
					// A vertical drag starting in the middle fifth, between 2/5 and 3/5 of the
					// width, sets no mode. Once firstScroll is then cleared, the rest of that drag
					// changes nothing.
					if (mOldX > playerWidth * 3.0 / 5) {// 右边滑动
						if (!is_allow_modify_volume) {
							return false;
						}
						gesture_volume_layout.setVisibility(View.VISIBLE);
						gesture_bright_layout.setVisibility(View.GONE);
						gesture_progress_layout.setVisibility(View.GONE);
						GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
					} else if (mOldX < playerWidth * 2.0 / 5) {// 左边滑动
						if (!is_allow_modify_bright) {
							return false;
						}
						gesture_bright_layout.setVisibility(View.VISIBLE);
						gesture_volume_layout.setVisibility(View.GONE);
						gesture_progress_layout.setVisibility(View.GONE);
						GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
					}
				}
			}

			if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {

				// 判断是否快进，适合屏幕宽度比较
				if (Math.abs(distanceX) > Math.abs(distanceY)) {// 左右滑动 快进
					// 视频总时长
					long duration = mIVideoGesture == null ? 0 : mIVideoGesture.getVideoTotleTime();
					// 当前视屏播放时间
					long currentPosition = mIVideoGesture == null ? 0 : mIVideoGesture.getVideoCurrentTime();

					// -1 means no preview exists yet in this drag, so the preview starts from the
					// player's current time.
					if (mCurrentScrollPosition == -1)
						mCurrentScrollPosition = currentPosition;
					// GestureDetector gives distanceX as previous x minus current x, so dragging
					// right gives a negative value and moves the preview forward. A drag across
					// 80% of ScreenUtil.screenWidth spans the whole duration: with width 1000,
					// duration 600000 and distanceX -40, the position grows by 40/800*600000 =
					// 30000.
					mCurrentScrollPosition -= (distanceX / (ScreenUtil.screenWidth * 0.8f)) * duration;

					mCurrentScrollPosition = Math.max(mCurrentScrollPosition, 0);
					mCurrentScrollPosition = Math.min(mCurrentScrollPosition, duration);

					// Divided by 1000 because getDurationString takes whole seconds.
					geture_tv_progress_time.setText(getDurationString(mCurrentScrollPosition / 1000));
					geture_tv_total_time.setText(getDurationString(duration / 1000));
					// The preview is compared with the current time reported on this event, so
					// ending exactly on it counts as backward. onTouch uses these flags to choose
					// which callback gets the seek.
					if (mCurrentScrollPosition > currentPosition) {
						modify_progress_f = true;
						modify_progress_b = false;
						gesture_iv_progress.setImageBitmap(bitmapForward);
					} else {
						modify_progress_b = true;
						modify_progress_f = false;
						gesture_iv_progress.setImageBitmap(bitmapBackward);
					}
					// 更新播放器进度
					mIVideoGesture.onProgressChange();

				}
			} else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
				// 判断音量是否被外部调节过
				if (mCurrentVolper < 0 || currentVolume != audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
					// Read again when no fraction is cached or the index differs from
					// currentVolume; for example index 6 of a maximum of 15 gives 0.4.
					mCurrentVolper = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) maxVolume;// 获取当前音量百分比
					if (mCurrentVolper <= 0) {
						mCurrentVolper = 0;
					}
				}
				// 判断是否调节音量，适合屏幕宽度比较
				if (Math.abs(distanceY) > Math.abs(distanceX)) {// 此处判断用户是否真的要调节音量
					// distanceY is previous y minus current y, so moving the finger up gives a
					// positive value; since SCROLL_VOLUME_UNIT is 0, a zero distanceY also takes
					// this branch.
					if (distanceY >= SCROLL_VOLUME_UNIT) {// 手指上滑,大于音量最大值时无效
						if (mCurrentVolper < 1.0) {
							// Upward moves use 70% of the screen width as the full range and
							// downward moves use 90%, so the same distance raises the volume
							// faster than it lowers it. Example: fraction 0.4, screenWidth 1000
							// and distanceY 70 give 0.4 + 70/700 = 0.5.
							mCurrentVolper += distanceY / (ScreenUtil.screenWidth * 0.7F);
							mCurrentVolper = Math.min(mCurrentVolper, 1.0f);
						}
						gesture_iv_player_volume.setImageResource(R.drawable.video_player_volume);

					} else if (distanceY <= -SCROLL_VOLUME_UNIT) {// 手指下滑，小于音量最小值时无效
						if (mCurrentVolper > 0) {
							mCurrentVolper += distanceY / (ScreenUtil.screenWidth * 0.9F);
							mCurrentVolper = Math.max(mCurrentVolper, 0);
							gesture_iv_player_volume.setImageResource(R.drawable.video_player_volume);
						} else {
							gesture_iv_player_volume.setImageResource(R.drawable.video_player_silence);
						}
					}
				}

				// Truncated to an integer index, so 0.5 of 15 gives 7 while the text shows 50%.
				// The flag value 0 in setStreamVolume shows no system volume UI.
				currentVolume = (int) (mCurrentVolper * maxVolume);
				int percentage = (int) (mCurrentVolper * 100);
				audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
				geture_tv_volume_percentage.setText(percentage + "%");
			} else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
				Window window = ((Activity) mContext).getWindow();
				// Read from the window only once per helper, because nothing sets
				// mCurrentBrightness back to -1. A negative window value means no override is set,
				// so 0.5 is used as the starting point.
				if (mCurrentBrightness < 0) {
					mCurrentBrightness = window.getAttributes().screenBrightness;
					if (mCurrentBrightness <= 0)
						mCurrentBrightness = 0.50f;
					if (mCurrentBrightness < 0.01f) {
						mCurrentBrightness = 0.01f;
					}
				}

				// 判断是否调节亮度，适合屏幕宽度比较
				if (Math.abs(distanceY) > Math.abs(distanceX)) {// 此处判断用户是否真的要调节亮度
					if (distanceY >= SCROLL_BRIGHT_UNIT) {// 手指上滑,大于最大亮度时无效
						if (mCurrentBrightness < 1.0) {
							// Brightness uses the same 70% range in both directions; with width
							// 1000, a distanceY of 70 adds 0.1.
							mCurrentBrightness += distanceY / (ScreenUtil.screenWidth * 0.7f);
							mCurrentBrightness = Math.min(mCurrentBrightness, 1f);
						}
					} else if (distanceY <= -SCROLL_BRIGHT_UNIT) {// 手指下滑,小于最小亮度时无效
						if (mCurrentBrightness > 0) {
							mCurrentBrightness += distanceY / (ScreenUtil.screenWidth * 0.7f);
							mCurrentBrightness = Math.max(mCurrentBrightness, 0f);
						}
					}
				}

				// 调节屏幕亮度具体实现
				WindowManager.LayoutParams lpa = window.getAttributes();
				lpa.screenBrightness = mCurrentBrightness;
				// Applied on every scroll event as a brightness override for this window, which
				// stays in place after the gesture ends.
				window.setAttributes(lpa);
				geture_tv_bright_percentage.setText((int) (lpa.screenBrightness * 100) + "%");
			}
			// Reached only when this event was handled, which fixes the mode for the rest of the
			// drag.
			firstScroll = false;
			return false;

		}
	}

	/**
	 * touch事件监听，用于手势控制
	 * 
	 * @param event
	 *            触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 手指离开屏幕时，将所有手势控制层隐藏掉
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

			if (gesture_volume_layout != null)
				gesture_volume_layout.setVisibility(View.GONE);
			if (gesture_bright_layout != null)
				gesture_bright_layout.setVisibility(View.GONE);
			if (gesture_progress_layout != null)
				gesture_progress_layout.setVisibility(View.GONE);

			// Only ACTION_UP commits the seek; on a cancel the preview is discarded.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 处理手势操作的回调
				if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
					if (modify_progress_f) {
						mIVideoGesture.handleModifyProgressForward(mCurrentScrollPosition);
					} else if (modify_progress_b) {
						mIVideoGesture.handleModifyProgressBack(mCurrentScrollPosition);
					}
				}
			}
			// Reset before the detector sees the event, so the next touch starts with no mode and
			// no preview.
			GESTURE_FLAG = 0;
			mCurrentScrollPosition = -1;
			modify_progress_f = false;
			modify_progress_b = false;
		}

		// ACTION_UP is passed on after the reset, so the detector can still report a single tap
		// for it.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 是否允许进度手势操作
	 */
	public void setIs_allow_modify_progress(boolean is_allow_modify_progress) {
		// These toggles are read at the next tap or at the next mode choice; changing one during a
		// drag whose mode is already fixed does not affect that drag.
		this.is_allow_modify_progress = is_allow_modify_progress;
	}

	/**
	 * 是否允许声音手势操作
	 */
	public void setIs_allow_modify_volume(boolean is_allow_modify_volume) {
		this.is_allow_modify_volume = is_allow_modify_volume;
	}

	/**
	 * 是否允许亮度手势操作
	 */
	public void setIs_allow_modify_bright(boolean is_allow_modify_bright) {
		this.is_allow_modify_bright = is_allow_modify_bright;
	}

	/**
	 * 是否允许双击屏幕手势操作
	 */
	public void setIs_allow_double_tap(boolean is_allow_double_tap) {
		this.is_allow_double_tap = is_allow_double_tap;
	}

	/**
	 * 是否允许单击手势操作
	 */
	public void setIs_allow_single_tap_up(boolean is_allow_single_tap_up) {
		this.is_allow_single_tap_up = is_allow_single_tap_up;
	}

	/**
	 * 对长整型的时间切割 格式为：01:12 或 01:01:12
	 */
	public String getDurationString(long duration) {
		// Takes seconds. For example, 3725 gives second 5, minute 62, hour 1 and then minute 2, so
		// "01:02:05"; 75 gives "01:15". Hours are not wrapped.
		long second = duration % 60;
		long minute = duration / 60;
		long hour = (minute / 60);
		minute %= 60;
		if (hour > 0) {
			return String.format(Locale.getDefault(), "%1$02d:%2$02d:%3$02d", hour, minute, second);
		} else {
			return String.format(Locale.getDefault(), "%1$02d:%2$02d", minute, second);
		}
	}

}
