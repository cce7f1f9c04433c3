/*
 * Converts camera frames to NV21-sized buffers in native code, can mirror them, and draws up to
 * three overlays on the result: a still watermark, an animated watermark and a graffiti bitmap.
 * init must run first, because it starts the native state and allocates the result array that
 * TOYUV420 fills and returns. Each overlay has its own lock, held both when a setter replaces it
 * and when a frame is drawn. Frame buffers are reused from call to call and are reallocated only
 * when the size changes. The filter methods are abstract and left to subclasses.
 */
package com.netease.vcloud.video.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Build;

import com.netease.vcloud.video.AbstractLog;

import java.nio.ByteBuffer;

public abstract class VideoEffect {
    private static final String TAG = "VideoEffect";
    /**
     * Set by init so that unInit tears down the filter only when init set it up.
     */
    private boolean mUseFilter;
    /**
     * Reused output frame. After a 90 or 270 degree rotation its width and height are swapped, so
     * they describe the picture as it is stored.
     */
    private YUVData mYUVData;
    /**
     * Mirrored copy of the frame, created and refreshed by yuvMirror only when mirroring is
     * requested.
     */
    private YUVData mYUVMirrorData;

    public class YUVData {
        public byte[] data;
        public int width;
        public int height;
    }

    /**
     * Raw overlay pixels and the requested top-left position in the frame; they are built in this
     * class by getBitmapData.
     */
    class BitmapData {
        public byte[] data;
        public int width;
        public int height;
        public int x;
        public int y;

        private BitmapData() {}
    }

    private BitmapData mWaterBitmap;
    private BitmapData[] mDynamicWaterBitmap;
    private BitmapData mGraffitiBitmap;
    /**
     * Index of the animation image to draw next; once it equals the array length, nothing is
     * drawn.
     */
    private int mDynamicIndex = 0;
    /**
     * Number of video frames on which the current animation image has been drawn so far.
     */
    private int mDynamicFpsIndex = 0;
    /**
     * Number of video frames each animation image stays on screen before the next one.
     */
    private int mDynamicDrawCount = 0;
    private boolean mDynamicLooped = false;
    /**
     * When true, the private per-frame path neither draws nor advances the animation; the public
     * effectDynamicWater does not check this flag.
     */
    private boolean mIsDynamicClose = false;

    /**
     * With a lock for each overlay, replacing one overlay does not block drawing of the others.
     */
    private final Object mGraffitiLock = new Object();
    private final Object mWaterLock = new Object();
    private final Object mDynamicWaterLock = new Object();

    /**
     * Two-slot result of TOYUV420: slot 0 is the frame and slot 1 is whatever mirror buffer
     * exists.
     */
    private YUVData[] mArrayData;

    /**
     * Order matters: TOYUV420 passes format.ordinal() to the native code as the source format.
     */
    public enum DataFormat {
        YUV420, NV21, NV12, RGBA
    }

    public enum FilterType {
        none, brooklyn, calm, clean, fairytale, nature, healthy, pixar, tender, whiten
    }

    private static native int InitAll();

    private static native int UnInitAll();

    public static native int TOARGB(byte[] src, int inWidth, int inHeight, int orientation, byte[] dst);

    private static native int TOYUV(byte[] src, int srcFormat, int cameraWidth, int cameraHeight, int orientation, byte[] dst,
                                    int dstWidth, int dstHeight);

    private static native int AddBitmap(byte[] src, int width, int height, byte[] bitmap, int bitmapWidth, int bitmapHeight,
                                        int x, int y);

    private static native int YUVMirror(byte[] src, int width, int height, byte[] dst);

    public static native int glReadPixelsPBO(int x, int y, int width, int height, int cameraRotation, int format);

    static {
        // Loaded when the class is initialized; every native method here depends on it.
        System.loadLibrary("videoeffect");
    }

