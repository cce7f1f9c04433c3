/*
 * Runs a motion liveness check by feeding camera frames to the liveness library and acting on each
 * result. The camera callback copies each frame into a shared buffer and raises a ready flag. A
 * single-thread executor loop then copies that frame, calls detect, and passes the result to
 * whichever DetectListener is current. Detection has two phases: a prepare phase waits until a
 * face has been in a good position for over a second, then the loop is restarted with a step
 * listener that moves through the configured action sequence. A pass on the last step uploads the
 * library's data and per-action images; a failure, timeout or cancel goes through stopDetection
 * and opens a pause or begin activity.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TitleMsg2BtnFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.PermissionUtils;
import com.netease.epay.sdk.base.util.SdkBase64;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.common.FaceResources;
import com.netease.epay.sdk.face.common.SoundPlayer;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.util.FaceRequestCallback;
import com.netease.epay.sdk.face.view.CircleTimeView;
import com.netease.epay.sdk.face.view.DetectListener;
import com.netease.epay.sdk.face.view.SlowScroller;
import com.netease.epay.sdk.face.view.StepPagerAdapter;
import com.netease.epay.sdk.face.view.TimeController;
import com.netease.epay.sdk.model.JsonBuilder;
import com.sensetime.library.finance.common.camera.CameraError;
import com.sensetime.library.finance.common.camera.CameraPreviewView;
import com.sensetime.library.finance.common.camera.CameraUtil;
import com.sensetime.library.finance.common.camera.OnCameraListener;
import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.liveness.DetectInfo;
import com.sensetime.library.finance.liveness.LivenessCode;
import com.sensetime.library.finance.liveness.MotionLivenessApi;
import com.sensetime.library.finance.liveness.type.BoundInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FaceRecognizeActivity extends SdkActivity implements View.OnClickListener {

    // 检测中断标志
    private boolean stopped = false;
    // 语音提示开关
    private boolean soundOn = true;
    // 当前动作是否待设置
    private boolean motionPending = false;
    //新帧数据就绪标志
    private boolean frameReady = false;

    //检测难度，默认256（中）
    private int difficulty = 256;
    //可配置的动作序列（0：眨眨眼，1：张张嘴，2：摇摇头，3：点点头）
    private int[] sequences = {0, 1, 3, 2};
    //当前提示时用的序列索引
    private int currentStep = -1;

    //复用数据，避免重复创建
    private final byte[] frameBuffer = new byte[640 * 480 * 3 / 2]; // 一帧 640*480 的 NV21 数据
    /**
     * Worker-side snapshot of frameBuffer, allocated on the first processed frame and reused.
     * Detect reads this copy, so the camera callback can keep overwriting frameBuffer without
     * changing the data under analysis.
     */
    private byte[] frameCopy = null;
    // Held around detect and around the library teardown so they never overlap
    private final Object detectLock = new Object();

    /**
     * Replaced on every startDetection call; both switchToSteps and stopDetection shut it down
     * through releaseExecutor.
     */
    private ExecutorService executor = null;
    //组件
    private TextView noteText = null;//人脸提示
    private View detectLayout = null;//动作检测布局
    private ViewPager actionPager = null;//动作滚动图
    private ViewGroup stepsContainer = null;//动作滚动指示图
    private CameraPreviewView cameraPreview = null;

    /**
     * Read by the worker thread on every loop pass. It starts as the prepare listener, and
     * switchToSteps swaps it for a StepDetectListener before the loop is restarted.
     */
    private DetectListener detectListener = new PrepareDetectListener();
    /**
     * Stays null when permissions are missing, because initPager is skipped; stopDetection
     * therefore checks it for null.
     */
    private TimeController timeController = null;

    /**
     * Views and the pager are built only when both the storage and camera permissions are held;
     * otherwise the flow fails at once, before any layout is set.
     */
    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        trackEvent("enter", null);
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            onDetectFailed("未获取权限");
        } else {
            setContentView(R.layout.epaysdk_common_activity_liveness);
            // 引入start的检测难度、检测步骤序列参数
            difficulty = getIntent().getIntExtra("extra_difficulty", 256);
            // A null or empty extra keeps the default order {0, 1, 3, 2}; any other array replaces
            // it, and its length sets the number of steps and indicator icons.
            int[] intArrayExtra = getIntent().getIntArrayExtra("extra_sequences");
            if (intArrayExtra != null && intArrayExtra.length > 0) {
                sequences = intArrayExtra;
            }
            initViews();
            initPager();
        }
    }

    /**
     * Callers may pass null, in which case a map is allocated only when a face controller is
     * registered, so bizType can be added. With no controller, null goes through to the tracker
     * unchanged.
     */
    private void trackEvent(String event, Map<String, String> map) {
        FaceController faceController = (FaceController) ControllerRouter.getController("face");
        if (faceController != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("bizType", faceController.getBizType());
        }
        DATrackUtil.trackEvent(event, "faceDetect", "faceDetect", map);
    }

    private void initViews() {
        // 设置标题栏
        findViewById(R.id.btn_back).setOnClickListener(this);
        View soundButton = findViewById(R.id.btn_voice);
        soundButton.setBackgroundResource(soundOn ? R.drawable.epaysdk_icon_sound_on : R.drawable.epaysdk_icon_sound_off);
        soundButton.setOnClickListener(this);

        //人脸检测提示控件
        noteText = findViewById(R.id.txt_note);

        cameraPreview = findViewById(R.id.camera_preview);
        // The listener below runs on the camera's callback thread and is the only writer of
        // frameBuffer.
        CameraUtil.INSTANCE.setPreviewView(cameraPreview);
        CameraUtil.INSTANCE.setOnCameraListener(new OnCameraListener() {
            //复制帧数据，设置ready状态
            @Override
            public void onCameraDataFetched(byte[] data) {
                // Holds the same lock the worker takes while copying, so the worker never copies a
                // frame that is half written.
                synchronized (frameBuffer) {
                    if (data != null && data.length >= 1) {
                        // Zero-filling first means a frame shorter than the buffer leaves no
                        // leftover bytes from the previous frame. A frame longer than 640*480*3/2
                        // = 460800 bytes would make arraycopy throw, so frames must fit that size.
                        Arrays.fill(frameBuffer, (byte) 0);
                        System.arraycopy(data, 0, frameBuffer, 0, data.length);
                        frameReady = true;
                    }
                }
            }

            @Override
            public void onError(CameraError error) {
                onDetectFailed("打开相机出错");
            }
        });

        detectLayout = findViewById(R.id.layout_detect);
    }

    // 显示动作提示和指示图
    private void initPager() {
        // One indicator is added per configured step. Icons are chosen by position i rather than
        // by action id, so STEP_ICONS must have at least sequences.length entries.
        stepsContainer = detectLayout.findViewById(R.id.layout_steps);
        for (int i = 0; i < sequences.length; i++) {
            ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.epaysdk_common_item_motion_step, stepsContainer, false);
            imageView.setImageResource(FaceResources.STEP_ICONS[i]);
            stepsContainer.addView(imageView);
        }
        actionPager = findViewById(R.id.pager_action);
        // Every touch is consumed so the user cannot swipe pages; the pager only moves through
        // setCurrentItem in showStep and switchToSteps.
        actionPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        actionPager.setAdapter(new StepPagerAdapter(sequences));
        // Uses reflection to swap ViewPager's private scroller for a SlowScroller, which sets the
        // speed of the animated page change. If the swap fails, the error is only printed and the
        // default scroller stays in place.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            SlowScroller slowScroller = new SlowScroller(actionPager.getContext());
            scroller.set(actionPager, slowScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // The timer is restarted for each step in showStep. Its timeout becomes a failure with the
        // timeout message, which onDetectFailed sends to the pause screen as type 3.
        CircleTimeView timeView = findViewById(R.id.time_view);
        timeController = new TimeController(timeView);
        timeController.setTimeoutListener(new TimeController.TimeoutListener() {
            @Override
            public void onTimeout() {
                onDetectFailed("识别超时");
            }
        });

    }

    /**
     * Detection restarts on every resume; onPause ends the activity while detection is running, so
     * a resumed instance always starts a fresh loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startDetection();
    }

    // 错误码名字
    private String errorCodeName(LivenessCode code) {
        String errorCode = "";
        switch (code) {
            case OK:
                errorCode = "OK";
                break;
            case ERROR_WRONG_STATE:
                errorCode = "WRONG_STATE";
                break;
            case ERROR_CHECK_CONFIG_FAIL:
                errorCode = "CHECK_CONFIG_FAIL";
                break;
            case ERROR_CHECK_LICENSE_FAIL:
                errorCode = "CHECK_LICENSE_FAIL";
                break;
            case ERROR_CHECK_MODEL_FAIL:
                errorCode = "CHECK_MODEL_FAIL";
                break;
            case ERROR_LICENSE_FILE_NOT_FOUND:
                errorCode = "LICENSE_FILE_NOT_FOUND";
                break;
            case ERROR_LICENSE_PACKAGE_NAME_MISMATCH:
                errorCode = "PACKAGE_ID_MISMATCH";
                break;
            case ERROR_LICENSE_EXPIRE:
                errorCode = "LICENSE_EXPIRE";
                break;
            case ERROR_MODEL_FILE_NOT_FOUND:
                errorCode = "MODEL_FILE_NOT_FOUND";
                break;
        }
        return errorCode;
    }

    // 检测难度名字
    private String difficultyName(int intDifficulty) {
        String difficultyName = "";
        switch (intDifficulty) {
            case 0:
                difficultyName = "Easy";
                break;
            case 256:
                difficultyName = "Normal";
                break;
            case 512:
                difficultyName = "Hard";
                break;
            case 768:
                difficultyName = "Hell";
                break;
        }
        return difficultyName;
    }

    // 检测步骤序列名字
    private String sequenceName(int[] intSequences) {
        if (intSequences.length < 1) {
            return "";
        }
        StringBuilder sequenceName = new StringBuilder();
        int index = 0;
        do {
            switch (intSequences[index]) {
                case 0:
                    sequenceName.append("blink");
                    break;
                case 1:
                    sequenceName.append("openMouth");
                    break;
                case 2:
                    sequenceName.append("headShake");
                    break;
                case 3:
                    sequenceName.append("nod");
                    break;
            }
            // 以逗号分隔
            if (index != intSequences.length - 1) {
                sequenceName.append(",");
            }
            ++index;
        } while (index < intSequences.length);
        return sequenceName.toString();
    }

    // 启动检测
    private void startDetection() {
        // 创建处理数据的线程
        executor = Executors.newSingleThreadExecutor();
        // The task prepares the library and then polls for frames until stopped is set. Each pass
        // runs beforeDetect, takes a snapshot, calls detect, and hands the result to the current
        // listener.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 准备检测（可以做多次，第一次显示人脸位置和距离提示，显示成功后做第二次启动第一个动作）
                LivenessCode code = MotionLivenessApi.getInstance().prepare(difficulty);
                // If the first prepare fails, the library is stopped and prepare is tried once
                // more. Only a second failure is tracked, with the code's name, and ends the flow.
                if (code != LivenessCode.OK) {
                    MotionLivenessApi.getInstance().stopDetect(false, false);
                    code = MotionLivenessApi.getInstance().prepare(difficulty);
                    if (code != LivenessCode.OK) {
                        Map<String, String> map = new HashMap<>();
                        map.put("error", errorCodeName(code));
                        trackEvent("initializeError", map);
                        onDetectFailed("人脸识别出错");
                        return;
                    }
                }
                // The loop polls every 10 ms while no new frame is flagged. Its only exits are the
                // stopped flag and the returns below.
                while (!stopped) {
                    if (!frameReady) {
                        //等待
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Runs before the snapshot so the listener can hand a pending motion to
                        // the library before this frame is analysed.
                        detectListener.beforeDetect();
                        synchronized (frameBuffer) {
                            if (frameCopy == null) {
                                frameCopy = new byte[frameBuffer.length];
                            }
                            System.arraycopy(frameBuffer, 0, frameCopy, 0, frameBuffer.length);
                        }
                        DetectInfo info;
                        // The stopped check is repeated under detectLock, and stopDetection holds
                        // the same lock around stopDetect and release, so detect is not called
                        // once teardown has begun.
                        synchronized (detectLock) {
                            if (stopped) return;
                            // The frame is declared as 640x480 NV21 together with the on-screen
                            // preview size and camera orientation. The bound is centred on the
                            // preview's parent, with a third argument of one third of its width; a
                            // 1080x1920 parent gives (540, 960, 360).
                            info = MotionLivenessApi.getInstance().detect(frameCopy, PixelFormat.NV21,
                                    new Size(640, 480), new Size(cameraPreview.getWidth(), cameraPreview.getHeight()),
                                    CameraUtil.INSTANCE.getCameraOrientation(),
                                    new BoundInfo(((View) cameraPreview.getParent()).getWidth() / 2,
                                            ((View) cameraPreview.getParent()).getHeight() / 2,
                                            ((View) cameraPreview.getParent()).getWidth() / 3));
                        }
                        // The flag is cleared only after detect returns, so it is also cleared for
                        // a frame that arrived while detect was running. The loop then waits for
                        // the next callback.
                        frameReady = false;
                        // Checked again because stopDetection may have run during detect; the
                        // listener is then not called with a stale result.
                        if (stopped) return;
                        detectListener.onDetect(info);
                    }
                }
            }
        });
        // Cleared after the task is submitted. switchToSteps sets stopped to true to end the old
        // loop before calling this method, so the flag has to be reset for the new loop.
        stopped = false;
    }

    /**
     * Leaving the screen while detection runs counts as a manual cancel: detection stops without
     * success, this activity finishes, and the pause screen opens as type 1. If detection has
     * already stopped through a failure or success path, only the superclass runs.
     */
    @Override
    protected void onPause() {
        if (!stopped) {
            stopDetection(false);
            finish();
            Bundle bundle = getIntent().getExtras();
            bundle.putInt("type", 1);
            bundle.putString("title", getResources().getString(R.string.epaysdk_detect_error));
            bundle.putString("msg", "手动取消");
            JumpUtil.go2Activity(this, FacePauseActivity.class, bundle);
        }
        super.onPause();
    }

    /**
     * Shuts down the executor and waits at most 100 ms without interrupting it. The loop itself
     * exits through the stopped flag, so that flag must be set before this is called.
     */
    private void releaseExecutor() {
        if (executor != null) {
            executor.shutdown();
            try {
                executor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            executor = null;
        }
    }

    /**
     * Turning sound on replays the current step's prompt only when currentStep is a valid index.
     * In the prepare phase currentStep is -1, so the toggle just stops playback.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            trackEvent("backButtonClicked", null);
            onBackPressed();
        } else if (view.getId() == R.id.btn_voice) {
            soundOn = !soundOn;
            view.setBackgroundResource(soundOn ? R.drawable.epaysdk_icon_sound_on : R.drawable.epaysdk_icon_sound_off);
            if (soundOn && currentStep >= 0 && currentStep < sequences.length) {
                SoundPlayer.getInstance().play(this, sequences[currentStep]);
            } else {
                SoundPlayer.getInstance().stop();
            }
        }
    }

    /**
     * Replaces the default back behaviour with a confirm dialog. Confirming goes through
     * onDetectFailed with the manual-cancel message, which shows no toast and returns to the begin
     * activity.
     */
    @Override
    public void onBackPressed() {
        TwoButtonMessageFragment twoButtonMessageFragment = TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public void rightClick() {
                trackEvent("confirmGoBack", null);
                onDetectFailed("手动取消");
            }

            @Override
            public void leftClick() {
                trackEvent("cancelGoBack", null);
            }

            @Override
            public String getMsg() {
                return "当前操作会退出人脸识别流程，是否确定？";
            }

            @Override
            public String getLeft() {
                return getResources().getString(R.string.epaysdk_cancel);
            }

            @Override
            public String getRight() {
                return getResources().getString(R.string.epaysdk_ok);
            }
        });
        LogicUtil.showFragmentInActivity(twoButtonMessageFragment, this);
    }

    // 切换动作提示
    private void showStep(final int step) {
        // currentStep and motionPending are set on the calling thread, usually the worker, so the
        // next beforeDetect in StepDetectListener passes this step's action to the library. Only
        // the view changes are posted to the UI thread.
        currentStep = step;
        motionPending = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionPager.setCurrentItem(step, true);
                // The previous indicator is set back to its normal icon and the new one to its
                // selected icon; at step 2, icon 1 is reset and icon 2 is highlighted.
                if (step > 0) {
                    ((ImageView) stepsContainer.getChildAt(step - 1)).setImageResource(FaceResources.STEP_ICONS[step - 1]);
                }
                ((ImageView) stepsContainer.getChildAt(step)).setImageResource(FaceResources.STEP_ICONS_SELECTED[step]);
                // Each step gets a fresh countdown, so the timeout applies to every action
                // separately.
                timeController.start(true);
            }
        });
        if (soundOn) {
            SoundPlayer.getInstance().play(this, sequences[currentStep]);
        }
    }

    //检测失败，关闭过渡页，显示失败结果
    private void onDetectFailed(final String errorMsg) {
        // Stops detection first, which also cancels the timer. This method can be called from the
        // worker thread, the timer, the camera callback or the UI.
        stopDetection(false);

        // Only the face-left-frame and timeout messages lead to the pause screen, as types 2 and
        // 3. Both can only arise after showStep has set currentStep to 0 or more, so indexing
        // sequences with it below stays in range.
        if ("检查到人脸移出识别框外".equals(errorMsg) || "识别超时".equals(errorMsg)) {
            Map<String, String> map = new HashMap<>();
            map.put("entryType", sequenceName(new int[]{sequences[currentStep]}));
            map.put("result", "fail");
            map.put("error", "检查到人脸移出识别框外".equals(errorMsg) ? "faceNotFound" : "timeout");
            trackEvent("entryDetectResult", map);

            finish();
            Bundle bundle = getIntent().getExtras();

            if ("检查到人脸移出识别框外".equals(errorMsg)) {
                bundle.putInt("type", 2);
                bundle.putString("title", getResources().getString(R.string.epaysdk_detect_error));
            } else if ("识别超时".equals(errorMsg)) {
                bundle.putInt("type", 3);
                bundle.putString("title", getResources().getString(R.string.epaysdk_out_time));
            }

            bundle.putString("msg", errorMsg);
            JumpUtil.go2Activity(this, FacePauseActivity.class, bundle);
        } else {
            // Every other failure shows a toast, except the manual cancel, which shows none. It
            // then returns to the begin activity with code -202.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!"手动取消".equals(errorMsg)) {
                        ToastUtil.show(FaceRecognizeActivity.this, errorMsg);
                    }
                }
            });

            // The isFinishing guard stops repeated failures from finishing this activity again and
            // opening the begin activity more than once.
            if (!isFinishing()) {
                finish();
                FaceRecognizeActivity.startBeginActivity(FaceRecognizeActivity.this, "-202", errorMsg);
            }
        }
    }

    //检测通过
    private void submitLiveness() {
        // stopDetection returns the earlier value of stopped, so only the first caller after
        // detection ends goes on to track and upload. Later pass results are ignored. Success is
        // passed to the library's stopDetect.
        if (!stopDetection(true)) {
            Map<String, String> map = new HashMap<>();
            map.put("entryType", sequenceName(new int[]{sequences[currentStep]}));
            map.put("result", "success");
            trackEvent("entryDetectResult", map);
            uploadLiveness(new IParamsCallback() {
                // The request body holds livenessInfo, made of the per-action images and the
                // Base64 protobuf data. faceDetectBizType and uuid are added only when a face
                // controller is registered.
                @Override
                public JSONObject getJsonObject() {
                    String encodeFile = SdkBase64.encode(MotionLivenessApi.getInstance().getLastDetectProtoBufData());
                    JSONObject livenessImgs = buildLivenessImages();
                    JSONObject params = new JsonBuilder().addBizType().build();
                    JSONObject faceParams = new JSONObject();
                    LogicUtil.jsonPut(faceParams, "livenessImgs", livenessImgs);
                    LogicUtil.jsonPut(faceParams, "livenessEncodeFile", encodeFile);
                    LogicUtil.jsonPut(params, "livenessInfo", faceParams);
                    FaceController faceController = (FaceController) ControllerRouter.getController("face");
                    if (faceController != null) {
                        LogicUtil.jsonPut(params, "faceDetectBizType", faceController.getBizType());
                        LogicUtil.jsonPut(params, "uuid", faceController.uuid);
                    }
                    return params;
                }
            });
        }

    }

    //各动作的照片
    private JSONObject buildLivenessImages() {
        // Images are paired with sequences by position, and the loop stops at the shorter list.
        // For {0, 1, 3, 2}, image 0 goes to blinkImg, 1 to openMouthImg, 2 to nodImg and 3 to
        // headShakeImg. A repeated action id overwrites the earlier image under the same key.
        JSONObject livenessImgs = new JSONObject();
        List<byte[]> images = MotionLivenessApi.getInstance().getLastDetectImages();
        for (int i = 0; i < images.size() && sequences.length > i; i++) {
            switch (sequences[i]) {
                case 0:
                    LogicUtil.jsonPut(livenessImgs, "blinkImg", SdkBase64.encode(images.get(i)));
                    break;
                case 1:
                    LogicUtil.jsonPut(livenessImgs, "openMouthImg", SdkBase64.encode(images.get(i)));
                    break;
                case 2:
                    LogicUtil.jsonPut(livenessImgs, "headShakeImg", SdkBase64.encode(images.get(i)));
                    break;
                case 3:
                    LogicUtil.jsonPut(livenessImgs, "nodImg", SdkBase64.encode(images.get(i)));
                    break;
            }
        }
        return livenessImgs;
    }

    //提交给服务器
    private void uploadLiveness(final IParamsCallback callback) {
        // The same callback object is kept so that a retry from the failure dialog sends a request
        // built the same way.
        HttpClient.startRequest("validate_liveness_info.htm",
                callback, false, this,
                new FaceRequestCallback<Object>() {
                    @Override
                    public void onUnhandledFail(FragmentActivity fragmentActivity, NewBaseResponse newBaseResponse) {
                        super.onUnhandledFail(fragmentActivity, newBaseResponse);
                        // The default failure handling runs first; these codes only add a tracking
                        // result. 090083 is tracked as auditing and 090084 as timesLimit, while
                        // 090082 adds nothing.
                        switch (newBaseResponse.retcode) {
                            case "090083":
                                Map<String, String> map = new HashMap<>();
                                map.put("result", "auditing");
                                trackEvent("faceDetectResult", map);
                                break;
                            case "090084":
                                Map<String, String> map2 = new HashMap<>();
                                map2.put("result", "timesLimit");
                                trackEvent("faceDetectResult", map2);
                                break;
                            case "090082":
                                break;
                        }
                    }

                    @Override
                    public void success(FragmentActivity fragmentActivity, Object result) {
                        Map<String, String> map = new HashMap<>();
                        map.put("result", "success");
                        trackEvent("faceDetectResult", map);
                        // A successful upload shows the result dialog with code 000000; this
                        // activity is not finished here.
                        new ResultDialog(FaceRecognizeActivity.this, "000000", getResources().getString(R.string.epaysdk_face_succ)).show();
                    }

                    @Override
                    public void onRequestFailed(final NewBaseResponse resp, FragmentActivity fragmentActivity) {
                        Map<String, String> map = new HashMap<>();
                        map.put("result", "fail");
                        trackEvent("faceDetectResult", map);
                        // Codes 000004 and -102 end the flow at once and return to the begin
                        // activity. Any other code opens a retry dialog, whose confirm button
                        // calls uploadLiveness again.
                        if (TextUtils.equals(resp.retcode, "000004") || TextUtils.equals(resp.retcode, "-102")) {
                            ToastUtil.show(FaceRecognizeActivity.this, resp.retcode);
                            finishActivity(resp.retcode, resp.retdesc);
                        } else {
                            TitleMsg2BtnFragment twoButtonMessageFragment = TitleMsg2BtnFragment
                                    .getInstance(new TitleMsg2BtnFragment.ITitleTwoBtnFragCallback() {
                                        @Override
                                        public void rightClick() {
                                            trackEvent("reupload", null);
                                            uploadLiveness(callback);
                                        }

                                        @Override
                                        public void leftClick() {
                                            trackEvent("cancelReupload", null);
                                            finishActivity(resp.retcode, resp.retdesc);
                                        }

                                        @Override
                                        public String getMsg() {
                                            return resp.retdesc;
                                        }

                                        @Override
                                        public String getTitle() {
                                            return "失败，是否重试？";
                                        }

                                        @Override
                                        public String getLeft() {
                                            return getResources().getString(R.string.epaysdk_cancel);
                                        }

                                        @Override
                                        public String getRight() {
                                            return getResources().getString(R.string.epaysdk_ok);
                                        }

                                    });
                            LogicUtil.showFragmentInActivity(twoButtonMessageFragment, FaceRecognizeActivity.this);
                        }
                    }

                    // Passes the server's code and description to the begin activity before
                    // finishing this one.
                    private void finishActivity(String code, String msg) {
                        FaceRecognizeActivity.startBeginActivity(FaceRecognizeActivity.this, code, msg);
                        finish();
                    }
                });
    }

    /**
     * Waits for a steady face. Each frame with a normal face state and normal distance keeps the
     * streak going, and any other frame resets it. Once the streak is longer than 1000 ms, steps
     * begin: with a first good frame at 5000 ms, a frame at 5900 keeps waiting and one at 6001
     * switches.
     */
    private class PrepareDetectListener implements DetectListener {

        /**
         * -1 means no streak of good frames is running.
         */
        private long faceSince = -1;
        private boolean motionStarted = false;

        @Override
        public void onDetect(DetectInfo detectInfo) {
            //面部距离和状态校验
            if (detectInfo.getFaceState() == DetectInfo.FaceState.NORMAL
                    && detectInfo.getFaceDistance() == DetectInfo.FaceDistance.NORMAL) {
                if (faceSince < 0) {
                    faceSince = SystemClock.uptimeMillis();
                } else if (SystemClock.uptimeMillis() - faceSince > 1000) {
                    Map<String, String> map = new HashMap<>();
                    map.put("detectEntries", sequenceName(sequences));
                    map.put("level", difficultyName(difficulty));
                    trackEvent("beginDetect", map);

                    // Returns before showFaceHint so no hint update is posted after the switch to
                    // the step phase has been queued.
                    faceSince = -1;
                    switchToSteps();
                    return;
                }
            } else {
                faceSince = -1;
            }
            showFaceHint(detectInfo.getFaceState(), detectInfo.getFaceDistance());
        }

        //准备第一个动作（眨眼）
        @Override
        public void beforeDetect() {
            // Calls setMotion(0) on every frame until the library accepts it, using action 0
            // whatever the configured sequence is.
            if (!motionStarted) {
                motionStarted = MotionLivenessApi.getInstance().setMotion(0);
            }
        }

        //切换到动作检测状态
        private void switchToSteps() {
            // Runs on the UI thread. It ends the prepare loop by setting stopped directly rather
            // than through stopDetection, so the library is not released. releaseExecutor waits at
            // most 100 ms, and a new loop then starts with the step listener.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noteText.setVisibility(View.GONE);
                    detectLayout.setVisibility(View.VISIBLE);
                    actionPager.setCurrentItem(0, false);
                    // On the first switch currentStep is still -1, so there is no highlighted icon
                    // to reset.
                    if (currentStep > -1) {
                        ((ImageView) stepsContainer.getChildAt(currentStep))
                                .setImageResource(FaceResources.STEP_ICONS[currentStep]);
                    }
                    stopped = true;
                    releaseExecutor();
                    detectListener = new StepDetectListener();
                    showStep(0);
                    startDetection();
                }
            });
        }

        /**
         * Distance takes priority over state: a face that is too close or too far gets that hint
         * even when its state is normal.
         */
        private void showFaceHint(final DetectInfo.FaceState state, final DetectInfo.FaceDistance distance) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (distance == DetectInfo.FaceDistance.CLOSE) {
                        noteText.setText(R.string.epaysdk_face_too_close);
                    } else if (distance == DetectInfo.FaceDistance.FAR) {
                        noteText.setText(R.string.epaysdk_face_too_far);
                    } else if (state == DetectInfo.FaceState.NORMAL) {
                        noteText.setText(R.string.epaysdk_detecting);
                    } else {
                        noteText.setText(R.string.epaysdk_tracking_missed);
                    }
                }
            });
        }
    }

    /**
     * Handles the step phase. Any frame with a null, UNKNOWN or MISSED face state fails the whole
     * check. A pass moves on to the next step, or submits after the last one.
     */
    private class StepDetectListener implements DetectListener {

        @Override
        public void onDetect(DetectInfo detectInfo) {
            if (!detectInfo.isPass()) {
            }
            //面部状态未知或找不到面部框
            if (detectInfo.getFaceState() == null || detectInfo.getFaceState() == DetectInfo.FaceState.UNKNOWN
                    || detectInfo.getFaceState() == DetectInfo.FaceState.MISSED) {
                // 当前检测中断，显示结果提示
                onDetectFailed("检查到人脸移出识别框外");
            } else if (detectInfo.isPass()) {
                // sequences.length - 1 is the last index; with four steps, a pass at step 3
                // submits.
                if (currentStep == sequences.length - 1) {
                    submitLiveness();
                } else {
                    showStep(currentStep + 1);
                }
            }
        }

        @Override
        public void beforeDetect() {
            // 如果有活动未开始，触发下一步检测动作
            if (motionPending && currentStep > -1) {
                // motionPending stays true until setMotion accepts the action, so it is tried
                // again before each new frame.
                motionPending = !MotionLivenessApi.getInstance().setMotion(sequences[currentStep]);
            }
        }
    }

    //停止检测
    private boolean stopDetection(boolean isSuccess) {
        // Returns whether detection had already stopped. The teardown below runs only on the first
        // call, and submitLiveness relies on this value to upload only once.
        boolean alreadyStopped = stopped;
        // Order matters here. The flag is set first so the worker loop exits. The timer is
        // cancelled and its listener removed so no timeout arrives later. stopDetect and release
        // each hold detectLock so neither overlaps a detect call. The camera listener is cleared
        // last so no more frames are copied.
        if (!stopped) {
            stopped = true;
            if (timeController != null) {
                timeController.cancel();
                timeController.setTimeoutListener(null);
            }
            synchronized (detectLock) {
                MotionLivenessApi.getInstance().stopDetect(isSuccess, isSuccess);
            }
            SoundPlayer.getInstance().stop();
            synchronized (detectLock) {
                MotionLivenessApi.getInstance().release();
            }
            releaseExecutor();
            CameraUtil.INSTANCE.setOnCameraListener(null);
        }
        return alreadyStopped;
    }

    /**
     * Opens the begin activity with the given code and message and type 2. FLAG_ACTIVITY_CLEAR_TOP
     * means that if an instance already exists in the task, the activities above it are closed.
     */
    public static void startBeginActivity(Context context, String code, String msg) {
        Intent intent = new Intent(context, FaceBeginActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        intent.putExtra("type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
