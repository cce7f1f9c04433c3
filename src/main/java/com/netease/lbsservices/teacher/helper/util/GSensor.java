/*
 * Switches an activity between portrait and landscape from accelerometer readings, through one
 * shared instance created by init. Two listeners read the accelerometer. listener turns each
 * reading into a 0–359 degree angle and posts it to mHandler, which weighs it against isPortrait
 * and asks the IGSensor callback for a new orientation. After a manual toggleScreen, listener1
 * takes over and only waits until the device is held in a pose matching the new state, then hands
 * control back to listener. start begins the readings and stop unregisters both listeners.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import user.common.log.DebugLog;

/**
 * 调整横竖屏
 */
@SuppressWarnings("all")
public class GSensor {
    private static final String TAG = GSensor.class.getSimpleName();

    private Activity mActivity;
    private IGSensor mIGSensor;

    // 参数：方向调整灵敏度（0--90），0最灵敏
    private static final int BILIBILI_DELTA_DEGREE = 35;
    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to other
     * threads.
     */
    private static volatile GSensor mInstance;
    /**当前是否为竖屏*/
    private boolean isPortrait = true;

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * they pass.
     */
    public static GSensor init(Context context) {
        if (mInstance == null) {
            synchronized (GSensor.class) {
                if (mInstance == null) {
                    mInstance = new GSensor(context);
                }
            }
        }
        return mInstance;
    }

    // 开启传感器监听
    public void start(Activity activity, IGSensor iGSensor) {
        DebugLog.i(TAG, "start orientation listener.");
        mActivity = activity;
        mIGSensor = iGSensor;
        // Registers only the automatic listener. A later start replaces the stored activity and
        // callback.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    // 关闭传感器监听
    public void stop(Activity activity) {
        // Requires start to have run, since mActivity is dereferenced. The stop is skipped when
        // the caller is a different object whose class name matches the activity given to start.
        if (activity != mActivity && activity.getLocalClassName().equals(mActivity.getLocalClassName())) {
            return;
        }
        DebugLog.i(TAG, "stop orientation listener.");
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
    }

    /**
     * Manual switch: automatic rotation stops and listener1 starts, so tilting no longer drives
     * orientation until listener1 sees the device held to match the new state. isPortrait then
     * flips and the opposite orientation is requested.
     */
    public void toggleScreen() {
        sm.unregisterListener(listener);
        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_NORMAL);
        if (isPortrait) {
            isPortrait = false;
            if(mIGSensor!=null){
                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            isPortrait = true;
            if(mIGSensor!=null){
                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setIGSensor(IGSensor iGSensor) {
        mIGSensor = iGSensor;
    }

    public interface IGSensor {
        //是否处理横竖屏切换逻辑
        boolean isHandleOrientationChange();
        //调整横竖屏
        void handleSetRequestedOrientation(int orientation);
    }

    /**
     * Posts each reading to the handler as arg1 of MSG_SENSOR_CHANGED, sending ORIENTATION_UNKNOWN
     * (-1) when the device lies too flat to judge.
     */
    public class OrientationSensorListener implements SensorEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        public static final int MSG_SENSOR_CHANGED = 888;

        private Handler  rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        public void onSensorChanged(SensorEvent event) {
            // 三个方向的加速度值
            float[] values = event.values;
            int orientation = OrientationSensorListener.ORIENTATION_UNKNOWN;

            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // The angle is used only when the in-plane squared magnitude is at least a quarter of
            // Z squared, meaning in-plane acceleration is at least half of Z. Otherwise
            // orientation stays -1.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                // Upright portrait gives atan2 ≈ 90°, hence orientation 0. An angle of 180 gives
                // -90, which the loop below normalises to 270.
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (rotateHandler != null) {
                rotateHandler.obtainMessage(MSG_SENSOR_CHANGED, orientation, 0).sendToTarget();
            }
        }
    }

    /**
     * Computes the same angle as OrientationSensorListener but never posts it; it only decides
     * when to hand control back to listener.
     */
    public class OrientationSensorListener1 implements SensorEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        public void onSensorChanged(SensorEvent event) {
            // 三个方向的加速度值
            float[] values = event.values;
            int orientation = OrientationSensorListener1.ORIENTATION_UNKNOWN;

            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // A sideways angle in landscape, or a near-upright angle in portrait, means the device
            // now matches the state toggleScreen set. Automatic rotation resumes and this listener
            // unregisters itself. Boundary angles such as 45, and -1, match neither branch.
            if ((orientation > 225 && orientation < 315) || (orientation > 45 && orientation < 135)) {
                if(!isPortrait){
                    sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                    sm1.unregisterListener(listener1);
                }
            } else if ((orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45) && isPortrait) {
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                sm1.unregisterListener(listener1);
            }
        }
    }

    // 对传感器数据进行回调
    private OrientationSensorListener listener;
    // 对传感器数据进行回调
    private OrientationSensorListener1 listener1;
    private SensorManager sm;
    private SensorManager sm1;
    private Sensor sensor;
    private Sensor sensor1;

    // 实例化传感器监听器和传感器管理器
    private GSensor(Context context) {
        DebugLog.i(TAG, "init orientation listener.");
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // mHandler is a field initializer, so it has already run and is non-null here even though
        // it is declared below.
        listener = new OrientationSensorListener(mHandler);

        sm1 = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener1();
    }

    // 对数据处理的Handler
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructed GSensor, so
        // messages are handled there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OrientationSensorListener.MSG_SENSOR_CHANGED:
                    // With no callback set, processing continues. A callback whose
                    // isHandleOrientationChange returns false makes the reading be ignored.
                    if (mIGSensor!=null && !mIGSensor.isHandleOrientationChange()) {
                        return;
                    }
                    // Hysteresis: in portrait, landscape is entered only within 80–100 or 260–280.
                    // In landscape the windows become 10–170 and 190–350, so returning to portrait
                    // needs within 10° of upright. A reading of 30 leaves landscape unchanged.
                    int deltaDegree = isPortrait ? BILIBILI_DELTA_DEGREE : -BILIBILI_DELTA_DEGREE;
                    // An unknown reading of -1 falls in no window and changes nothing.
                    int orientation = msg.arg1;
                    if (orientation > 45 + deltaDegree && orientation < 135 - deltaDegree) {
                        if (isPortrait) {
                            DebugLog.e("切换右横屏");
                            if(mIGSensor != null) {
                                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            }
                            isPortrait = false;
                        }
                    } else if (orientation > 135 - deltaDegree && orientation < 225 + deltaDegree) {
                        //倒立状态,不处理
                    } else if (orientation > 225 + deltaDegree && orientation < 315 - deltaDegree) {
                        if (isPortrait) {
                            DebugLog.e("切换成左横屏");
                            if(mIGSensor != null) {
                                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            }
                            isPortrait = false;
                        }
                    } else if (((orientation > 315 - deltaDegree && orientation < 360) || (orientation > 0 && orientation < 45 + deltaDegree))) {
                        if (!isPortrait) {
                            DebugLog.e("切换成竖屏");
                            if(mIGSensor != null) {
                                // Portrait is requested as fixed SCREEN_ORIENTATION_PORTRAIT,
                                // while both landscape cases request sensor landscape.
                                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            isPortrait = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