    /**
     * Sized with NV21's 12 bits per pixel, so 640x480 gives 640*480*12/8 = 460800 bytes.
     */
    private void initYUVData(int w, int h) {
        mYUVData = new YUVData();
        mYUVData.width = w;
        mYUVData.height = h;
        mYUVData.data = new byte[mYUVData.width * mYUVData.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21)
                / 8];
    }

    /**
     * Moves the overlay back inside the frame before the native blend. With a 640-wide frame, a
     * 100-wide bitmap and x = 600, x becomes 540; a negative x becomes 0. y is handled the same
     * way against the height.
     */
    private void addBitmap(byte[] src, int width, int height, byte[] bitmap, int bitmapWidth, int bitmapHeight,
                           int bitmapX, int bitmapY) {
        // check pos
        if (bitmapX < 0) {
            bitmapX = 0;
        } else if (bitmapWidth + bitmapX > width) {
            bitmapX = width - bitmapWidth;
        }
        if (bitmapY < 0) {
            bitmapY = 0;
        } else if (bitmapHeight + bitmapY > height) {
            bitmapY = height - bitmapHeight;
        }
        AddBitmap(src, width, height, bitmap, bitmapWidth, bitmapHeight, bitmapX, bitmapY);
    }

    /**
     * Reallocates the mirror buffer only when the frame size differs from the last one, then fills
     * it from src through native code.
     */
    private void yuvMirror(byte[] src, int width, int height) {
        if (mYUVMirrorData == null || mYUVMirrorData.width != width || mYUVMirrorData.height != height) {
            mYUVMirrorData = new YUVData();
            mYUVMirrorData.width = width;
            mYUVMirrorData.height = height;
            mYUVMirrorData.data = new byte[mYUVMirrorData.width * mYUVMirrorData.height
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
        }
        YUVMirror(src, width, height, mYUVMirrorData.data);
    }

    /**
     * The unlocked null check skips the lock on frames with no watermark. The check inside the
     * lock handles another thread clearing the watermark in between. With streamMirror set,
     * mYUVMirrorData must already hold the mirror, which TOYUV420 ensures by calling yuvMirror
     * first.
     */
    private void effectWater(boolean streamMirror) {
        if (mWaterBitmap != null) {
            synchronized (mWaterLock) {
                if (mWaterBitmap != null) {
                    addBitmap(mYUVData.data, mYUVData.width, mYUVData.height, mWaterBitmap.data,
                            mWaterBitmap.width, mWaterBitmap.height, mWaterBitmap.x, mWaterBitmap.y);
                    if (streamMirror) {
                        addBitmap(mYUVMirrorData.data, mYUVMirrorData.width, mYUVMirrorData.height,
                                mWaterBitmap.data, mWaterBitmap.width, mWaterBitmap.height, mWaterBitmap.x,
                                mWaterBitmap.y);
                    }
                }
            }
        }
    }

    /**
     * Draws the current animation image on every call and moves to the next image every
     * mDynamicDrawCount calls.
     */
    private void effectDynamicWater(boolean streamMirror) {
        if (mDynamicWaterBitmap != null) {
            synchronized (mDynamicWaterLock) {
                if (mDynamicWaterBitmap != null && mIsDynamicClose == false) {
                    if (mDynamicIndex < mDynamicWaterBitmap.length) {
                        addBitmap(mYUVData.data, mYUVData.width, mYUVData.height,
                                mDynamicWaterBitmap[mDynamicIndex].data, mDynamicWaterBitmap[mDynamicIndex].width,
                                mDynamicWaterBitmap[mDynamicIndex].height, mDynamicWaterBitmap[mDynamicIndex].x,
                                mDynamicWaterBitmap[mDynamicIndex].y);
                        if (streamMirror) {
                            addBitmap(mYUVMirrorData.data, mYUVMirrorData.width, mYUVMirrorData.height,
                                    mDynamicWaterBitmap[mDynamicIndex].data, mDynamicWaterBitmap[mDynamicIndex].width,
                                    mDynamicWaterBitmap[mDynamicIndex].height, mDynamicWaterBitmap[mDynamicIndex].x,
                                    mDynamicWaterBitmap[mDynamicIndex].y);
                        }
                        mDynamicFpsIndex++;
                        // With 30 fps camera input and a 10 fps animation the count is 3, so
                        // images 0, 0, 0, 1, 1, 1, and so on are drawn.
                        if (mDynamicFpsIndex == mDynamicDrawCount) {
                            mDynamicIndex++;
                            mDynamicFpsIndex = 0;
                        }
                    } else {
                        // The call that finds the index past the end draws nothing. With looping
                        // it resets, so image 0 shows on the following frame; without looping the
                        // index stays put and the animation stays hidden.
                        if (mDynamicLooped) {
                            mDynamicIndex = 0;
                        }
                    }
                }
            }
        }
    }

    private void effectGraffiti(boolean streamMirror) {
        if (mGraffitiBitmap != null) {
            synchronized (mGraffitiLock) {
                if (mGraffitiBitmap != null) {
                    addBitmap(mYUVData.data, mYUVData.width, mYUVData.height, mGraffitiBitmap.data,
                            mGraffitiBitmap.width, mGraffitiBitmap.height, mGraffitiBitmap.x, mGraffitiBitmap.y);
                    if (streamMirror) {
                        addBitmap(mYUVMirrorData.data, mYUVMirrorData.width, mYUVMirrorData.height,
                                mGraffitiBitmap.data, mGraffitiBitmap.width, mGraffitiBitmap.height, mGraffitiBitmap.x,
                                mGraffitiBitmap.y);
                    }
                }
            }
        }
    }

    /**
     * Draws the current graffiti onto a frame the caller supplies; no mirror copy is touched.
     */
    public void effectGraffiti(YUVData yuvData) {
        if (mGraffitiBitmap != null) {
            synchronized (mGraffitiLock) {
                if (mGraffitiBitmap != null) {
                    addBitmap(yuvData.data, yuvData.width, yuvData.height, mGraffitiBitmap.data,
                            mGraffitiBitmap.width, mGraffitiBitmap.height, mGraffitiBitmap.x, mGraffitiBitmap.y);
                }
            }
        }
    }

    /**
     * Like the private variant this reads mWaterBitmap under mWaterLock.
     */
    public void effectWater(YUVData yuvData) {
        if (mWaterBitmap != null) {
            synchronized (mWaterLock) {
                if (mWaterBitmap != null) {
                    addBitmap(yuvData.data, yuvData.width, yuvData.height, mWaterBitmap.data, mWaterBitmap.width,
                            mWaterBitmap.height, mWaterBitmap.x, mWaterBitmap.y);
                }
            }
        }
    }

    /**
     * Draws on a frame the caller supplies. With step false the same image is drawn without moving
     * the animation forward, so one video frame can be drawn on more than once while the animation
     * advances only once. The close flag is not checked here.
     */
    public void effectDynamicWater(YUVData yuvData, boolean step) {
        if (mDynamicWaterBitmap != null) {
            synchronized (mDynamicWaterLock) {
                if (mDynamicWaterBitmap == null) {
                    return;
                }
                if (mDynamicIndex < mDynamicWaterBitmap.length) {
                    addBitmap(yuvData.data, yuvData.width, yuvData.height, mDynamicWaterBitmap[mDynamicIndex].data,
                            mDynamicWaterBitmap[mDynamicIndex].width, mDynamicWaterBitmap[mDynamicIndex].height,
                            mDynamicWaterBitmap[mDynamicIndex].x, mDynamicWaterBitmap[mDynamicIndex].y);
                    if (step) {
                        mDynamicFpsIndex++;
                        if (mDynamicFpsIndex == mDynamicDrawCount) {
                            mDynamicIndex++;
                            mDynamicFpsIndex = 0;
                        }
                    }
                } else {
                    if (mDynamicLooped) {
                        mDynamicIndex = 0;
                    }
                }
            }
        }
    }

    /**
     * The buffer is sized for 4 bytes per pixel (width*height<<2), so a 100x50 bitmap gets 20000
     * bytes, and its backing array becomes the overlay data.
     */
    private BitmapData getBitmapData(Bitmap bitmap, int x, int y) {
        BitmapData dt = new BitmapData();
        dt.width = bitmap.getWidth();
        dt.height = bitmap.getHeight();
        dt.x = x;
        dt.y = y;
        ByteBuffer buffer = ByteBuffer.allocate(dt.width * dt.height << 2);
        bitmap.copyPixelsToBuffer(buffer);
        dt.data = buffer.array();
        return dt;
    }

    public abstract byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height);

    public abstract byte[] filterTextureToRGBA(int textureID, int width, int height);

    public abstract void setBeautyLevel(int beautyLevel);

    public abstract boolean filterInit(Context context);

    public abstract boolean filterInitWithoutGLContext(Context context);

    public abstract void filterUnInit();

    public abstract void setFilterLevel(float level);

    public abstract void setFilterType(FilterType filterType);

    /**
     * InitAll has to run before any native conversion. The filter is set up with or without a GL
     * context, and mArrayData is allocated, so TOYUV420 must not be called before init.
     */
    public void init(Context context, boolean useFilter, boolean hasGLContext) {
        AbstractLog.d(TAG, "init:useFilter->" + useFilter + " hasGLContext->" + hasGLContext);
        InitAll();
        mUseFilter = useFilter;
        if (useFilter) {
            if (hasGLContext) {
                filterInit(context);
            } else {
                filterInitWithoutGLContext(context);
            }
        }
        mArrayData = new YUVData[2];
    }

    /**
     * Drops every buffer and overlay so the next init and frame start from scratch. The animation
     * counters and the close flag keep their values.
     */
    public void unInit() {
        AbstractLog.d(TAG, "unInit:useFilter->" + mUseFilter);
        UnInitAll();
        if (mUseFilter) {
            filterUnInit();
            mUseFilter = false;
        }
        mYUVData = null;
        mYUVMirrorData = null;
        mArrayData = null;
        mWaterBitmap = null;
        mDynamicWaterBitmap = null;
        mGraffitiBitmap = null;
    }

    /**
     * A non-null bitmap takes effect only when no watermark is set, so replacing one needs a null
     * call first; null clears it.
     */
    public void addWaterMark(Bitmap bitmap, int x, int y) {
        synchronized (mWaterLock) {
            if (bitmap != null) {
                if (mWaterBitmap == null) {
                    mWaterBitmap = getBitmapData(bitmap, x, y);
                }
            } else {
                mWaterBitmap = null;
            }
        }
    }

    /**
     * As with addWaterMark, a new animation is taken only when none is set. The draw count is
     * integer division: 30/12 gives 2, and 10/15 gives 0, which is raised to 1. fps must be
     * non-zero, or the division throws ArithmeticException.
     */
    public void addDynamicWaterMark(Bitmap[] bitmapArr, int x, int y, int fps, int cameraFps, boolean loop) {
        synchronized (mDynamicWaterLock) {
            if (bitmapArr != null) {
                if (mDynamicWaterBitmap == null) {
                    mDynamicWaterBitmap = new BitmapData[bitmapArr.length];
                    for (int i = 0; i < bitmapArr.length; i++) {
                        mDynamicWaterBitmap[i] = getBitmapData(bitmapArr[i], x, y);
                    }
                    mDynamicIndex = 0;
                    mDynamicFpsIndex = 0;
                    mDynamicDrawCount = (cameraFps / fps);
                    if (mDynamicDrawCount == 0) {
                        mDynamicDrawCount = 1;
                    }
                    mDynamicLooped = loop;
                }
            } else {
                mDynamicWaterBitmap = null;
            }
        }
    }

    /**
     * Pauses the animation on the per-frame path and keeps its images and position.
     */
    public void closeDynamicWaterMark(boolean close) {
        mIsDynamicClose = close;
    }

    /**
     * Replaces any graffiti already set on each call; the bitmap must be non-null, since
     * getBitmapData reads its size.
     */
    public void addGraffiti(Bitmap bitmap, int x, int y) {
        synchronized (mGraffitiLock) {
            mGraffitiBitmap = getBitmapData(bitmap, x, y);
        }
    }

    /**
     * Rotates and converts one camera frame into the reused buffer, mirrors it if asked, draws the
     * overlays if asked, and returns the shared two-slot array.
     */
    public YUVData[] TOYUV420(byte[] src, DataFormat format, int cameraWidth, int cameraHeight,
                              int cameraRotation, int bitmapRotation, int dstWidth, int dstHeight, boolean streamMirror, boolean needExecuteEffect) {
        // a display orientation of 90 keeps the camera rotation; Nexus 6 at 270 is treated as 90
        if (bitmapRotation != 90) {
            if (bitmapRotation == 270 && Build.MODEL.contains("Nexus 6")) {
                cameraRotation = 90;
            } else {
                cameraRotation = bitmapRotation;
            }
        }
        // When rotation is 90 or 270, the stored size was swapped on the last frame. So the check
        // compares it swapped: a 640x480 target is stored as 480x640, and the next 640x480 frame
        // matches without reallocating.
        if (mYUVData != null) {
            if (cameraRotation == 90 || cameraRotation == 270) {
                if (mYUVData.width != dstHeight || mYUVData.height != dstWidth) {
                    initYUVData(dstWidth, dstHeight);
                }
            } else {
                if (mYUVData.width != dstWidth || mYUVData.height != dstHeight) {
                    initYUVData(dstWidth, dstHeight);
                }
            }
        } else {
            initYUVData(dstWidth, dstHeight);
        }
        // Reset to the requested size before the native call, because a rotated earlier frame left
        // the two values swapped.
        mYUVData.width = dstWidth;
        mYUVData.height = dstHeight;
        TOYUV(src, format.ordinal(), cameraWidth, cameraHeight, cameraRotation, mYUVData.data, mYUVData.width,
                mYUVData.height);
        // Swapped after conversion, so mirroring and overlay clamping use the rotated picture's
        // real size.
        if (cameraRotation == 90 || cameraRotation == 270) {
            mYUVData.width = dstHeight;
            mYUVData.height = dstWidth;
        }

        if (streamMirror) {
            yuvMirror(mYUVData.data, mYUVData.width, mYUVData.height);
        }

        // Overlays are drawn in a fixed order: still watermark, then animation, then graffiti
        // last.
        if (needExecuteEffect) {
            effectWater(streamMirror);
            effectDynamicWater(streamMirror);
            effectGraffiti(streamMirror);
        }

        // The same array object and buffers come back on every call, so the next call overwrites
        // what a caller holds.
        mArrayData[0] = mYUVData;
        mArrayData[1] = mYUVMirrorData;
        return mArrayData;
    }
}
