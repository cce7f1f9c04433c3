/*
 * Switches audio between the loudspeaker and the earpiece, using the proximity sensor and wired
 * headset plug events. A single lazily created instance holds the system audio and sensor
 * services. start registers a headset plug receiver and a proximity listener, and stop removes
 * both. Sensor readings set speakerphone state unless a wired headset is on. Plug events set it
 * directly.
 */
package com.netease.nim.uikit.common.media.sensorcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 距离传感器控制
 */
public class SensorControl implements SensorEventListener {
    private final String TAG = "SensorControl";

    //自定义变量
    private static volatile SensorControl mInstance = null;
    private Context mContext;
    /**
     * Assigned only in registerSensorListener, so onSensorChanged relies on start having run
     * before any reading arrives.
     */
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private AudioManager mAudioManager;
    private BroadcastReceiver mHeadSetReceiver;

  //构造函数
    private SensorControl() {
        mContext = NimUIKit.getContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }


    /**
     * 重写SensorEventListener相关方法
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A connected wired headset overrides the sensor, so readings are ignored and routing is
        // left to the plug receiver.
        if (mAudioManager.isWiredHeadsetOn()) {
            // 有线耳机的时候不监听
            return;
        }
      //当距离传感器在此检测范围内
        float distance = event.values[0];
        // 注意: 从Sensor.TYPE_PROXIMITY返回的数据的单位是厘米
        boolean b = distance >= mSensor.getMaximumRange();
        // A reading at or beyond the maximum range means nothing is near. With a 5 cm range, a
        // reading of 5 turns the speaker on and 0 routes sound to the earpiece.
        setSpeakPhoneState(b);
    }

    private void setSpeakPhoneState(final boolean isSpeakPhoneOn) {
        if (isSpeakPhoneOn) {
            // 切换到扬声器播放
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setSpeakerphoneOn(true);
        } else {
            // 切换到耳机播放
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setSpeakerphoneOn(false);
        }
    }

    //获取单例
    public static SensorControl getInstance() {
        // Double-checked locking. The volatile field ensures other threads see a fully built
        // instance, and the inner check stops two threads from each creating one.
        if (mInstance == null) {
            synchronized (SensorControl.class) {
                if (mInstance == null) {
                    mInstance = new SensorControl();
                }
            }
        }
        return mInstance;
    }
   //开始监听耳机插拔和距离传感器
    public void start() {
        registeReceiver();
        registerSensorListener();
    }
    //停止监听耳机插拔和距离传感器
    public void stop() {
        // Call this only after start, because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unRegisterReceiver();
        unRegisterSensorListener();
    }
    //注册距离传感器
    private void registerSensorListener() {
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    //关闭距离传感器
    private void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this);
    }
    //注册BroadcastReceiver 接听意图
    private void registeReceiver() {
        mHeadSetReceiver = new HeadsetDetectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        mContext.registerReceiver(mHeadSetReceiver, intentFilter);
    }
    //注销有线耳机插拔广播接收器
    private void unRegisterReceiver() {
        mContext.unregisterReceiver(mHeadSetReceiver);
    }

    //有线耳机拔出时切换到扬声器，插入时关闭扬声器
    private class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    // A state of 0 means unplugged, so the speaker turns on. Any other state, such
                    // as 1 for plugged in, turns it off.
                    mAudioManager.setSpeakerphoneOn(state == 0);
                }
            }
        }
    }
}
