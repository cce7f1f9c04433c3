/*
 * Stand-in for the NRTC audio/video engine (native, can't be had here), as IRtcEngine.create
 * gives it. It joins a channel through the engine's Java net layer (NetEngine over the Netlib
 * stand-in), reads the device's audio parameters (AudioDeviceParameters, whose native cache call
 * lands here) and picks the codec (CodecFactory) as the native engine does when it starts, samples
 * CPU and memory (SystemMonitor) during the call, and reports the join, the members, the
 * established call and the leave to its IRtcEventHandler on the main thread. Mute goes to the
 * recorder's mute switch, the speaker to the AudioManager. It captures, sends and plays no media.
 */
package stubs.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.engine.global.EngineContext;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.monitor.SystemMonitor;
import com.netease.nrtc.net.NetEngine;
import com.netease.nrtc.net.NetStatInfo;
import com.netease.nrtc.net.auth_result;
import com.netease.nrtc.net.net_config;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.voice.codecs.CodecFactory;
import com.netease.nrtc.voice.coding.AudioCodec;
import com.netease.nrtc.voice.device.AudioDeviceParameters;
import com.netease.nrtc.voice.device.AudioRecorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class LoopbackRtcEngine extends IRtcEngine implements NetEngine.NetEventListener {
    private static final Map<Long, LoopbackRtcEngine> engines = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    private final long nativeHandle = handles.incrementAndGet();
    private final IRtcEventHandler handler;
    private final AudioManager audioManager;
    private final SystemMonitor monitor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private NetEngine net;
    private volatile boolean established;
    private long channel;
    volatile int sampleRate;
    volatile int outputChannels;
    AudioCodec codec;

    public LoopbackRtcEngine(Context context, IRtcEventHandler handler) {
        EngineContext.appContext = context.getApplicationContext();
        this.handler = handler;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.monitor = new SystemMonitor(EngineContext.appContext);
        engines.put(nativeHandle, this);
    }

    /** Where AudioDeviceParameters hands the device's parameters to the native engine. */
    public static void cacheAudioParameters(int sampleRate, int outputChannels, int inputChannels,
                                            boolean lowLatencyOutput, boolean lowLatencyInput, boolean proAudio,
                                            int outputBufferSize, int inputBufferSize, boolean openSlesDisabled,
                                            long nativePointer) {
        LoopbackRtcEngine engine = engines.get(nativePointer);
        if (engine != null) {
            engine.sampleRate = sampleRate;
            engine.outputChannels = outputChannels;
        }
    }

    @Override
    public void setParameters(RtcParameters parameters) {
        // the settings concern the media, which this engine doesn't carry
    }

    @Override
    public synchronized int joinChannel(RtcConfig config, long channelCallback) {
        if (net != null) {
            return -1;
        }
        new AudioDeviceParameters(nativeHandle);
        codec = CodecFactory.createCodec(CodecFactory.selectCodecId(sampleRate >= 16000), sampleRate,
                outputChannels == 2, false, true);
        net = new NetEngine(this);
        net_config login = new net_config();
        login.channel = config.channel;
        login.user_id = config.userId;
        login.user_type = config.userType;
        login.peer_user_type = config.peerUserType;
        login.proxy = config.proxy;
        login.turn = config.turn;
        login.token = config.encryptToken;
        login.encrypt_type = config.encrypt_type;
        login.p2p = config.p2p;
        channel = config.channel;
        established = false;
        if (!net.init() || !net.login(login)) {
            net.dispose();
            net = null;
            return -1;
        }
        return 0;
    }

    @Override
    public synchronized void leaveChannel() {
        monitor.stop();
        if (net != null) {
            net.logout(0, 0, 0);
        }
    }

    @Override
    public synchronized void dispose() {
        if (net != null) {
            net.dispose();
            net = null;
        }
        engines.remove(nativeHandle);
    }

    @Override
    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    @Override
    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        AudioRecorder.setMicrophoneMute2(mute);
    }

    @Override
    public boolean localAudioStreamMuted() {
        return AudioRecorder.isMicrophoneMuted();
    }

    // ---- the net layer's events, on its worker thread

    @Override
    public void onLoginResult(final auth_result authResult) {
        final int code = authResult == null ? -1 : authResult.code;
        if (code == 200) {
            monitor.start();
        }
        main.post(() -> handler.onJoinedChannel(code, String.valueOf(channel), null, 0));
    }

    @Override
    public void onUserJoin(final long id, user_info info) {
        final boolean first = !established;
        established = true;
        main.post(() -> {
            handler.onUserJoined(id);
            if (first) {
                handler.onCallEstablished();
            }
        });
    }

    @Override
    public void onUserLeave(final long id, final int event) {
        // A member's leave is reported with a newly built RtcStats made with no arguments, not
        // with statistics gathered over the call as the native engine reports them.
        main.post(() -> handler.onUserLeave(id, new RtcStats(), event));
    }

    @Override
    public void onServerDisconnected(final int code) {
        main.post(() -> handler.onDisconnectServer(code));
    }

    @Override
    public void onProtocolIncompatible(final int code) {
        main.post(() -> handler.onProtocolIncompatible(code));
    }

    @Override
    public void onLogoutFinish() {
        // The end of the leave likewise hands over a newly built SessionStats rather than figures
        // gathered during the session, as the native engine does.
        main.post(() -> handler.onLeaveChannel(new SessionStats()));
    }

    @Override
    public void onLiveState(int liveState) {
    }

    @Override
    public void onConnected(rtc_parameter parameter) {
    }

    @Override
    public void onRequestIFrame(long id) {
    }

    @Override
    public void onForceIFrame() {
    }

    @Override
    public void onVideoRecv(byte[] data, long timestamp, int videoType, int type) {
    }

    @Override
    public void onAudioRecv(byte[] data, long timestamp, int codeType, int type) {
    }

    @Override
    public void onPeerDisconnected() {
    }

    @Override
    public void onNetStateChange(long id, int type, NetStatInfo netStatInfo) {
    }

    @Override
    public void onOtherNetChange(int status) {
    }

    @Override
    public void onSendFrequencyChange(int frequency) {
    }

    @Override
    public void onVideoSendRate(int bitrate, int fps, float scale) {
    }

    @Override
    public void onAudioSendRate(int bitrate) {
    }

    @Override
    public void onAppNotify(byte[] data, long timestamp) {
    }

    @Override
    public void onP2pState(int state) {
    }

    @Override
    public void onVideoDropFrame(int type, int dropType) {
    }
}
