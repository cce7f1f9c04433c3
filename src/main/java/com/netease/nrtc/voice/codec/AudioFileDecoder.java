/*
 * Decodes an audio file into PCM frames for native callers. MediaExtractor pulls compressed
 * samples from the first usable audio track, and MediaCodec decodes them. Callers run init, read
 * the format getters, then call decodeFrame repeatedly, checking isOutputReady and reading
 * getOutputBuffer after each call, until decodeFrame returns false. rewind restarts playback from
 * the beginning, and release frees the codec and extractor. The end-of-stream and readiness flags
 * are reset together by release and rewind, and the one direct output buffer is overwritten by
 * every frame that is copied.
 */
package com.netease.nrtc.voice.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.netease.nrtc.base.ApiLevel;
import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.annotation.AccessedByNative;
import com.netease.nrtc.utility.compat.CompatConfig;
import com.netease.nrtc.utility.compat.CompatKeys;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

@AccessedByNative
public class AudioFileDecoder {
    private static final String TAG = "AudioFileDecoder";

    /**
     * Null until init configures a decoder, and null again after release.
     */
    private MediaCodec codec;
    private MediaExtractor extractor;
    /**
     * When init succeeds, this holds the format of the selected track; the channel, sample-rate
     * and duration getters all read from it.
     */
    private MediaFormat format;
    /**
     * inputEos is set once the extractor has no more samples and an end-of-stream input buffer has
     * been queued; outputEos is set once the codec hands back its end-of-stream buffer.
     */
    private boolean inputEos = false;
    private boolean outputEos = false;
    /**
     * True only when the latest decodeFrame call copied decoded data into outputBuffer.
     */
    private boolean outputReady = false;
    /**
     * Direct buffer reused across frames; it is reallocated only when a frame needs more capacity,
     * and release leaves it as is.
     */
    private ByteBuffer outputBuffer;

    @SuppressLint("NewApi")
    @AccessedByNative
    public boolean init(String path) {
        Trace.info(TAG, "init");

        if (StringUtil.isEmpty((CharSequence) path)) {
            Trace.error(TAG, "init audio decoder error, file is empty!");
            return false;
        }

        if (!new File(path).exists()) {
            Trace.error(TAG, "init audio decoder error, file is not exists!");
            return false;
        }

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);

