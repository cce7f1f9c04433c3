/*
 * Wraps a native playback engine behind the player API. setDataSource classifies the address, and
 * for an .idx index it downloads and parses a list of per-definition URLs. prepareAsync can ask a
 * GSLB service for CDN addresses and buffering parameters, applies options, and hands the chosen
 * URL to NEMediaPlayerEngine. Native callbacks enter through the static postNativeEvent and become
 * Messages for EventHandler, which updates shared state (prepared, video size, buffering flags)
 * and notifies listeners; failures go through handleError, which tries remaining CDN nodes before
 * prepare and otherwise reports. Self-rescheduling runnables poll statistics, tune buffers and
 * report timestamps until release sets released; the expected order is construct, setDataSource,
 * set a display, prepareAsync, start, release.
 */
package com.netease.neliveplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.misc.PlayInfo;
import com.netease.neliveplayer.proxy.decryption.DecryptionKeyHelper;
import com.netease.neliveplayer.proxy.device.DeviceInfoCollector;
import com.netease.neliveplayer.proxy.dc.sdk.DCClient;
import com.netease.neliveplayer.proxy.dc.sdk.model.ProductInfo;
import com.netease.neliveplayer.proxy.dc.sdk.model.SDKOptions;
import com.netease.neliveplayer.proxy.e.StatsLogSession;
import com.netease.neliveplayer.proxy.e.a.StatsLogDatabase;
import com.netease.neliveplayer.proxy.e.a.StatsLogRecord;
import com.netease.neliveplayer.proxy.statistics.StatisticsReporter;
import com.netease.neliveplayer.proxy.gslb.GslbManager;
import com.netease.neliveplayer.proxy.gslb.GslbResponseCallback;
import com.netease.neliveplayer.proxy.gslb.GslbRequest;
import com.netease.neliveplayer.proxy.gslb.GslbRequestRunner;
import com.netease.neliveplayer.proxy.gslb.GslbResult;
import com.netease.neliveplayer.proxy.gslb.NEGslbOutParam;
import com.netease.neliveplayer.proxy.gslb.SdkParams;
import com.netease.neliveplayer.proxy.gslb.ServerChooser;
import com.netease.neliveplayer.sdk.NECallback;
import com.netease.neliveplayer.sdk.NEDefinitionData;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NEMediaInfo;
import com.netease.neliveplayer.util.CallbackHelper;
import com.netease.neliveplayer.util.LibraryLoader;
import com.netease.neliveplayer.util.a.CrashHandler;
import com.netease.neliveplayer.util.a.LoggingCrashHandler;
import com.netease.neliveplayer.util.log.DebugLog2;
import com.netease.neliveplayer.util.log.Logger;
import com.netease.neliveplayer.util.c.UrlHasher;
import com.netease.neliveplayer.util.d.ThreadManager;
import com.netease.neliveplayer.util.d.ThreadPoolHolder;
import com.netease.neliveplayer.util.storage.StorageManager;
import com.netease.neliveplayer.util.storage.StoragePaths;
import com.netease.neliveplayer.util.storage.StorageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class NEMediaPlayerImpl extends BaseMediaPlayer implements NEMediaPlayerEngine.EngineListener {
    /**
     * Self-rescheduling task on the shared pool handler: once a second it asks the engine to
     * adjust its buffer size, and it stops when released is set. It is first posted from the
     * MEDIA_PREPARED case when gslbEnabled is true. cancelStatistics removes it, and so does
     * release, which clears every task queued on that handler.
     */
    private Runnable bufferSizeRunnable = new Runnable() {
        @Override
        public void run() {
            if (released)
                return;
            mediaEngine.adjustBufferSize();
            ThreadPoolHolder.getInstance().handler.postDelayed(bufferSizeRunnable, 1000);
        }
    };
    /**
     * Down-tactic value copied from the GSLB reply (flushBufferDurationH) in applyDownTactics.
     * prepareAsync passes the buffer parameter set to the engine only when this lies within
     * 10000..60000 and every other range check also passes.
     */
    private int bufferTimeoutMs;
    /**
     * Key bytes passed to every mediaEngine.prepareAsync call: the first prepare, a CDN fallback
     * and the replay after a decode error. It is set by prepareAsyncWithDecryptionKey and stays
     * null otherwise.
     */
    byte[] decryptionKey;

    /**
     * Optional hook that onNativeInvoke2 consults before anything else; when it returns true, the
     * native request is reported as handled without being examined.
     */
    public interface NativeInvokeGate {
        boolean shouldSkipNativeInvoke();
    }

    /**
     * Source of the replacement URL for the segment request handled in onNativeInvoke2; a null
     * result there is turned into a RuntimeException.
     */
    public interface UrlProvider {
        String nextUrl();
    }

    /**
     * Fallback that selectNativeCodec uses when no codecSelector is set. It walks the platform
     * MediaCodecList and keeps decoders whose supported types match the requested MIME type
     * case-insensitively. Each match is scored through CodecRank.rank, and the name of the
     * best-scoring codec is returned, or null when none is acceptable.
     */
    public static final class DefaultCodecSelector implements CodecSelector {
        public static final DefaultCodecSelector
                instance = new DefaultCodecSelector();

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public String selectCodec(String mimeType, int profile, int level) {
            // MediaCodecList queries need API 16, so older devices get null and no platform codec
            // is named.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                return null;

            if (TextUtils.isEmpty(mimeType))
                return null;

            Logger.info("NEMediaPlayer", String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mimeType, profile, level));

            ArrayList<CodecRank> rankedCodecs = new ArrayList<CodecRank>();

            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; ++i) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                Logger.debug("NEMediaPlayer", String.format(Locale.US, "  found codec: %s", codecInfo.getName()));

                // Only decoders can be candidates, so encoders are skipped.
                if (codecInfo.isEncoder())
                    continue;

                String[] types = codecInfo.getSupportedTypes();
                if (types == null)
                    continue;

                for (String type : types ) {
                    if (TextUtils.isEmpty(type))
                        continue;

                    Logger.debug("NEMediaPlayer", String.format(Locale.US, "    mime: %s", type));
                    if (!type.equalsIgnoreCase(mimeType))
                        continue;

                    // A null rank means CodecRank refused this codec for the MIME type, so it does
                    // not become a candidate.
                    CodecRank rank = CodecRank.rank(codecInfo, mimeType);
                    if (rank == null)
                        continue;

                    rankedCodecs.add(rank);
                    Logger.info("NEMediaPlayer", String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(), rank.rank));
                    rank.bindMime(mimeType);
                }
            }

            if (rankedCodecs.isEmpty())
                return null;

            // Linear search for the maximum rank. Only a strictly greater rank replaces the
            // current pick, so on a tie the codec listed first wins; for example, ranks 600, 800
            // and 800 select the second entry.
            CodecRank lastRank = rankedCodecs.get(0);
            for (CodecRank codecRank : rankedCodecs) {
                if (codecRank.rank > lastRank.rank)
                    lastRank = codecRank;
            }

            // Even the best candidate is refused below 600, so a device offering only low-ranked
            // decoders gets null instead of a name.
            if (lastRank.rank < 600) {
                Logger.warn("NEMediaPlayer", String.format(Locale.US, "unaccetable codec: %s", lastRank.codecInfo.getName()));
                return null;
            }

            Logger.info("NEMediaPlayer", String.format(Locale.US, "selected codec: %s rank=%d", lastRank.codecInfo.getName(), lastRank.rank));
            return lastRank.codecInfo.getName();
        }
    }

    /**
     * Strategy that picks a decoder name for the MIME type, profile and level the native layer
     * asks about; null means no choice.
     */
    public interface CodecSelector {
        String selectCodec(String mimeType, int profile, int level);
    }

    /**
     * Category numbers for the first argument of setOption, which forwards them unchanged to the
     * engine together with the option name and value.
     */
    private final int optionKindOne = 1;
    private final int optionKindTwo = 2;
    private final int optionKindThree = 3;
    private final int optionKindFour = 4;
    // FOURCC pixel format codes: YV12, RG16, RG32
    private final int pixelFormatYv12 = 842094169;
    private final int pixelFormatRgb565 = 909203026;
    private final int pixelFormatRgbx8888 = 842225234;

    /**
     * Application context rather than the caller's context; release sets it to null.
     */
    private Context context;
    /**
     * Address given by the caller, or after an .idx index has loaded, the first URL parsed from
     * it. currentUrl can differ from it once GSLB chooses a CDN node.
     */
    private String dataSource;
    /**
     * Position captured before a definition switch. getCurrentPosition returns it while
     * switchingDefinition is true, so callers see no jump to -1 while the new source prepares.
     */
    private long savedPosition;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    /**
     * Owner of the native player. Nearly every control call is forwarded to it, and it reports raw
     * frames and release completion back through the EngineListener methods.
     */
    NEMediaPlayerEngine mediaEngine;
    /**
     * Delivers native events on the looper chosen in the constructor. It also schedules the
     * buffering timeout, the five-second definition check and the CDN retry, so removing its
     * callbacks cancels all of them.
     */
    private EventHandler eventHandler;

    /**
     * Runs on the constructor's looper and turns native event codes into state changes and
     * listener calls. It holds the player weakly so queued messages do not keep a discarded player
     * alive, and it drops every message once the engine's native handle is 0.
     */
    private static final class EventHandler extends Handler {
        private final WeakReference<NEMediaPlayerImpl> playerRef;

        public EventHandler(NEMediaPlayerImpl player, Looper looper) {
            super(looper);
            this.playerRef = new WeakReference<NEMediaPlayerImpl>(player);
        }

        @Override
        public void handleMessage(final Message msg) {
            final NEMediaPlayerImpl player = playerRef.get();
            // Messages still queued after release or native teardown are discarded here instead of
            // touching an engine that has gone.
            if (player == null || player.mediaEngine == null || player.mediaEngine.getNativeMediaPlayer() == 0) {
                Logger.debug("NEMediaPlayer", "NEMediaPlayer went away with unhandled events in handleMessage");
                return;
            }

            switch (msg.what) {
                // These codes need no action.
                case 0:
                case 3:
                case 99:
                    return;
                // Prepared: prepared is set before getDuration is called, because getDuration
                // returns -1 until then. A non-positive duration turns on gslbEnabled, so streams
                // of unknown length get the tuning loops below even when they do not come from the
                // live host.
                case 1:
                    Logger.info("NEMediaPlayer", "MEDIA_PREPARED");
                    player.prepared = true;
                    if (player.getDuration() <= 0) {
                        player.gslbEnabled = true;
                    }
                    if (player.preparedListener != null) {
                        player.preparedListener.onPrepared(player);
                    }
                    Logger.debug("NEMediaPlayer", "start statistics thread");
                    // statsBuffer has 8 slots, of which statsWindowRunnable reads the first six.
                    // Both loops run on statsHandler: the poll loop is posted first and the window
                    // loop a second later, so the window loop never reads the array before it has
                    // been allocated.
                    player.statsBuffer = new int[8];
                    if (player.statsEnabled) {
                        player.statsHandler.post(player.statsPollRunnable);
                        player.statsHandler.postDelayed(player.statsWindowRunnable, 1000);
                    }
                    if (player.gslbEnabled) {
                        ThreadPoolHolder.getInstance().handler.post(player.jitterAdjustRunnable);
                        ThreadPoolHolder.getInstance().handler.post(player.bufferSizeRunnable);
                    }
                    return;
                // Playback complete: the statistics and tuning loops stop before listeners learn
                // that playback finished.
                case 2:
                    Logger.info("NEMediaPlayer", "MEDIA_PLAYBACK_COMPLETE");
                    if (player.statsEnabled) {
                        player.cancelStatistics();
                    }
                    player.dispatchPlaybackFinished();
                    return;
                // Seek finished; forwarded to the seek listener when one is set.
                case 4:
                    if (player.seekCompleteListener != null) {
                        player.seekCompleteListener.onSeekComplete(player);
                    }
                    return;
                // Display size from the native layer. It is dispatched together with the decoded
                // size last reported by code 10001, which stays 0 until that code arrives.
                case 5:
                    Logger.info("NEMediaPlayer", "MEDIA_SET_VIDEO_SIZE: w = " + msg.arg1 + " h = " + msg.arg2);
                    player.videoWidth = msg.arg1;
                    player.videoHeight = msg.arg2;
                    player.dispatchVideoSize(player.videoWidth, player.videoHeight, player.decodedWidth, player.decodedHeight);
                    return;
                // For live sources and sources on either platform host, each value is appended as
                // text to statsBlockTimes, which the window report and flushStatistics send and
                // then clear. sampleValue keeps only the latest value.
                case 6:
                    if (player.liveStream) {
                        player.sampleValue = msg.arg1;
                        if (player.statsBlockTimes == null) {
                            player.statsBlockTimes = new ArrayList<String>();
                        }
                        player.statsBlockTimes.add(Integer.toString(player.sampleValue));
                    }
                    return;
                // Errors are logged here and all of their handling is left to handleError.
                case 100:
                    Logger.info("NEMediaPlayer", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    player.handleError(msg.arg1, msg.arg2);
                    return;
                // Informational codes carry their kind in arg1.
                case 200:
                    if (msg.arg1 == 3) {
                        Logger.info("NEMediaPlayer", "NELP_FIRST_VIDEO_RENDERED");
                        // A definition switch counts as complete at the first rendered video frame
                        // of the new source. The caller's callback succeeds, and
                        // getCurrentPosition stops returning savedPosition.
                        if (player.switchingDefinition) {
                            NECallback<Void> callback = player.definitionCallback;
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                            player.switchingDefinition = false;
                        }
                        player.dispatchInfo(msg.arg1, msg.arg2);
                    } else if (msg.arg1 == 10002) {
                        Logger.info("NEMediaPlayer", "NELP_FIRST_AUDIO_RENDERED");
                        player.dispatchInfo(msg.arg1, msg.arg2);

                    } else if (msg.arg1 == 701) {
                        // Buffering start arms three things: a timeout that reports an error if
                        // buffering has not ended within playbackTimeoutMs, a five-second check
                        // that may drop to the lowest definition, and a one-second delay before
                        // listeners hear of the stall. A stall that ends within a second therefore
                        // produces neither a start notice nor an end notice.
                        Logger.info("NEMediaPlayer", "MEDIA_INFO_BUFFERING_START");
                        player.bufferingNotified.set(false);
                        player.bufferingEnded = false;
                        // With the default playbackTimeoutMs of 15000 the timeout fires 15 s after
                        // buffering starts; after setPlaybackTimeout(5) it fires after 10000 ms.
                        player.timeoutRunnable = new TimeoutRunnable(player, msg);
                        player.eventHandler.postDelayed(player.timeoutRunnable, player.playbackTimeoutMs);
                        if (player.playInfoList != null && player.playInfoList.size() > 0) {
                            // Five seconds later, if buffering still has not ended, info 801 is
                            // sent and an automatic move to the lowest definition is considered.
                            player.eventHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!player.bufferingEnded) {
                                        if (player.playInfoList != null && player.playInfoList.size() > 0) {
                                            player.dispatchInfo(801, 0);
                                            // Finds the entry with the smallest definition type
                                            // value, keeping the earlier index on a tie; for
                                            // example, types 2, 0 and 1 select index 1.
                                            int minIndex = 0;
                                            for (int i = 1; i < player.playInfoList.size(); ++i) {
                                                if (player.playInfoList.get(i).getDefinitionType() < player.playInfoList.get(minIndex).getDefinitionType())
                                                    minIndex = i;
                                            }
                                            NEDefinitionData.DefinitionType type = NEDefinitionData.DefinitionType.typeOfValue(player.playInfoList.get(minIndex).getDefinitionType());
                                            // No switch happens when that URL is already playing,
                                            // while another switch is pending, or when automatic
                                            // switching is off; info 801 has been sent in every
                                            // case.
                                            if (player.dataSource != null && player.dataSource.equals(player.playInfoList.get(minIndex).getUrl())) {
                                                Logger.info("NEMediaPlayer", "AutoSwitchDefinition:mDataSource equals sd url,not switch");
                                            } else if (player.switchingDefinition) {
                                                Logger.info("NEMediaPlayer", "AutoSwitchDefinition:in switch definition,not switch");
                                            } else if (player.autoSwitchDefinition) {
                                                // Passing false means a missing URL raises no
                                                // definitionCallback error. The definition listener
                                                // is told which type was chosen.
                                                player.switchDefinitionInternal(type, false);
                                                if (player.definitionListener != null) {
                                                    player.definitionListener.onAutoSwitchDefinition(type);
                                                }
                                            }
                                        }
                                    }
                                }
                            }, 5000);
                        }
                        // A separate thread waits up to one second on bufferLock, and the
                        // buffering-end branch can wake it early. Whichever side first flips
                        // bufferingNotified decides the outcome: if this thread wins, listeners
                        // get 701 on the event looper and the later end is reported as 702; if the
                        // end comes first, neither notice is sent.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (player.bufferLock) {
                                        player.bufferLock.wait(1000);
                                        if (!player.bufferingNotified.getAndSet(true)) {
                                            // bufferingStarted lets resetForNewUrl send a matching
                                            // 702 if the source is switched while listeners
                                            // believe buffering is in progress.
                                            player.bufferingStarted = true;
                                            player.eventHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    player.dispatchInfo(701, msg.arg2);
                                                }
                                            });
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    } else if (msg.arg1 == 702) {
                        // Buffering end: bufferingEnded is set first, so the pending timeout and
                        // the five-second definition check see that the stall is over.
                        Logger.info("NEMediaPlayer", "MEDIA_INFO_BUFFERING_END");
                        player.bufferingEnded = true;
                        if (player.timeoutRunnable != null) {
                            player.eventHandler.removeCallbacks(player.timeoutRunnable);
                            player.timeoutRunnable = null;
                        }
                        // The getAndSet under bufferLock pairs with the waiting thread. 702 is
                        // forwarded only if that thread already announced 701, and notify wakes
                        // the thread so it stops waiting.
                        synchronized (player.bufferLock) {
                            if (player.bufferingNotified.getAndSet(true)) {
                                player.dispatchInfo(msg.arg1, msg.arg2);
                            }
                            player.bufferLock.notify();
                        }

                    }
                    return;
                // Startup timings from the native layer (codes 405 to 408) are kept here for the
                // connection status report in statsSendRunnable.
                case 405:
                    Logger.info("NEMediaPlayer", "media net connect duration = " + msg.arg1);
                    player.netConnectDurationMs = msg.arg1;
                    return;
                case 406:
                    Logger.info("NEMediaPlayer", "media parse stream duration = " + msg.arg1);
                    player.parseStreamDurationMs = msg.arg1;
                    return;
                case 407:
                    Logger.info("NEMediaPlayer", "media receive first pkt duration = " + msg.arg1);
                    player.firstPktDurationMs = msg.arg1;
                    return;
                case 408:
                    // First-screen time adds prepareDurationMs (the GSLB lookup and setup time
                    // measured in prepareAsync) to the native value; for example, a native 300
                    // plus 120 gives 420. For live sources with statistics configured, a status
                    // report of type 1 is sent.
                    Logger.info("NEMediaPlayer", "media render first frame duration = " + msg.arg1 + " first screen duration = " + msg.arg2);
                    player.firstPicRenderDurationMs = msg.arg1;
                    player.firstScreenDurationMs = msg.arg2 + (int) player.prepareDurationMs;
                    Logger.info("NEMediaPlayer", "mFirstRenderDuration = " + player.firstScreenDurationMs);
                    if (player.liveStream && SdkContext.getConfig().statsEnabled) {
                        player.startConnStatusThread(1);
                    }
                    return;

                 /**
                 * video stream error (moov not found)
                 * */
                case 800:
                    // Statistics stop only when they have started, which happens at
                    // MEDIA_PREPARED; the parse-error listener is then told.
                    Logger.error("NEMediaPlayer", "MEDIA_VIDEO_PARSE_ERROR");
                    if (player.statsEnabled && player.prepared) {
                        player.cancelStatistics();
                    }
                    if (player.videoParseErrorListener != null) {
                        player.videoParseErrorListener.onVideoParseError(player);
                    }
                    break;

                case 801:
                    // After a decode error the player is reset and prepared again on currentUrl,
                    // with the surface and key attached again. Sources under gslbEnabled (live or
                    // of unknown duration) restart at 0; others restart at the current position
                    // through seek-at-start. Hardware decoding is requested again when it was on.
                    Logger.error("NEMediaPlayer", "MEDIA_VIDEO_DECODE_ERROR,reset and replay");
                    long seekPosition = !player.gslbEnabled ? player.getCurrentPosition() : 0;
                    player.reset();
                    player.setOption(4, "seek-at-start", seekPosition);
                    if (player.hardwareDecoding)
                        player.setOption(4, "mediacodec", 1);
                    try {
                        if (player.currentUrl.contains(".flv"))
                            player.mediaEngine.setFormat("flv");
                        player.mediaEngine.setDataSource(player.currentUrl, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    player.mediaEngine.setSurface(player.surface);
                    player.mediaEngine.prepareAsync(player.decryptionKey);
                    break;
                case 1001:
                    // Reports whether the native layer actually uses hardware decoding, replacing
                    // the value requested through setHardwareDecoder. The result is also stored in
                    // the static StatisticsReporter field that reports read.
                    player.hardwareDecoding = (msg.arg1 == 1);
                    Logger.info("NEMediaPlayer", "mMediaCodecOn = " + player.hardwareDecoding);
                    if (player.statsReporter == null) {
                        player.statsReporter = new StatisticsReporter();
                    }
                    if (player.statsReporter != null) {
                        StatisticsReporter.hardwareDecode = player.hardwareDecoding;
                    }
                    return;
                case 10001:
                    // Decoded frame size, dispatched together with the display size from code 5.
                    player.decodedWidth = msg.arg1;
                    player.decodedHeight = msg.arg2;
                    player.dispatchVideoSize(player.videoWidth, player.videoHeight, player.decodedWidth, player.decodedHeight);
                    return;
                case 11001:
                    // Only logged; code 11002 is forwarded to info listeners as is.
                    Logger.info("NEMediaPlayer", "first render duration = " + msg.arg1);
                    return;
                case 11002:
                    player.dispatchInfo(msg.arg1, msg.arg2);
                    return;
                default:
                    Logger.error("NEMediaPlayer", "Unknown message type " + msg.what);
                    return;
            }
        }
    }

    /**
     * Does nothing and does not call the inherited finalize, so resources are freed only through
     * release.
     */
    @Override
    protected final void finalize() throws Throwable {
    }

    /**
     * Request id from the GSLB reply. It is reported to statistics as requestId, or as "unknown"
     * when null.
     */
    private String gslbRequestId;
    /**
     * rtmpSource and httpSource are set by setDataSource from the address prefix. They gate the
     * GSLB lookup and decide which native timeout setPlaybackTimeout sets; an address with neither
     * prefix keeps the previous values.
     */
    private boolean rtmpSource;
    private boolean httpSource;
    /**
     * Filled by the GSLB response callback during prepareAsync. Its cdnUrls list is consumed from
     * the front, one node per attempt.
     */
    private NEGslbOutParam gslbOutParam;
    private UrlProvider urlProvider;
    private NativeInvokeGate nativeInvokeGate;
    private CodecSelector codecSelector;
    /**
     * When true, a stall that lasts five seconds moves playback to the lowest definition in
     * playInfoList.
     */
    private boolean autoSwitchDefinition = false;
    /**
     * Pending buffering timeout, kept so the buffering-end branch can remove it.
     */
    private TimeoutRunnable timeoutRunnable;
    /**
     * Per-definition URLs parsed from an .idx index; the list stays empty for plain addresses. The
     * download task on the pool thread writes it, and the caller and event threads read it.
     */
    private List<PlayInfo> playInfoList;
    /**
     * Lets loadPlayInfoIndex wait up to 3 s for the download task, which notifies from its finally
     * block after success or failure.
     */
    private final Object indexLock = new Object();
    /**
     * Log session that records the URL and, when the GSLB reply allows, uploads the log at
     * release.
     */
    private StatsLogSession statsLogSession;
    private int decodedWidth;
    private int decodedHeight;
    private final int eventCode10003 = 10003;
    private final int eventCode20001 = 20001;
    private final int eventCode20002 = 20002;
    private final int eventCode20003 = 20003;
    private final int eventCode20004 = 20004;
    private final int stateZero = 0;
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int eventCode20005 = 20005;
    private final int eventCode20006 = 20006;
    private final int eventCode20007 = 20007;
    private final int eventCode20008 = 20008;
    private final int eventCode20009 = 20009;
    private final int eventCode20010 = 20010;


    /**
     * Sets up process-wide state before the engine exists. This covers a new SdkContext holding
     * the application context, storage directories, the DCClient, a crash handler installed as the
     * default uncaught-exception handler, and the three native libraries, which must be loaded
     * before NEMediaPlayerEngine is created. Every construction replaces SdkContext.instance, so
     * the most recently created player's context is the one held there.
     */
    public NEMediaPlayerImpl(Context context) {
        super();
        playInfoList = new ArrayList<>();
        this.context = context.getApplicationContext();
        Logger.info("NEMediaPlayer", "initPlayer ");
        // Creation time in milliseconds as text; later reported as createTime.
        sessionId = Long.toString(System.currentTimeMillis());

        SdkContext.instance = new SdkContext();
        SdkContext.instance.context = this.context.getApplicationContext();
        Context appContext = SdkContext.instance.context;
        StorageManager storageManager = StorageManager.getInstance();
        storageManager.context = appContext;
        storageManager.storageState = StorageManager.checkStorage(appContext);
        String customRootPath = null;
        if (!TextUtils.isEmpty(customRootPath)) {
            File rootDir = new File(customRootPath);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            if (rootDir.exists() && !rootDir.isFile()) {
                storageManager.rootPath = customRootPath;
                if (!customRootPath.endsWith("/")) {
                    storageManager.rootPath = customRootPath + "/";
                }
            }
        }
        // The default storage root is a folder named after the package under external storage,
        // ending in a slash so file names can be appended to it.
        if (TextUtils.isEmpty(storageManager.rootPath)) {
            storageManager.rootPath = Environment.getExternalStorageDirectory().getPath() + "/" + appContext.getPackageName() + "/";
        }
        storageManager.initDirectories();

        SDKOptions options = new SDKOptions();
        options.outputLog = "rel".equals("dev");
        DCClient.init(SdkContext.instance.context, new ProductInfo("nrtc_player", null, "v1.5.0"), options);
        CrashHandler crashHandler = CrashHandler.getInstance();
        // release later restores crashHandler.defaultHandler as the default handler and clears the
        // singleton.
        Thread.setDefaultUncaughtExceptionHandler(new LoggingCrashHandler(crashHandler, this.context));

        LibraryLoader.load("nelpengine");
        LibraryLoader.load("nelprender");
        LibraryLoader.load("neliveplayer");

        // Events are delivered on the calling thread when it has a looper, and otherwise on the
        // main thread. With neither looper, eventHandler stays null and postNativeEvent drops
        // events.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }

        // statsHandler exists only when statistics are configured; statsEnabled, which guards its
        // use, can only become true under the same setting.
        if (SdkContext.getConfig().statsEnabled) {
            statsHandler = ThreadManager.getInstance().getHandler("StatisticsHandler");
        }

        mediaEngine = new NEMediaPlayerEngine(this);
        boolean isDebug = "rel".equals("dev");
        int logLevel = isDebug ? 2 : 4;
        statsLogSession = new StatsLogSession(logLevel);
        // The same level goes to both the log session and the engine.
        mediaEngine.setLogLevel(logLevel);

        if (SdkContext.getConfig().statsEnabled) {
            // The location is fetched on the Default thread rather than the caller's, for later
            // use in the status report.
            ThreadManager.getInstance().getHandler("Default").post(new Runnable() {
                @Override
                public void run() {
                    location = DeviceInfoCollector.DeviceInfoHolder.instance.fetchLocation();
                }
            });
        }
    }
    /**
     * Callback of the definition switch the caller started; it is told of success at the first
     * rendered frame and of errors in handleError.
     */
    private NECallback<Void> definitionCallback;
    /**
     * Every self-rescheduling runnable reads this on other threads and stops when it is set;
     * volatile so a release on the caller thread becomes visible there. prepareAsync clears it
     * again.
     */
    private volatile boolean released = false;

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // The holder is kept so resets and definition switches can fetch its current Surface
        // again; null detaches the output.
        Logger.info("NEMediaPlayer", "setDisplay: " + (surfaceHolder == null ? "null" : Integer.toHexString(surfaceHolder.hashCode())));
        this.surfaceHolder = surfaceHolder;
        if (surfaceHolder != null)
            surface = surfaceHolder.getSurface();
        else
            surface = null;
        if (mediaEngine != null)
            mediaEngine.setSurface(surface);
        Logger.info("NEMediaPlayer", "mSurface: " + (surface == null ? "null" : Integer.toHexString(surface.hashCode())) + " mMPEngine:" + (mediaEngine == null ? "null" : Integer.toHexString(mediaEngine.hashCode())));
    }

    @Override
    public void setSurface(Surface surface) {
        Logger.info("NEMediaPlayer", "setSurface: " + (surface == null ? "null" : Integer.toHexString(surface.hashCode())));
        this.surface = surface;
        mediaEngine.setSurface(surface);
    }

    @Override
    public boolean setDataSource(String str) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Logger.info("NEMediaPlayer", "setDataSource path: " + str);
        if (str == null) {
            Logger.error("NEMediaPlayer", "path is null");
            return false;
        } else if (str.contains(".live.media.example") && str.startsWith("rtmp")) {
            String substring = str.substring(7, 8);
            if (substring != null && substring.equals("p")) {
                Logger.error("NEMediaPlayer", "path is push url,please use pull url");
                return false;
            }
        }

        this.dataSource = str;
        this.currentUrl = this.dataSource;
        // An .idx address blocks this call for up to 3 s while the index loads. On success,
        // dataSource and currentUrl point to the first listed URL, so the checks below see the
        // media address; on failure they still hold the index address.
        if (this.dataSource.endsWith(".idx")) {
            loadPlayInfoIndex(str);

        } else {
            this.dataSource = str;
            this.currentUrl = this.dataSource;
        }

        if (this.dataSource.startsWith("rtmp")) {
            this.rtmpSource = true;
            this.httpSource = false;
        } else if (this.dataSource.startsWith("http") || this.dataSource.startsWith("https")) {
            this.rtmpSource = false;
            this.httpSource = true;
        }

        // liveStream is set for either host suffix, gslbEnabled only for the live host. Neither is
        // cleared here; only resetPlayerState and release clear them.
        if (this.dataSource.contains(".live.media.example") || this.dataSource.contains(".vod.media.example"))
            this.liveStream = true;
        if (this.dataSource.contains(".live.media.example"))
            this.gslbEnabled = true;

        // The URL is also recorded in the log session, and release uploads the log only when this
        // recorded URL is non-empty.
        if (statsLogSession != null) {
            StatsLogSession session = statsLogSession;
            String url = this.dataSource;
            try {
                session.logInfo.put("url", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Downloads the index on the shared pool thread into a file named by a hash of its URL, has
     * the engine parse it into PlayInfo entries, and waits on indexLock for at most 3 s. If the
     * list is filled by then, the first entry becomes the current source and the definition
     * listener gets one NEDefinitionData per entry, with the first marked in use. A timeout or
     * failure only logs.
     */
    private void loadPlayInfoIndex(final String idxUrl) {
        try {
            ThreadPoolHolder.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(idxUrl).openConnection();
                        connection.setRequestProperty("Charset", "UTF-8");
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(5000);
                        int responseCode = connection.getResponseCode();
                        if (responseCode == 200) {
                            InputStream is = connection.getInputStream();
                            if (is != null) {
                                // Makes sure the storage directory exists before the file is
                                // created in it.
                                StorageManager.getInstance().prepareDirectory();

                                File file = new File(StoragePaths.getPath(StorageType.TYPE_FILE) + UrlHasher.hash(idxUrl) + ".idx");
                                FileOutputStream fis = new FileOutputStream(file);
                                byte[] buf = new byte[1024];
                                int len;//读取的长度
                                while ((len = is.read(buf)) != -1) {
                                    //将读出来的内容写到文件里
                                    fis.write(buf, 0, len);
                                }
                                fis.flush();//刷新
                                fis.close();
                                connection.disconnect();
                                // The engine parses from a file path, which is why the body is
                                // written to disk first.
                                ArrayList<PlayInfo> result = mediaEngine.parsePlayInfoList(file.getAbsolutePath());
                                // Clearing before adding means a second index load replaces the
                                // earlier entries instead of appending to them.
                                playInfoList.clear();
                                playInfoList.addAll(result);
                            }
                        } else {
                            Logger.error("NEMediaPlayer", "HttpURLConnection responseCode->" + responseCode);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // notify sits in finally so the waiting caller returns early on errors as
                        // well as on success.
                        synchronized (indexLock) {
                            indexLock.notify();
                        }

                    }


                }
            });

            synchronized (indexLock) {
                indexLock.wait(3000);
            }
            // Only the list's contents are checked; a wait that ended by timeout is handled the
            // same as an empty index.
            if (playInfoList != null && playInfoList.size() > 0) {
                List<NEDefinitionData> neDefinitionData = new ArrayList<>();
                for (PlayInfo playInfo : playInfoList) {
                    NEDefinitionData data = new NEDefinitionData();
                    data.definitionType = NEDefinitionData.DefinitionType.typeOfValue(playInfo.getDefinitionType());
                    neDefinitionData.add(data);
                    Logger.info("NEMediaPlayer", "PlayInfo-> " + playInfo);
                }
                // The first parsed entry is the one that plays, so it is the one marked in use.
                neDefinitionData.get(0).isUse = true;
                Logger.info("NEMediaPlayer", "NEPlayInfo->  definitionType=" + neDefinitionData.get(0).definitionType + " isUse=" + neDefinitionData.get(0).isUse);
                dataSource = playInfoList.get(0).getUrl();
                currentUrl = dataSource;
                if (definitionListener != null) {
                    definitionListener.onParseDefinition(neDefinitionData);
                }
            } else {
                Logger.error("NEMediaPlayer", "error,the path list in document is empty. ");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    @Override
    public String getDataSource() {
        Logger.info("NEMediaPlayer", "getDataSource ");
        return this.dataSource;
    }


    /**
     * Startup timings in milliseconds, from native codes 405 to 408 and from prepareAsync. All
     * start at 0 and are sent as text by statsSendRunnable.
     */
    private int netConnectDurationMs = 0;
    private int parseStreamDurationMs = 0;
    private int firstPktDurationMs = 0;
    private int firstPicRenderDurationMs = 0;
    private int gslbDurationMs = 0;
    private int firstScreenDurationMs = 0;
    /**
     * Set by resetForNewUrl so onReleaseSuccess does not broadcast for that internal reset;
     * release clears it.
     */
    private boolean releasing;
    /**
     * True once listeners have been told buffering started (701), so a source switch can send the
     * matching 702.
     */
    private boolean bufferingStarted;
    /**
     * Toggled by onReleaseSuccess so that only every other release notice broadcasts; prepareAsync
     * clears it.
     */
    private boolean sentReleaseNotice = false;

    @Override
    public void prepareAsync() throws IllegalStateException {
        Logger.info("NEMediaPlayer", "prepareAsync");
        long gslbStart = System.currentTimeMillis();
        released = false;
        sentReleaseNotice = false;

        // GSLB runs only for rtmp or http sources and only when the global config enables it;
        // otherwise currentUrl stays the address from setDataSource.
        if (dataSource != null && (rtmpSource || httpSource) && SdkContext.getConfig().gslbEnabled) {
            String sourceUrl = dataSource;
            gslbOutParam = new NEGslbOutParam();
            GslbManager gslbManager = new GslbManager();
            NEGslbOutParam outParam = gslbOutParam;
            // gslbHostIp comes from the lookup started by the static initializer and is null until
            // that lookup finishes, or if it failed.
            String hostIp = gslbHostIp;
            gslbManager.outParam = outParam;
            gslbManager.outParam.appUrl = sourceUrl;
            JSONObject request = new JSONObject();
            JSONObject sdkParams = SdkParams.buildRequestParams(sourceUrl);
            try {
                request.put("pullUrl", sourceUrl);
                request.put("version", "v1.5.0" + "-android");
                request.put("sdkParas", sdkParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (hostIp != null) {
                // the resolved address in place of the host name; the rest of the address (a port) stays
                GslbManager.gslbUrl = GslbManager.gslbUrl.replace(GslbManager.gslbHost, hostIp);
            }
            String gslbUrl = GslbManager.gslbUrl;
            String content = request.toString();
            Logger.info("RES", "Connecting to gslb: " + gslbUrl + "  source url: " + sourceUrl + " content: " + content);
            GslbRequest gslbRequest = new GslbRequest("POST", GslbManager.gslbUrl, content, new GslbResponseCallback(gslbManager));
            // The request runs on its own thread while this thread waits on gslbManager.lock for
            // up to 3 s. getAndSet on responded returns false when the wait ended without a reply,
            // and leaves the flag set either way.
            new Thread(new GslbRequestRunner(gslbRequest)).start();
            try {
                synchronized (gslbManager.lock) {
                    Logger.debug("NEGslbManager", "gslb request wait");
                    gslbManager.lock.wait(3000);
                    if (!gslbManager.responded.getAndSet(true)) {
                        Logger.info("NEGslbManager", "gslb request wait timeout: 3000");
                    } else {
                        Logger.info("NEGslbManager", "gslb request success.  pullurl: " + gslbManager.outParam.appUrl);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (gslbOutParam != null) {
                gslbRequestId = gslbOutParam.requestId;
                if (gslbOutParam.cdnUrls != null && gslbOutParam.cdnUrls.size() > 0) {
                    // The first CDN node becomes currentUrl and is removed from the list, so
                    // cdnCount counts only the remaining fallbacks. For example, three nodes give
                    // currentUrl from the first and a cdnCount of 2.
                    ServerChooser.ServerNode node = gslbOutParam.cdnUrls.get(0);
                    if (node != null) {
                        currentUrl = node.url;
                        cdnType = node.sourceType.name();
                        gslbOutParam.cdnUrls.remove(0);
                    }
                }

                if (gslbOutParam.cdnUrls != null)
                    cdnCount = gslbOutParam.cdnUrls.size();
                DebugLog2.info("NEMediaPlayer", "NEMediaPlayer set url,cdnCount:" + cdnCount + ",url:" + currentUrl);
            }
        }

        // GSLB time in milliseconds, 0 or close to it when no lookup ran.
        gslbDurationMs = (int) (System.currentTimeMillis() - gslbStart);

        // Options applied on every prepare regardless of source.
        setOption(1, "reconnect", 1);
        setOption(4, "framedrop", 0);
        setOption(2, "skip_loop_filter", 0);
        setOption(4, "mediacodec-handle-resolution-change", 1);
        setOption(4, "enable-accurate-seek", 1);
        // applyGslbTactics runs under the same condition as the lookup; it may set useDownTactics
        // and sendStatsFlag, which the steps below read.
        if (dataSource != null && (rtmpSource || httpSource) && SdkContext.getConfig().gslbEnabled) {
            applyGslbTactics(gslbOutParam);
        }

        // Statistics run for live or platform-hosted sources, and for other sources when the GSLB
        // reply set sendStatsFlag. Each array holds statsWindowSize / statsIntervalSec = 60 / 1 =
        // 60 samples, one per second, and statsIndex restarts at 0.
        if (SdkContext.getConfig().statsEnabled) {
            boolean shouldEnableStats = false;
            if (liveStream) {
                shouldEnableStats = true;
            } else if (!liveStream && sendStatsFlag) {
                shouldEnableStats = true;
            }
            if (shouldEnableStats) {
                Logger.debug("NEMediaPlayer", "set statistics log,isSendStatisticsLog->" + shouldEnableStats);
                statsEnabled = true;
                if (statsEnabled) {
                    if (statsReporter == null) {
                        statsReporter = new StatisticsReporter();
                    }

                    if (statsReporter != null) {
                        statsTimestamps = new long[statsWindowSize / statsIntervalSec];
                        statsValueB = new int[statsWindowSize / statsIntervalSec];
                        statsValueA = new int[statsWindowSize / statsIntervalSec];
                        statsValueC = new int[statsWindowSize / statsIntervalSec];
                        statsValueD = new int[statsWindowSize / statsIntervalSec];
                        statsValueE = new int[statsWindowSize / statsIntervalSec];
                        statsValueF = new int[statsWindowSize / statsIntervalSec];
                        statsBlockTimes = new ArrayList<String>();
                        statsResolutions = new String[statsWindowSize / statsIntervalSec];
                        statsIndex = 0;

                        if (statsReporter != null) {
                            String createTime = sessionId;
                            String strPullurl = currentUrl;
                            String strCdnType = cdnType;
                            String strRequestId = gslbRequestId;
                            String strIsp = DeviceInfoCollector.DeviceInfoHolder.instance.getIsp();
                            String strDeviceId = DeviceInfoCollector.DeviceInfoHolder.instance.getDeviceId();
                            String strNetwork = DeviceInfoCollector.DeviceInfoHolder.instance.getNetworkType();
                            // Eight random numbers joined as text; each part is printed without
                            // padding, so the total length varies.
                            String strSessionId =
                                    Integer.toString(DeviceInfoCollector.randomInt(9999)) +
                                            Integer.toString(DeviceInfoCollector.randomInt(9999)) +
                                            Integer.toString(DeviceInfoCollector.randomInt(9999)) +
                                            Integer.toString(DeviceInfoCollector.randomInt(9999)) +
                                            Integer.toString(DeviceInfoCollector.randomInt(9999)) +
                                            Integer.toString(DeviceInfoCollector.randomInt(9999)) +
                                            Integer.toString(DeviceInfoCollector.randomInt(9999)) +
                                            Integer.toString(DeviceInfoCollector.randomInt(9999));
                            boolean hardwardDecode = hardwareDecoding;
                            // Report identity fields are static, so they are shared by every
                            // StatisticsReporter and overwritten by the next prepare.
                            StatisticsReporter.createTime = createTime;
                            StatisticsReporter.sdkVersion = "v1.5.0-and";
                            StatisticsReporter.pullUrl = strPullurl;
                            StatisticsReporter.cdnType = strCdnType;
                            if (strRequestId == null) {
                                StatisticsReporter.requestId = "unknown";
                            } else {
                                StatisticsReporter.requestId = strRequestId;
                            }
                            StatisticsReporter.isp = strIsp;
                            StatisticsReporter.deviceId = strDeviceId;
                            StatisticsReporter.sessionId = strSessionId;
                            StatisticsReporter.network = strNetwork;
                            StatisticsReporter.hardwareDecode = hardwardDecode;
                        }
                    }
                }
            }
        }
        Logger.info("NEMediaPlayer", "mUseDownTactics = " + this.useDownTactics);
        // Buffer parameters from GSLB apply only when applyDownTactics set useDownTactics. Launch
        // delay and buffer time apply only when the launch delay is below the buffer time, each
        // with its own range check.
        if (this.useDownTactics) {
            if (this.launchDelayMs < this.bufferTimeMs) {
                if (this.launchDelayMs >= 100 && this.launchDelayMs <= 10000) {
                    mediaEngine.setLaunchDelay(this.launchDelayMs);
                }
                if (bufferTimeMs >= 1000 && bufferTimeMs < 20000)
                    mediaEngine.setBufferTime(bufferTimeMs);
            }

            // The full set reaches the engine only when every value is within its range and the
            // first buffer lies between the low and high marks. For example, first 2000, low 1000
            // and high 5000 passes, while a first buffer of 6000 with the same marks is refused
            // and nothing is sent.
            if (firstBufferMs >= 1000 && firstBufferMs <= 10000 &&
                    bufferLowMs >= 1000 && bufferLowMs <= 4000 &&
                    bufferHighMs >= 4000 && bufferHighMs <= 10000 &&
                    reconnectTimeoutMs >= 3000 && reconnectTimeoutMs <= 10000 &&
                    probeTimeoutMs >= 5000 && probeTimeoutMs <= 15000 &&
                    bufferSecsMin >= 5 && bufferSecsMin <= 50 &&
                    bufferSecsMid >= 5 && bufferSecsMid <= 30 &&
                    bufferSecsMax >= 5 && bufferSecsMax <= 30 &&
                    (launchDelayExtraMs == 0 || (launchDelayExtraMs >= 1000 && launchDelayExtraMs <= 10000)) &&
                    bufferTimeoutMs >= 10000 && bufferTimeoutMs <= 60000 &&
                    stallTimeoutMs >= 8000 && stallTimeoutMs <= 30000 &&
                    seekTimeoutMs >= 5000 && seekTimeoutMs <= 20000 &&
                    bufferLowMs < bufferHighMs &&
                    firstBufferMs >= bufferLowMs &&
                    firstBufferMs <= bufferHighMs) {
                mediaEngine.setBufferParam(firstBufferMs, bufferLowMs, bufferHighMs, reconnectTimeoutMs, probeTimeoutMs, bufferSecsMin,
                        bufferSecsMid, bufferSecsMax, launchDelayExtraMs, bufferTimeoutMs, stallTimeoutMs, seekTimeoutMs, tacticParamE, tacticParamF,
                        tacticParamG, tacticParamH, tacticParamI, tacticParamJ, tacticParamK, tacticParamL, tacticParamM, tacticParamN, tacticParamO, tacticParamP, tacticParamQ);

            }
        }

        try {
            // An address containing ".flv" anywhere sets the engine format to flv before the data
            // source is given; the replay and CDN-switch paths do the same.
            if (currentUrl.contains(".flv"))
                mediaEngine.setFormat("flv");
            mediaEngine.setDataSource(currentUrl, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Measured from the start of this call, so it includes the GSLB wait; event 408 adds it to
        // the native first-screen time.
        prepareDurationMs = System.currentTimeMillis() - gslbStart;
        Logger.debug("NEMediaPlayer", "prepareDuration: " + prepareDurationMs);

        // retry with another CDN if the stream is not prepared in time
        if (!prepared) {
            // When the source went through GSLB and fallback nodes remain, a ResumeRunnable is
            // posted to run after 3 s. prepared is normally still false here because the native
            // prepare has not started yet.
            if (gslbEnabled) {
                if (cdnCount > 0) {
                    eventHandler.postDelayed(new ResumeRunnable(this),3000);
                }
            }
        }

        // The native prepare is asynchronous and receives the decryption key, which may be null.
        mediaEngine.prepareAsync(decryptionKey);
    }

    // Falls back to the next CDN address returned by GSLB.
    void switchToNextCdn() {
        reset();
        Logger.info("NEMediaPlayer", "switchUrl");
        //current cdn connect failed,so we use can the next cdn;
        String stringUrl = null;
        if (gslbOutParam != null && gslbOutParam.cdnUrls != null && gslbOutParam.cdnUrls.size() != 0) {
            ServerChooser.ServerNode node = gslbOutParam.cdnUrls.get(0);
            stringUrl = node.url;
            cdnType = node.sourceType.name();
            StatisticsReporter.cdnType = cdnType;
            StatisticsReporter.pullUrl = stringUrl;
            gslbOutParam.cdnUrls.remove(0);
            cdnCount--;
            DebugLog2.info("NEMediaPlayer", "NEMediaPlayer switchUrl,cdnCount:" + cdnCount + ",url:" + stringUrl);
            // The retry gets the original timeout setting back, because stored milliseconds are
            // seconds*1000+5000. The default 15000 ms gives 15 - 5 = 10 s, and a stored 11000
            // gives 6 s; a non-positive result is replaced by 10.
            setPlaybackTimeout(playbackTimeoutMs / 1000 - 5 > 0 ? playbackTimeoutMs / 1000 - 5 : 10);
            try {
                if (stringUrl.contains(".flv")) {
                    mediaEngine.setFormat("flv");
                }
                mediaEngine.setDataSource(stringUrl, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaEngine.setSurface(surface);
            mediaEngine.prepareAsync(decryptionKey);
        } else {
            cdnCount = 0;
            Logger.info("NEMediaPlayer", "switchUrl failed");
        }
    }


    @Override
    public void start() throws IllegalStateException {
        Logger.info("NEMediaPlayer", "start ");
        mediaEngine.start();

    }

    @Override
    public void stop() throws IllegalStateException {
        Logger.info("NEMediaPlayer", "stop ");
        mediaEngine.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        Logger.info("NEMediaPlayer", "pause ");
        mediaEngine.pause();
    }

    @Override
    public int getVideoWidth() {
        Logger.info("NEMediaPlayer", "getVideoWidth");
        // Before prepare this only logs; the field, 0 after a reset, is still returned.
        if (!prepared) {
            Logger.info("NEMediaPlayer", "the player not prepared, please wait!");
        }
        return this.videoWidth;
    }

    @Override
    public int getVideoHeight() {
        Logger.info("NEMediaPlayer", "getVideoHeight");
        if (!prepared) {
            Logger.info("NEMediaPlayer", "the player not prepared, please wait!");
        }
        return this.videoHeight;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        Logger.info("NEMediaPlayer", "seek to : " + msec);
        // The not-prepared check only logs; the seek is forwarded either way.
        if (!prepared) {
            Logger.info("NEMediaPlayer", "the player not prepared, please wait!");
        }
        mediaEngine.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        Logger.info("NEMediaPlayer", "getCurrentPosition");
        // During a definition switch the saved position is returned so the position does not fall
        // to -1 while the new source prepares; otherwise -1 means not prepared.
        if (switchingDefinition) {
            return savedPosition;
        } else {
            if (!prepared) {
                Logger.info("NEMediaPlayer", "the player not prepared, please wait!");
                return -1L;
            }
            long currentPosition = 0L;
            if (prepared) {
                currentPosition = mediaEngine.getCurrentPosition();
            }
            return currentPosition;
        }
    }

    @Override
    public long getDuration() {
        Logger.debug("NEMediaPlayer", "getDuration");
        // -1 before prepare. MEDIA_PREPARED sets prepared before calling this, so its non-positive
        // test sees the engine's value.
        if (!prepared) {
            Logger.info("NEMediaPlayer", "the player not prepared, please wait!");
            return -1L;
        }
        long duration = 0L;
        if (prepared) {
            duration = mediaEngine.getDuration();
            Logger.info("NEMediaPlayer", "media duration : " + duration);
        }
        return duration;
    }

    @Override
    public long getPlayableDuration() {
        Logger.info("NEMediaPlayer", "getPlayableDuration");
        // -1 before prepare, otherwise the engine's playable duration.
        if (!prepared) {
            Logger.info("NEMediaPlayer", "the player not prepared, please wait!");
            return -1;
        }

        long playableDuration = 0;
        if (prepared) {
            playableDuration = mediaEngine.getPlayableDuration();
        }
        return playableDuration;
    }

    @Override
    public void release() {
        Logger.info("NEMediaPlayer", "release player!");
        released = true;
        releasing = false;
        DeviceInfoCollector.DeviceInfoHolder.instance.stopLocationUpdates();
        DCClient.stop();
        clearCallbacks();
        if (statsEnabled) {
            flushStatistics();
        }
        if (realTimeHandler != null) {
            realTimeHandler.removeCallbacksAndMessages(null);
            realTimeHandler = null;
        }
        if (syncTimestampHandler != null) {
            syncTimestampHandler.removeCallbacksAndMessages(null);
            syncTimestampHandler = null;
        }
        // The pool handler is shared, so this also cancels anything else queued there, such as a
        // pending index download or status report.
        ThreadPoolHolder.getInstance().handler.removeCallbacksAndMessages(null);
        eventHandler.removeCallbacksAndMessages(null);
        ThreadManager.getInstance().getHandler("Default").postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaEngine != null) {
                    mediaEngine.release();
                    Logger.info("NEMediaPlayer", "release player,mMPEngine release!");
                }
                if (statsLogSession != null) {
                    StatsLogSession session = statsLogSession;
                    Logger.info("NELogUtils", " uninit: mCurrentLogFileName " + session.currentLogFileName + "#" + session.uploadEnabled);
                    // Upload needs uploadEnabled from the GSLB reply and a URL recorded by
                    // setDataSource.
                    if (session.uploadEnabled && !"".equals(session.logInfo.optString("url"))) {
                        session.uploadLog(session.logInfo, session.currentLogFileName, session.pendingLogs);
                    }
                    if (session.database != null) {
                        StatsLogDatabase database = session.database;
                        if (database.db != null) {
                            database.db.close();
                            database.db = null;
                        }
                        session.database = null;
                    }
                    statsLogSession = null;
                }
            }
        }, 10);

        // Puts back the handler that was the default before construction and drops the singleton,
        // so the next player installs a fresh one.
        CrashHandler crashHandler = CrashHandler.getInstance();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler.defaultHandler);
        crashHandler.defaultHandler = null;
        CrashHandler.instance = null;
        surfaceHolder = null;
        gslbOutParam = null;
        context = null;
        // State flags return to their initial values so a released instance reports not prepared.
        this.prepared = false;
        this.resetInProgress = false;
        this.connStatusType = 0;
        this.liveStream = false;
        this.gslbEnabled = false;
        this.cdnCount = 0;
        this.realTimeIntervalMs = DEFAULT_REAL_TIME_INTERVAL;
    }

    @Override
    public void reset() {
        Logger.info("NEMediaPlayer", "reset");
        if (mediaEngine != null) {
            mediaEngine.reset();
        }
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.resetInProgress = false;
    }

    @Override
    public void setVolume(float volume) {
        Logger.info("NEMediaPlayer", "set volume : " + volume);
        mediaEngine.setVolume(volume);
    }

    @Override
    public NEMediaInfo getMediaInfo() {
        Logger.info("NEMediaPlayer", "getMediaInfo");
        NEMediaInfo info = new NEMediaInfo();
        info.mMediaPlayerName = "NELivePlayer";

        String videoCodecInfo = mediaEngine.getVideoCodecInfo();
        if (!TextUtils.isEmpty(videoCodecInfo)) {
            String[] infos = videoCodecInfo.split(",");
            if (infos.length >= 2) {
                info.mVideoDecoderMode = infos[0];
                info.mVideoStreamType = infos[1];
            } else if (infos.length > 0) {
                info.mVideoDecoderMode = infos[0];
                info.mVideoStreamType = "";
            }
        }

        String audioCodecInfo = mediaEngine.getAudioCodecInfo();
        if (!TextUtils.isEmpty(audioCodecInfo)) {
            String[] infos = audioCodecInfo.split(",");
            if (infos.length >= 2) {
                info.mAudioDecoderMode = infos[0];
                info.mAudioStreamType = infos[1];
            } else if (infos.length > 0) {
                info.mAudioDecoderMode = infos[0];
                info.mAudioStreamType = "";
            }
        }
        return info;
    }
    /**
     * Ignored when no engine exists.
     */
    public void setOption(int i, String str, long j) {
        if (mediaEngine != null)
            mediaEngine.setOption(i, str, j);
    }

    /**
     * Static entry for the native layer, which holds the player only through a WeakReference. Any
     * other object, or a collected player, yields null, meaning no codec is chosen.
     */
    protected static String selectNativeCodec(Object weakThiz, String mimeType, int profile, int level) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            return null;

        NEMediaPlayerImpl player = ((WeakReference<NEMediaPlayerImpl>) weakThiz).get();
        if (player == null)
            return null;

        CodecSelector selector = player.codecSelector;
        if (selector == null)
            selector = DefaultCodecSelector.instance;

        return selector.selectCodec(mimeType, profile, level);
    }

    @Override
    public void clearCallbacks() {
        // Also drops the listeners and callback defined in this class, so no late native event
        // reaches the caller.
        super.clearCallbacks();
        codecSelector = null;
        videoFrameListener = null;
        audioFrameListener = null;
        definitionCallback = null;
        realTimeListener = null;
        syncTimestampListener = null;
    }

    @Override
    public void setBufferStrategy(int type) {
        Logger.info("NEMediaPlayer", "setBufferStrategy: " + type);
        mediaEngine.setBufferStrategy(type);
    }

    /**
     * Requested decoder mode. It is reapplied as the mediacodec option after each reset or switch,
     * and event 1001 replaces it with what the native layer actually chose.
     */
    private boolean hardwareDecoding = false;
    @Override
    public void setHardwareDecoder(boolean enable) {
        Logger.info("NEMediaPlayer", "setHardwareDecoder: " + enable);
        if (enable) {
            setOption(4, "mediacodec", 1);
            hardwareDecoding = true;
        } else {
            setOption(4, "mediacodec", 0);
            hardwareDecoding = false;
        }
    }

    @Override
    public void setShouldAutoplay(boolean autoPlay) {
        Logger.info("NEMediaPlayer", "setShouldAutoplay: " + autoPlay);
        // Sets the start-on-prepared option. Independently of it, postNativeEvent starts playback
        // itself on event 200 with arg1 2.
        setOption(4, "start-on-prepared", autoPlay ? 1 : 0);
    }

    @Override
    public void setAutoSwitchDefinition(boolean autoSwitch) {
        Logger.info("NEMediaPlayer", "setAutoSwitchDefinition: " + autoSwitch);
        this.autoSwitchDefinition = autoSwitch;
    }

    @Override
    public void setMute(boolean mute) {
        Logger.info("NEMediaPlayer", "setMute: " + mute);
        mediaEngine.setMute(mute);
    }

    @Override
    public boolean getSnapshot(Bitmap bitmap) {
        Logger.info("NEMediaPlayer", "getSnapshot: " + (bitmap == null ? "null" : Integer.toHexString(bitmap.hashCode())));
        return mediaEngine.getSnapshot(bitmap);
    }

    @Override
    public String getVersion() {
        Logger.info("NEMediaPlayer", "getVersion,VERSION: v1.5.0");
        return "v1.5.0";
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        Logger.info("NEMediaPlayer", "setPlaybackSpeed: " + speed);
        // Speeds outside 0.5..2.0 fall back to 1.0 rather than being clamped, so 3.0 plays at
        // normal speed.
        if (speed < 0.5f || speed > 2.0f)
            speed = 1.0f;
        mediaEngine.setPlaybackSpeed(speed);
    }

    @Override
    public void setPlaybackTimeout(long playbackTimeoutSec) {
        Logger.info("NEMediaPlayer", "setPlaybackTimeout: " + playbackTimeoutSec);
        if (playbackTimeoutSec <= 0 || playbackTimeoutSec > 10) {
            Logger.info("NEMediaPlayer", "return setPlaybackTimeout: " + playbackTimeoutSec);
            return;
        }
        playbackTimeoutMs = playbackTimeoutSec * 1000 + 5000;
        playbackTimeoutSec = playbackTimeoutSec * 1000 * 1000;
        if (rtmpSource)
            setOption(optionKindOne, "rw_timeout", playbackTimeoutSec);
        else if (httpSource)
            setOption(optionKindOne, "timeout", playbackTimeoutSec);
    }

    /**
     * Reached from event 100 and from TimeoutRunnable. resetInProgress limits handling to the
     * first error until reset clears it. Before prepare, remaining CDN nodes are tried first.
     * Otherwise a live failure before prepare sends a type 2 status report, statistics stop, and
     * the error goes to a pending definition callback, or else to the error listener, followed by
     * a finish notice unless the listener returns true.
     */
    private void handleError(int what, int extra) {
        boolean handled = false;
        Logger.error("NEMediaPlayer", "handleError code " + what + ",ext:" + extra);
        if (!resetInProgress) {
            resetInProgress = true;

            if (!prepared && gslbEnabled && cdnCount > 0) {
                switchToNextCdn();
            } else {
                if (!prepared && liveStream && SdkContext.getConfig().statsEnabled) {
                    startConnStatusThread(2);
                }

                if (statsEnabled && prepared) {
                    cancelStatistics();
                }

                if (switchingDefinition) {
                    // A failing definition switch reports only to its callback; the error listener
                    // is not told.
                    CallbackHelper.notifyCallbackError(definitionCallback);
                    switchingDefinition = false;
                } else {
                    if (errorListener != null) {
                        handled = errorListener.onError(this, what, extra);
                    }
                    if (!handled) {
                        dispatchPlaybackFinished();
                    }
                }
            }
        }
    }

    /**
     * Posted when buffering starts and removed when it ends. If it still runs and buffering has
     * not ended, the buffering message's arguments are passed to handleError as an error. Both
     * references are weak, so a collected player or message makes it do nothing.
     */
    private static final class TimeoutRunnable implements Runnable {
        private final WeakReference<NEMediaPlayerImpl> playerRef;
        private final WeakReference<Message> messageRef;

        public TimeoutRunnable(NEMediaPlayerImpl player, Message message) {
            playerRef = new WeakReference<>(player);
            messageRef = new WeakReference<>(message);
        }

        @Override
        public void run() {
            final NEMediaPlayerImpl player = playerRef.get();
            final Message msg = messageRef.get();
            if (player == null || player.mediaEngine == null || msg == null || player.mediaEngine.getNativeMediaPlayer() == 0) {
                Logger.debug("NEMediaPlayer", "TimeOutRunnable NEMediaPlayer went away with unhandled events in handleMessage");
                return;
            }

            if (!player.bufferingEnded) {
                Logger.error("NEMediaPlayer", "buffer time out");
                player.handleError(msg.arg1, msg.arg2);
            }
        }
    }

    /**
     * A missing reply or rule set turns down tactics off. Without gslbEnabled, applyDownTactics
     * runs only for its log and statistics flags. With gslbEnabled, the first remaining node
     * decides; prepareAsync already removed the chosen node, so this is the first fallback. NULL
     * turns tactics off, the three listed types apply them, other types change nothing, and with
     * no fallback the tactics apply.
     */
    private void applyGslbTactics(NEGslbOutParam outParam) {
        if (outParam == null) {
            Logger.info("NEMediaPlayer", "dealGslbResponse  outParam == null");
            onGslbFailure();
            return;
        }
        final GslbResult retParam = outParam.ruleConfig;
        if (retParam == null) {
            Logger.info("NEMediaPlayer", "dealGslbResponse  retParam == null");
            onGslbFailure();
            return;
        }
        if (!gslbEnabled) {
            applyDownTactics(retParam);
            return;
        }

        if (outParam.cdnUrls != null && outParam.cdnUrls.size() > 0) {
            ServerChooser.ServerNode nodes = outParam.cdnUrls.get(0);
            switch (nodes.cndType) {
                case NULL:
                    onGslbFailure();
                    break;
                case WANGSU:
                case DILIAN:
                case SERVER_AUTO:
                    applyDownTactics(retParam);
                    break;
                default:
                    break;
            }
        } else {
            applyDownTactics(retParam);
        }
    }

    // Applies the buffering parameters delivered by GSLB and stores the SDK log for upload.
    private void applyDownTactics(final GslbResult retParam) {
        if (retParam != null) {
            if (gslbEnabled) {
                launchDelayMs = retParam.launchDelay;
                bufferTimeMs = retParam.bufferTime;
                firstBufferMs = retParam.jitterBufferSize;
                bufferLowMs = retParam.jitterBufferMin;
                bufferHighMs = retParam.jitterBufferMax;

                this.reconnectTimeoutMs = retParam.jitterBufferUpDuration;
                this.probeTimeoutMs = retParam.jitterBufferDownDuration;
                this.bufferSecsMin = retParam.jitterBufferUpH;
                this.bufferSecsMid = retParam.jitterBufferUpL;
                this.bufferSecsMax = retParam.jitterBufferDown;

                this.launchDelayExtraMs = retParam.flushBufferSize;
                this.bufferTimeoutMs = retParam.flushBufferDurationH;
                this.stallTimeoutMs = retParam.flushBufferDurationM;
                this.seekTimeoutMs = retParam.flushBufferDurationL;

                tacticParamE = retParam.audioBufferTime;
                tacticParamF = retParam.audioJitterBufferSize;
                tacticParamG = retParam.audioJitterBufferMin;
                tacticParamH = retParam.audioJitterBufferMax;
                tacticParamI = retParam.audioJitterBufferUpDuration;
                tacticParamJ = retParam.audioJitterBufferDownDuration;
                tacticParamK = retParam.audioJitterBufferUpH;
                tacticParamL = retParam.audioJitterBufferUpL;
                tacticParamM = retParam.audioJitterBufferDown;
                tacticParamN = retParam.audioFlushBufferSize;
                tacticParamO = retParam.audioFlushBufferDurationH;
                tacticParamP = retParam.audioFlushBufferDurationM;
                tacticParamQ = retParam.audioFlushBufferDurationL;
                useDownTactics = true;
            } else {
                useDownTactics = false;
            }
            StatsLogSession session = statsLogSession;
            session.uploadEnabled = retParam.uploadLog;
            if (session.uploadEnabled) {
                JSONObject logInfo = session.logInfo;
                String logFileName = session.currentLogFileName;
                StatsLogRecord record = new StatsLogRecord();
                record.sdkInfo = logInfo.toString();
                record.sdkLog = logFileName;
                record.status = 0;
                record.createTime = logInfo.optString("create_time");
                StatsLogDatabase database = session.getDatabase();
                if (database.db != null) {
                    Cursor cursor = null;
                    try {
                        // keep only the newest records before inserting a new one
                        cursor = database.db.rawQuery("SELECT id FROM upload_log ORDER BY id DESC", null);
                        // With more than 4 rows, the fourth-newest id becomes the cutoff and older
                        // rows are deleted, leaving 4 before the insert and 5 after it. For
                        // example, ids 10 down to 4 give cutoff 7, which deletes 6, 5 and 4.
                        if (cursor.getCount() > 4) {
                            cursor.moveToPosition(3);
                            int id = cursor.getInt(0);
                            database.db.delete("upload_log", "id < ?", new String[]{String.valueOf(id)});
                        }
                        database.db.execSQL("INSERT INTO upload_log(sdkInfo,sdkLog,status,createTime) VALUES(?,?,?,?)",
                                new Object[]{record.sdkInfo, record.sdkLog, Integer.valueOf(record.status), record.createTime});
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // The refreshed pending list is what release uploads together with the current
                // log.
                session.pendingLogs = session.getDatabase().queryLogs();
            }

            // Read later in the same prepareAsync call to decide whether non-live sources get
            // statistics.
            sendStatsFlag = retParam.uploadStatistics;
            mediaEngine.setAnalyzeDuration(retParam.analyzeDuration);
            Logger.info("NEMediaPlayer", "DownTactics finished!");
        }
    }

    /**
     * Only disables down tactics; playback continues with the engine's own buffering.
     */
    private void onGslbFailure() {
        useDownTactics = false;
        Logger.info("NEMediaPlayer", "gslb DownTactics error!");
    }

    /**
     * Clears everything queued on statsHandler, which stops both statistics loops, and removes the
     * two tuning loops. Unlike flushStatistics, it does not send the partial window.
     */
    private void cancelStatistics() {
        Logger.info("NEMediaPlayer", "cancel statistics");
        if (statsEnabled) {
            statsHandler.removeCallbacksAndMessages(null);
        }
        if (gslbEnabled) {
            ThreadPoolHolder.getInstance().handler.removeCallbacks(jitterAdjustRunnable);
            ThreadPoolHolder.getInstance().handler.removeCallbacks(bufferSizeRunnable);
        }
    }

    /**
     * Stops the statistics loops and, 10 ms later on the Default thread, sends the partial window
     * if more than one sample was taken. It passes statsIndex - 1 as the count, so 5 samples send
     * 4, then resets the index and the stall list.
     */
    private void flushStatistics() {
        statsHandler.removeCallbacksAndMessages(null);
        ThreadManager.getInstance().getHandler("Default").postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statsIndex > 1) {
                    StatisticsReporter.sendLog(statsTimestamps, videoWidth + "x" + videoHeight, statsValueB, statsValueC,
                            statsValueA, statsValueD, statsValueE, statsValueF, statsBlockTimes, statsResolutions,
                            statsIndex - 1, false);
                    statsIndex = 0;
                    statsBlockTimes.clear();
                }

            }
        }, 10);

    }

    @Override
    public void prepareAsyncWithDecryptionToken(String token, String videoId, String uid, String type, NELivePlayer.OnDecryptionListener listener) {
        Logger.info("NEMediaPlayer", "prepareAsyncWithDecryptionToken");
        new TokenDecryptTask(this, token, videoId, uid, type, listener).
                execute(new String[]{token});
    }


    @Override
    public void prepareAsyncWithDecryptionKey(byte[] key, int len, NELivePlayer.OnDecryptionListener listener) {
        // Key and length are stored before the check task starts, so every later engine prepare
        // uses this key. The log line prints the array reference, not the key bytes.
        Logger.info("NEMediaPlayer", "prepareAsyncWithDecryptionKey: " + key + " , " + len);
        decryptionKey = key;
        decryptionKeyLen = len;
        mediaEngine.setFlvKeyLen(len);
        new FlvKeyCheckTask(this, key, listener).
                execute(new String[0]);
    }

    DecryptionKeyHelper proxyBuffer;
    private int decryptionKeyLen;

    /**
     * Resets for the new address, then prepares at once; the whole switch runs on the caller
     * thread.
     */
    @Override
    public void switchContentUrl(String url) {
        Logger.info("NEMediaPlayer", "switchContentUrl,url:" + url);
        resetForNewUrl(url);
        prepareAsync();
    }

    /**
     * Sends a matching 702 if listeners were told buffering started, then resets engine and player
     * state. It reattaches the holder's current surface and hardware decoding and sets the new
     * address. releasing stays true, so the release notice this may trigger is not broadcast.
     */
    private void resetForNewUrl(String url) {
        Logger.info("NEMediaPlayer", "switchContentUrl Reset Begin");
        if (bufferingStarted) {
            Logger.info("NEMediaPlayer", "switchContentUrl:send buffering end msg");
            dispatchInfo(702, 0);
            bufferingStarted = false;
        }
        releasing = true;
        reset();
        resetPlayerState();
        Logger.info("NEMediaPlayer", "switchContentUrl Reset End");
        Surface surface = null;
        if (surfaceHolder != null) {
            surface = surfaceHolder.getSurface();
        }
        mediaEngine.setSurface(surface);
        if (hardwareDecoding) {
            setOption(4, "mediacodec", 1);
        }

        try {
            setDataSource(url);
        } catch (IOException e) {
            Logger.info("NEMediaPlayer", "switchUrl,IOException:" + e.toString());
        }
    }

    @Override
    public void switchContentUrlWithDecryptionToken(String url, String token, String videoId, String uid, String type, NELivePlayer.OnDecryptionListener listener) {
        Logger.info("NEMediaPlayer", "switchContentUrlWithDecryptionToken,url:" + url);
        resetForNewUrl(url);
        prepareAsyncWithDecryptionToken(token, videoId, uid, type, listener);
    }

    @Override
    public void switchContentUrlWithDecryptionKey(String url, byte[] key, int len, NELivePlayer.OnDecryptionListener listener) {
        Logger.info("NEMediaPlayer", "switchContentUrlWithDecryptionKey,url:" + url);
        resetForNewUrl(url);
        prepareAsyncWithDecryptionKey(key, len, listener);
    }

    /**
     * True from the start of a definition switch until its first rendered frame or its failure.
     */
    private boolean switchingDefinition;
    @Override
    public void switchDefinition(final NEDefinitionData.DefinitionType definition, NECallback<Void> definitionCallback) {
        Logger.info("NEMediaPlayer", "switchDefinition, definition:" + definition);
        // The callback is stored before the switch starts, so an immediate failure can already
        // reach it.
        this.definitionCallback = definitionCallback;
        switchDefinitionInternal(definition, true);
    }

    /**
     * Looks up the URL for the requested definition in playInfoList; when there is none, nothing
     * changes. Otherwise it saves the position, resets, and prepares the new source to start there
     * through seek-at-start. Success is reported at the first rendered video frame (event 200 with
     * arg1 3), and failure through handleError.
     */
    private void switchDefinitionInternal(final NEDefinitionData.DefinitionType definition, boolean isNeedCallback) {
        Logger.info("NEMediaPlayer", "switchDefinition, definition:" + definition + " isNeedCallback:" + isNeedCallback);
        String switchDataSource = null;
        for (PlayInfo info : playInfoList) {
            if (info.getDefinitionType() == definition.getValue()) {
                switchDataSource = info.getUrl();
                break;
            }
        }
        if (switchDataSource == null) {
            if (isNeedCallback) {
                CallbackHelper.notifyCallbackError(definitionCallback);
            }
            return;
        }

        // Read before switchingDefinition is set, so this is the engine's position, or -1 when not
        // prepared.
        savedPosition = getCurrentPosition();
        switchingDefinition = true;
        reset();
        resetPlayerState();

        Logger.debug("NEMediaPlayer", "switchDefinition switchUrl");

        Surface surface = null;
        if (surfaceHolder != null) {
            surface = surfaceHolder.getSurface();
        }
        mediaEngine.setSurface(surface);
        // seek-at-start is set after reset and before the new data source, so the new source
        // begins at the saved position.
        setOption(4, "seek-at-start", savedPosition);
        if (hardwareDecoding) {
            setOption(4, "mediacodec", 1);
        }
        try {
            setDataSource(switchDataSource);
        } catch (IOException e) {
            e.printStackTrace();
            if (isNeedCallback && definitionCallback != null) {
                definitionCallback.onException(e);
            }
            switchingDefinition = false;
        }
        prepareAsync();
    }

    /**
     * Flushes the partial statistics window before statsEnabled is cleared, since that flag
     * decides whether a flush happens. It then clears the flags that setDataSource and
     * prepareAsync rebuild for the next source.
     */
    private void resetPlayerState() {
        Logger.info("NEMediaPlayer", "resetPlayer");
        if (statsEnabled) {
            flushStatistics();
        }
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.prepared = false;
        this.resetInProgress = false;
        this.connStatusType = 0;
        this.liveStream = false;
        this.statsEnabled = false;
        this.gslbEnabled = false;
        this.cdnCount = 0;
    }

    @Override
    public long getCurrentRealTime() {
        Logger.info("NEMediaPlayer", "getCurrentRealTime");
        return getCurrentRealTimestamp();
    }

    @Override
    public long getCurrentSyncTimestamp() {
        Logger.info("NEMediaPlayer", "getCurrentSyncTimestamp");
        return getCurrentStableTimestamp();
    }

    /**
     * A listener starts a loop on the RealTimeHandler thread that reports the real timestamp every
     * timeInterval milliseconds; null stops the loop and drops the handler.
     */
    @Override
    public void setOnCurrentRealTimeListener(long timeInterval, NELivePlayer.OnCurrentRealTimeListener listener) {
        Logger.info("NEMediaPlayer", "setOnCurrentRealTimeListener,interval:" + timeInterval + ",listener:" + listener);
        realTimeIntervalMs = timeInterval;
        if (listener != null) {
            realTimeHandler = ThreadManager.getInstance().getHandler("RealTimeHandler");
            realTimeListener = listener;
            if (realTimeHandler != null) {
                realTimeHandler.post(realTimeRunnable);
            }
        } else {
            if (realTimeHandler != null) {
                realTimeHandler.removeCallbacksAndMessages(null);
                realTimeHandler = null;
            }
        }
    }

    /**
     * Same pattern as the real-time listener, but it reports getCurrentStableTimestamp on the
     * SyncTimestampHandler thread.
     */
    @Override
    public void setOnCurrentSyncTimestampListener(long timeInterval, NELivePlayer.OnCurrentSyncTimestampListener listener) {
        Logger.info("NEMediaPlayer", "setOnCurrentSyncTimestampListener,interval:" + timeInterval + ",listener:" + listener);
        syncTimestampIntervalMs = timeInterval;
        if (listener != null) {
            syncTimestampHandler = ThreadManager.getInstance().getHandler("SyncTimestampHandler");
            syncTimestampListener = listener;
            if (syncTimestampHandler != null) {
                syncTimestampHandler.post(syncTimestampRunnable);
            }
        } else {
            if (syncTimestampHandler != null) {
                syncTimestampHandler.removeCallbacksAndMessages(null);
                syncTimestampHandler = null;
            }
        }
    }

    /**
     * While an error is being handled (resetInProgress) the last value is repeated instead of
     * querying the engine. Engine values of 0 or below become 0, and -1 is returned only when no
     * engine exists. synchronized because caller threads and the timestamp loop both call it and
     * both update lastSyncTimestamp.
     */
    public synchronized long getCurrentStableTimestamp() {
        long timestamp = -1L;
        if (resetInProgress) {
            timestamp = lastSyncTimestamp;
        } else {
            if (mediaEngine != null) {
                timestamp = mediaEngine.getCurrentStablePosition();
                if (timestamp <= 0) {
                    timestamp = 0L;
                }
                lastSyncTimestamp = timestamp;
            }
        }
        return timestamp;
    }

    /**
     * Same rules as getCurrentStableTimestamp, applied to the engine's real position and
     * lastRealTimestamp.
     */
    public synchronized long getCurrentRealTimestamp() {
        long timestamp = -1L;
        if (resetInProgress) {
            timestamp = lastRealTimestamp;
        } else {
            if (mediaEngine != null) {
                timestamp = mediaEngine.getCurrentRealPosition();
                if (timestamp <= 0) {
                    timestamp = 0L;
                }
                lastRealTimestamp = timestamp;
            }
        }
        return timestamp;
    }

    /**
     * One object refilled for every frame, so a listener must copy any data it keeps past the
     * callback.
     */
    private NELivePlayer.NEVideoRawData videoRawData;

    /**
     * Only YUV420 is registered with the engine (format code 0). Other formats return -1, but the
     * listener and raw-data holder are stored anyway.
     */
    @Override
    public int setOnVideoFrameFilterListener(NELivePlayer.NEVideoFormat format, NELivePlayer.OnVideoFrameFilterListener listener) {
        Logger.info("NEMediaPlayer", "setOnVideoFrameFilterListener:" + format + "#" + listener);
        videoFrameListener = listener;
        videoRawData = new NELivePlayer.NEVideoRawData();
        if (format == NELivePlayer.NEVideoFormat.NELP_YUV420) {
            return mediaEngine.registerGetVideoRawDataCB(0);
        }
        return -1;
    }

    /**
     * Engine callback per decoded frame; it does nothing until a listener and its holder exist.
     */
    @Override
    public void onVideoRawFrame(byte[] data, int width, int height) {
        if (videoRawData != null && videoFrameListener != null) {
            videoRawData.usrData = data;
            videoRawData.width = width;
            videoRawData.height = height;
            videoFrameListener.onVideoFrameFilter(videoRawData);
        }
    }

    @Override
    public int setOnAudioFrameFilterListener(NELivePlayer.OnAudioFrameFilterListener listener) {
        Logger.info("NEMediaPlayer", "setOnAudioFrameFilterListener:" + listener);
        audioFrameListener = listener;
        audioRawData = new NELivePlayer.NEAudioRawData();
        // The audio holder is likewise reused for every frame.
        return mediaEngine.registerGetAudioRawDataCB();
    }

    @Override
    public void onAudioRawFrame(byte[] data, int sampleRateInHz, int channelCount, int pcmDataSizeInBytes) {
        if (audioRawData != null && audioFrameListener != null) {
            audioRawData.usrData = data;
            audioRawData.sample_rate = sampleRateInHz;
            audioRawData.channels = channelCount;
            audioRawData.data_size = pcmDataSizeInBytes;
            audioFrameListener.onAudioFrameFilter(audioRawData);
        }
    }

    /**
     * Engine callback after a native release. Unless the release came from resetForNewUrl, a
     * broadcast named after the package is sent, but only on alternate calls: the first sends it
     * and sets sentReleaseNotice, the next only clears the flag.
     */
    @Override
    public void onReleaseSuccess() {
        Logger.info("NEMediaPlayer", "release source success!!!");
        if (!releasing) {
            if (!sentReleaseNotice) {
                if (SdkContext.getContext() == null) {
                    Logger.error("NEMediaPlayer", "context is null!");
                } else {
                    try {
                        SdkContext.getContext().sendBroadcast(new Intent(SdkContext.getContext().getPackageName() + ".ACTION.RECEIVE_NELP_RELEASE_SUCCESS_NOTIFICATION"));
                    } catch (Exception e) {
                        Logger.error("NEMediaPlayer", "send release source success notification failed: " + e.getMessage());
                    }
                }
                sentReleaseNotice = true;
            } else {
                sentReleaseNotice = false;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        Logger.info("NEMediaPlayer", "isPlaying");
        if (mediaEngine == null)
            return false;

        return mediaEngine.isPlay();
    }

    /**
     * statsBuffer receives engine statistics every second. The six value arrays, statsTimestamps
     * and statsResolutions form one 60-entry window indexed by statsIndex.
     */
    int[] statsBuffer;
    long[] statsTimestamps;
    int[] statsValueB;
    int[] statsValueA;
    int[] statsValueD;
    int[] statsValueC;
    int[] statsValueE;
    int[] statsValueF;
    String[] statsResolutions;
    /**
     * Stall values from event 6, cleared each time a window is sent.
     */
    ArrayList<String> statsBlockTimes;
    private int sampleValue;
    /**
     * Seconds between window samples. The window holds statsWindowSize / statsIntervalSec entries,
     * so a value of 2 would give 30 entries taken every 2 s.
     */
    int statsIntervalSec = 1;
    private final int statsWindowSize = 60;
    int statsIndex;

    /**
     * Set at MEDIA_PREPARED and cleared by resetPlayerState and release, but not by reset. It
     * gates position queries and decides between CDN retry and error reporting in handleError.
     */
    boolean prepared = false;
    /**
     * Set by prepareAsync when statistics apply to the source; the loops, flushes and cancels all
     * check it.
     */
    boolean statsEnabled = false;
    private boolean liveStream = false;
    private StatisticsReporter statsReporter;
    private Handler statsHandler;
    private Location location;
    /**
     * Address actually handed to the engine: the GSLB-chosen node when one was returned, otherwise
     * dataSource. The decode-error replay reuses it.
     */
    String currentUrl;
    private String cdnType = "unknown";

    private String sessionId;
    /**
     * Set only by applyDownTactics; prepareAsync checks it before applying any GSLB buffer values.
     */
    private boolean useDownTactics = false;
    /**
     * Audio buffer values from the GSLB reply, passed to setBufferParam without range checks.
     */
    private int tacticParamE;
    private int tacticParamF;
    private int tacticParamG;
    private int tacticParamH;
    private int tacticParamI;
    private int tacticParamJ;
    private int tacticParamK;
    private int tacticParamL;
    private int tacticParamM;
    private int tacticParamN;
    private int tacticParamO;
    private int tacticParamP;
    private int tacticParamQ;
    private long prepareDurationMs = 0L;
    private int firstBufferMs;
    private int launchDelayMs;
    private int probeTimeoutMs;
    private int bufferLowMs;
    private int bufferHighMs;
    private int bufferTimeMs;
    private int reconnectTimeoutMs;
    private int bufferSecsMin;
    private int bufferSecsMid;
    private int bufferSecsMax;
    private int launchDelayExtraMs;
    private boolean sendStatsFlag;
    private int stallTimeoutMs;
    private int seekTimeoutMs;

    /**
     * True for live-host sources and for streams without a positive duration. It enables the CDN
     * fallback, the tuning loops and the restart at 0 after a decode error.
     */
    boolean gslbEnabled = false;
    /**
     * Remaining fallback CDN nodes; handleError retries only while this is above 0 and the player
     * is not prepared.
     */
    int cdnCount = 0;
    private final int maxRetries = 2;
    /**
     * Monitor shared by the buffering-start thread and the buffering-end branch; an empty array
     * serves as a plain lock object.
     */
    private final byte[] bufferLock = new byte[0];
    /**
     * Decides which side reports a stall: the first getAndSet(true) wins, as described at
     * buffering start.
     */
    private AtomicBoolean bufferingNotified = new AtomicBoolean(false);
    private boolean bufferingEnded = false;
    /**
     * Set by handleError and cleared by reset; while set, further errors are ignored and the
     * timestamp getters return cached values.
     */
    private boolean resetInProgress = false;
    /**
     * Buffering timeout in milliseconds; 15000 until setPlaybackTimeout stores seconds*1000+5000.
     */
    private long playbackTimeoutMs = 15000L;

    int videoWidth;
    int videoHeight;
    /**
     * Last timestamps returned to callers, repeated while an error is being handled.
     */
    private long lastRealTimestamp;
    private long lastSyncTimestamp;
    /**
     * Kind of status report last requested: 1 after the first frame, 2 after a failure before
     * prepare. With 2, the report sends -1 as the first-screen time.
     */
    private int connStatusType = 0;

    /**
     * Self-rescheduling task on the shared pool handler that asks the engine to adjust its jitter
     * buffer every second. It starts with bufferSizeRunnable and stops with it.
     */
    private Runnable jitterAdjustRunnable = new Runnable() {
        @Override
        public void run() {
            if (released)
                return;
            mediaEngine.adjustJitterBuffer();
            ThreadPoolHolder.getInstance().handler.postDelayed(jitterAdjustRunnable, 1000);
        }
    };


    /**
     * send first render duration and connect fail notification for the statistics module
     */
    Runnable statsSendRunnable = new Runnable() {
        // Runs on the shared pool thread. It uses the stored location, or else the last known one,
        // and stops location updates. It copies the startup timings into the reporter and posts
        // one JSON report; frame rate, bitrate and stall counts go out as zeros, with an empty
        // block list and a 0x0 resolution.
        public void run() {
            if (statsReporter == null) {
                statsReporter = new StatisticsReporter();
            }
            double userLatitude = 0;
            double userLongitude = 0;
            if (location == null) {
                location = DeviceInfoCollector.DeviceInfoHolder.instance.getLastLocation();
                DeviceInfoCollector.DeviceInfoHolder.instance.stopLocationUpdates();
            }
            if (location != null) {
                userLatitude = location.getLatitude();
                userLongitude = location.getLongitude();
            }

            int gslbDuration = gslbDurationMs;
            int netConnectDuration = netConnectDurationMs;
            int parseStreamDuration = parseStreamDurationMs;
            int firstPktDuration = firstPktDurationMs;
            int firstPicRenderDuration = firstPicRenderDurationMs;

            StatisticsReporter reporter = statsReporter;
            reporter.firstScreenTime = Integer.toString(firstScreenDurationMs);
            reporter.gslbDuration = Integer.toString(gslbDuration);
            reporter.netConnectDuration = Integer.toString(netConnectDuration);
            reporter.parseStreamDuration = Integer.toString(parseStreamDuration);
            reporter.receiveFirstPktDuration = Integer.toString(firstPktDuration);
            reporter.firstPicRenderDuration = Integer.toString(firstPicRenderDuration);

            int connectStats = connStatusType;
            long printTime = System.currentTimeMillis();
            String timestamp = Long.toString(System.currentTimeMillis());

            if (connectStats == 2) {
                reporter.firstScreenTime = Integer.toString(-1);
            }

            try {
                // app.host, when set, points the report at this machine's stand-in
                String host = System.getProperty("app.host");
                // The report goes to the fixed statistics address unless the app.host system
                // property is set, in which case this path is appended to that value.
                URL url = new URL(host != null ? host + "/nelp/sdkstats/report/type=4?version=1"
                        : "http://statistic.live.media.example/sdkstats/report/type=4?version=1");
                JSONObject object = new JSONObject();
                object.put("device_id", StatisticsReporter.deviceId);
                object.put("session_id", StatisticsReporter.sessionId);
                object.put("platform", "Android-" + android.os.Build.VERSION.RELEASE);
                object.put("manufacturer", android.os.Build.MODEL);
                object.put("network", StatisticsReporter.network);
                object.put("isp", StatisticsReporter.isp);
                object.put("sdk_version", StatisticsReporter.sdkVersion);
                object.put("pull_url", StatisticsReporter.pullUrl);
                object.put("cdn_type", StatisticsReporter.cdnType);
                object.put("request_id", StatisticsReporter.requestId);
                object.put("create_time", StatisticsReporter.createTime);

                String mVideoResolution = "0x0";

                object.put("real_v_res", mVideoResolution);
                if (StatisticsReporter.hardwareDecode)
                    object.put("hardware", "true");
                else
                    object.put("hardware", "false");
                object.put("first_screen_time", reporter.firstScreenTime);
                object.put("gslb_duration", reporter.gslbDuration);
                object.put("net_connect_duration", reporter.netConnectDuration);
                object.put("parse_stream_duration", reporter.parseStreamDuration);
                object.put("receive_first_pkt_duration", reporter.receiveFirstPktDuration);
                object.put("first_pic_render_duration", reporter.firstPicRenderDuration);
                object.put("connectStats", Integer.toString(connectStats));
                object.put("print_time", Long.toString(printTime));
                object.put("userLatitude", userLatitude);
                object.put("userLongitude", userLongitude);

                long v_fps = 0;
                int p_v_fps = 0;
                int kbps = 0;
                int a_kbps = 0;
                int block_num = 0;
                int flush_buf_num = 0;
                String blocktimes = "";


                object.put("real_v_fps", Long.toString(v_fps));
                object.put("real_p_v_fps", Integer.toString(p_v_fps));
                object.put("real_v_kbps", Integer.toString(kbps));
                object.put("real_a_kbps", Integer.toString(a_kbps));
                object.put("real_block_num", Integer.toString(block_num));
                object.put("real_flush_buf_num", Integer.toString(flush_buf_num));
                object.put("block_times", blocktimes);

                // org.json escapes slashes as "\/", so they are turned back into plain slashes and
                // URLs in the report read as written.
                String real_message = object.toString().replace("\\/", "/");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json;" +
                        "charset=utf-8");
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the declared content type.
                connection.getOutputStream().write(real_message.getBytes());
                int statusCode = connection.getResponseCode();
                if (statusCode == 200) {
                    Logger.info("NEStatisticsLog", "test: in sendConnstatus finished");
                } else {
                    Logger.info("NEStatisticsLog", "test: in sendConnstatus, response: " +
                            statusCode);
                }
            } catch (IOException e) {
                Logger.error("NEStatisticsLog", "test: in sendConnstatus, recv code is error: " + e.getMessage());
            } catch (Exception e) {
                Logger.error("NEStatisticsLog", "test: in sendConnstatus, recv code is error2: " + e.getMessage());
            }

        }
    };


    /**
     * connStatusType is set before posting, so the report reads the matching kind; despite the
     * method's name, the report runs on the shared pool handler.
     */
    private void startConnStatusThread(int type) {
        Logger.info("NEMediaPlayer", "start send connection status thread");
        connStatusType = type;
        ThreadPoolHolder.getInstance().handler.post(statsSendRunnable);
    }

    /**
     * Called by the native layer with a WeakReference to the player. Event 200 with arg1 2 starts
     * playback at once on the calling thread, and the event is still queued. Every event is then
     * sent to eventHandler, and events are dropped when the player was collected or no looper
     * existed.
     */
    protected static void postNativeEvent(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        if (weakThiz == null)
            return;
        final NEMediaPlayerImpl player = ((WeakReference<NEMediaPlayerImpl>) weakThiz).get();
        if (player == null)
            return;

        if (what == 200 && arg1 == 2)
            player.start();


        if (player.eventHandler != null) {
            Message msg = player.eventHandler.obtainMessage(what, arg1, arg2, obj);
            player.eventHandler.sendMessage(msg);
        }
    }

    /**
     * Synchronous request from the native layer that returns true when handled; unlike
     * selectNativeCodec, a bad or cleared reference throws. Only request 65536 is served: it needs
     * a non-negative segment_index and writes the provider's next URL under "url". Without a
     * provider, and for any other code, it returns false.
     */
    protected static boolean onNativeInvoke2(Object weakThiz, int what, Bundle args) {
        Logger.info("NEMediaPlayer", String.format(Locale.US, "onNativeInvoke, what -> %d", what));
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");

        @SuppressWarnings("unchecked")
        WeakReference<NEMediaPlayerImpl> ref = (WeakReference<NEMediaPlayerImpl>) weakThiz;
        NEMediaPlayerImpl player = ref.get();
        if (player == null)
            throw new IllegalStateException("<null weakPlayer>.onNativeInvoke()");

        NativeInvokeGate gate = player.nativeInvokeGate;
        if (gate != null && gate.shouldSkipNativeInvoke()) {
            return true;
        }

        switch (what) {
            case 65536: {
                UrlProvider provider = player.urlProvider;
                if (provider == null) {
                    return false;
                } else {
                    int segindex = args.getInt("segment_index", -1);
                    if (segindex < 0) {
                        throw new InvalidParameterException("onNativeInvoke(invalid segment index)");
                    }
                    String url = provider.nextUrl();
                    if (url == null) {
                        throw new RuntimeException(new IOException("onNativeInvoke() = <NULL newUrl>"));
                    } else {
                        args.putString("url", url);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports the real timestamp every realTimeIntervalMs milliseconds while a handler exists. It
     * stops after release, or when the handler is dropped by a null listener.
     */
    private Runnable realTimeRunnable = new Runnable() {
        public void run() {
            if (released)
                return;
            if (realTimeListener != null)
                realTimeListener.onCurrentRealTime(getCurrentRealTimestamp());
            if (realTimeHandler != null) {
                realTimeHandler.postDelayed(realTimeRunnable, realTimeIntervalMs);
            }
        }
    };
    /**
     * Reporting interval in milliseconds; release restores the default of 1000.
     */
    private long realTimeIntervalMs = DEFAULT_REAL_TIME_INTERVAL;
    private Handler realTimeHandler;
    private NELivePlayer.OnCurrentRealTimeListener realTimeListener;

    /**
     * Same loop as realTimeRunnable for the stable timestamp and its own interval.
     */
    private Runnable syncTimestampRunnable = new Runnable() {
        public void run() {
            if (released)
                return;
            if (syncTimestampListener != null)
                syncTimestampListener.onCurrentSyncTimestamp(getCurrentStableTimestamp());
            if (syncTimestampHandler != null) {
                syncTimestampHandler.postDelayed(syncTimestampRunnable, syncTimestampIntervalMs);
            }
        }
    };
    private long syncTimestampIntervalMs = DEFAULT_REAL_TIME_INTERVAL;
    private Handler syncTimestampHandler;
    private NELivePlayer.OnCurrentSyncTimestampListener syncTimestampListener;

    private static final long DEFAULT_REAL_TIME_INTERVAL = 1000L;

    private final int audioRenderedEvent = 10002;
    private final int videoSizeEvent = 10001;

    /**
     * collects the sampled statistics every interval and reports them once the window is full
     */
    Runnable statsWindowRunnable = new Runnable() {
        // Each second it copies the first six statsBuffer values into slot statsIndex. Note that
        // index 0 goes to statsValueA and index 1 to statsValueB, while sendLog receives B before
        // A. When all 60 slots are filled the window is sent as complete and the index and stall
        // list start over. The loop keeps rescheduling while statsEnabled is false and stops only
        // on release or when the handler's queue is cleared.
        public void run() {
            if (released)
                return;
            if (statsEnabled) {
                statsTimestamps[statsIndex] = System.currentTimeMillis();
                statsValueA[statsIndex] = statsBuffer[0];
                statsValueB[statsIndex] = statsBuffer[1];
                statsValueC[statsIndex] = statsBuffer[2];
                statsValueD[statsIndex] = statsBuffer[3];
                statsValueE[statsIndex] = statsBuffer[4];
                statsValueF[statsIndex] = statsBuffer[5];
                statsResolutions[statsIndex] = videoWidth + "x" + videoHeight;
                statsIndex++;

                if (statsIndex == statsWindowSize / statsIntervalSec) {
                    StatisticsReporter.sendLog(statsTimestamps, videoWidth + "x" + videoHeight, statsValueB, statsValueC,
                            statsValueA, statsValueD, statsValueE, statsValueF, statsBlockTimes, statsResolutions, statsIndex, true);

                    statsIndex = 0;
                    statsBlockTimes.clear();
                }
            }
            statsHandler.postDelayed(statsWindowRunnable, statsIntervalSec * 1000);
        }
    };
    /**
     * Fills statsBuffer from the engine every second on statsHandler. statsWindowRunnable reads it
     * on the same handler thread, so the two never run at the same time.
     */
    Runnable statsPollRunnable = new Runnable() {
        public void run() {
            if (released)
                return;
            mediaEngine.getStatisticsData(statsBuffer);
            statsHandler.postDelayed(statsPollRunnable, 1000);
        }
    };

    private NELivePlayer.OnAudioFrameFilterListener audioFrameListener;
    private NELivePlayer.OnVideoFrameFilterListener videoFrameListener;
    private NELivePlayer.NEAudioRawData audioRawData;

    /**
     * Address of the GSLB host, resolved once per process; prepareAsync substitutes it into the
     * GSLB URL when it is available.
     */
    private static String gslbHostIp;

    /**
     * Blocking DNS lookup that returns null when the name does not resolve.
     */
    private static String resolveHostAddressJava(String host) {
        String hostAddress = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            hostAddress = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return hostAddress;
    }


    static {
        // Runs the lookup on its own thread when the class loads, keeping network access off the
        // loading thread, which may be the main thread where Android forbids it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = resolveHostAddressJava(GslbManager.gslbHost);
                gslbHostIp = host;
            }
        }).start();
    }
}