            // Every track is deselected first, so only the track picked below feeds
            // readSampleData.
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; i++) {
                extractor.unselectTrack(i);
            }

            // MIME types named by the compatibility config are never decoded; null means there is
            // no filter.
            List<String> filterMimeTypes = null;
            if (CompatConfig.has(CompatKeys.DECODER_MIME_BLACKLIST)) {
                filterMimeTypes = CompatConfig.getList(CompatKeys.DECODER_MIME_BLACKLIST);
            }

            // The first audio track that passes the filter and gets a configured codec ends the
            // loop through the break, leaving that track selected and format pointing at it.
            for (int i = 0; i < numTracks; i++) {
                format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (!mime.contains("audio/")) {
                    continue;
                }

                // Skip mime types excluded by the compatibility config
                if (filterMimeTypes != null && filterMimeTypes.contains(mime)) {
                    continue;
                }

                extractor.selectTrack(i);

                // From API 21, MediaCodecList is asked for a decoder matching the whole format;
                // otherwise, or if it finds none, a decoder is created from the MIME type alone.
                if (ApiLevel.atLeast(21)) {
                    MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
                    String codecName = codecList.findDecoderForFormat(format);
                    if (StringUtil.isNotEmpty(codecName)) {
                        codec = MediaCodec.createByCodecName(codecName);
                        Trace.info(TAG, "create codec by name: " + codecName);
                    }
                }

                if (codec == null) {
                    codec = MediaCodec.createDecoderByType(mime);
                    Trace.info(TAG, "create codec by type: " + mime);
                }

                if (codec != null) {
                    // No surface, crypto or flags, so decoded output arrives in ByteBuffers.
                    codec.configure(format, null, null, 0);
                    Trace.info(TAG, "configure codec:" + format.toString());
                    break;
                }
            }

            if (codec != null) {
                codec.start();
                return true;
            }
        } catch (Exception e) {
            Trace.error(TAG, "init audio decoder exception, " + e.getMessage());
            release();
        }

        return false;
    }

    @AccessedByNative
    public void release() {
        Trace.info(TAG, "release file decoder");

        // Codec shutdown is caught on its own, so an exception there still lets the extractor be
        // released below.
        try {
            if (codec != null) {
                if (ApiLevel.atLeast(18)) {
                    Trace.info(TAG, "release codec:" + codec.getName());
                } else {
                    Trace.info(TAG, "release codec");
                }

                codec.stop();
                codec.release();
                codec = null;
            }
        } catch (Exception e) {
            Trace.error(TAG, "release MediaCodec exception:" + e.getMessage());
        }

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        // Clearing format and the flags lets a later init start fresh; the format getters need a
        // successful init before they are called again.
        format = null;

        inputEos = false;
        outputEos = false;
        outputReady = false;
    }

    @AccessedByNative
    public int getChannelCount() {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    @AccessedByNative
    public int getSampleRate() {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    @AccessedByNative
    public long getDurationUs() {
        return format.getLong(MediaFormat.KEY_DURATION);
    }

    /**
     * Seeks to the first sync sample at or after time 0 and flushes the codec, so no buffers from
     * the old position are decoded; clearing the flags lets decodeFrame feed and drain again.
     */
    @AccessedByNative
    public void rewind() {
        extractor.seekTo(0, MediaExtractor.SEEK_TO_NEXT_SYNC);
        codec.flush();
        inputEos = false;
        outputEos = false;
        outputReady = false;
    }

    @AccessedByNative
    public boolean isOutputReady() {
        return outputReady;
    }

    @AccessedByNative
    public ByteBuffer getOutputBuffer() {
        return outputBuffer;
    }

    /**
     * One non-blocking step: it queues at most one compressed sample, then tries to drain at most
     * one decoded buffer. Because input and output are independent, a call can queue input yet
     * leave outputReady false (try-again or format-change results). The method returns true until
     * the end-of-stream output buffer has been handled.
     */
    @AccessedByNative
    public boolean decodeFrame() {
        if (!inputEos) {
            // A timeout of 0 means no waiting; a negative index only means there is no free input
            // buffer yet, and the sample is read on a later call.
            int inputBufferIndex = codec.dequeueInputBuffer(0);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer;
                if (ApiLevel.atLeast(21)) {
                    inputBuffer = codec.getInputBuffer(inputBufferIndex);
                } else {
                    inputBuffer = codec.getInputBuffers()[inputBufferIndex];
                }

                assert (inputBuffer != null);
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                // When the extractor runs out of samples, an empty buffer flagged end of stream is
                // still queued, so the codec can flush its last frames.
                if (sampleSize <= 0) {
                    inputEos = true;
                    sampleSize = 0;
                }

                long presentationTimeUs = extractor.getSampleTime();
                int flags = extractor.getSampleFlags();
                if (inputEos) {
                    flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }

                codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, flags);
                extractor.advance();
            } else {
                Trace.debug(TAG, "decoder dequeue input buffer error : " + inputBufferIndex);
            }
        }

        if (!outputEos) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            // Cleared before the switch, so it ends up true only when this call copies a data
            // buffer.
            outputReady = false;
            switch (outputBufferIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Trace.debug(TAG, "decode:INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Trace.info(TAG, "decode:INFO_OUTPUT_FORMAT_CHANGED");
                    Trace.info(TAG, "decode output new format:" + codec.getOutputFormat().toString());
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    Trace.debug(TAG, "decode:INFO_TRY_AGAIN_LATER");
                    break;
                default:
                    if (outputBufferIndex >= 0) {
                        // The end-of-stream buffer can still carry data, so it is copied below
                        // before the method starts returning false.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                            outputEos = true;
                        }

                        if (ApiLevel.atLeast(21)) {
                            ByteBuffer byteBuffer = codec.getOutputBuffer(outputBufferIndex);
                            // The returned buffer's limit is used as the frame size; for example,
                            // a 20 ms 48 kHz stereo 16-bit frame is 960 × 2 × 2 = 3840 bytes, and
                            // outputBuffer grows only when its capacity is below that.
                            int outBufferSize = byteBuffer.limit();
                            if (outputBuffer == null || outputBuffer.capacity() < outBufferSize) {
                                if (outputBuffer != null) {
                                    outputBuffer.clear();
                                    outputBuffer = null;
                                }
                                outputBuffer = ByteBuffer.allocateDirect(outBufferSize);
                            }

                            // After put, the position sits at the limit, so a Java reader must
                            // reset the position before reading.
                            outputBuffer.position(0);
                            outputBuffer.limit(outBufferSize);
                            outputBuffer.put(byteBuffer);
                        } else {
                            // Before API 21, the shared buffer array is indexed directly and
                            // bufferInfo.size gives the valid byte count; the source limit is
                            // trimmed to that size so only decoded bytes are copied.
                            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
                            ByteBuffer byteBuffer = outputBuffers[outputBufferIndex];
                            int outBufferSize = bufferInfo.size;

                            if (outputBuffer == null || outputBuffer.capacity() < outBufferSize) {
                                if (outputBuffer != null) {
                                    outputBuffer.clear();
                                    outputBuffer = null;
                                }
                                outputBuffer = ByteBuffer.allocateDirect(outBufferSize);
                            }

                            outputBuffer.position(0);
                            outputBuffer.limit(outBufferSize);
                            byteBuffer.limit(outBufferSize);
                            outputBuffer.put(byteBuffer);
                        }

                        // The codec buffer is returned only after its bytes have been copied;
                        // false means it is not rendered to a surface.
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                        outputReady = true;
                    } else {
                        Trace.error(TAG, "decoder dequeue output buffer error : " + outputBufferIndex);
                    }
            }
        }
        // Reaching the end of input alone does not end decoding; the method returns false only
        // after the output end-of-stream buffer.
        return !outputEos;
    }
}
