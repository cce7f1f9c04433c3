/*
 * Loads images into Fresco SimpleDraweeView widgets and warms Fresco's caches. Before handing a
 * raw image path to the view, it turns the path into a thumbnail URL through
 * ImageUtil.getResizeImageURL. Avatars, covers, rank covers, banners and screen backgrounds each
 * pick their own box size, from the caller's size, the SizeConstant values or ScreenUtil.sWidth
 * and sHeight. The cover, banner and tab-icon methods build an ImageRequest and a
 * PipelineDraweeController that reuses the view's old controller, while the others set a URI on
 * the view directly. Several methods skip an empty path and leave the view as it was, while
 * displayUrlImage and displayTabIcon fall back to a local resource.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.lbsservices.teacher.common.constant.SizeConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import user.common.log.DebugLog;

public class ImageDisplayUtil {

    public static void cancelDisplayTask(ImageView imageView) {
    }

    /**
     * Turns the resource id into Fresco's resource URI through an ImageRequest, so local drawables
     * load through the same pipeline as network images.
     */
    public static void displayResource(SimpleDraweeView imageView, int resourceId) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(resourceId).build();
        imageView.setImageURI(imageRequest.getSourceUri());
    }

    /**
     * An empty URL, or one that isDefalutAvatarUrl recognises, sets nothing, so the view keeps its
     * placeholder or previous image; any other URL is squared by getAvatarUrl.
     */
    public static void displayAvatar(SimpleDraweeView imageView, String str, int size) {

        cancelDisplayTask(imageView);

        if (isDefalutAvatarUrl(str) || TextUtils.isEmpty(str)) {
            return;
        } else {
            imageView.setImageURI(getAvatarUrl(str, size));
        }
    }

    /**
     * A positive size asks for a square thumbnail: size 120 gives a thumbnail of 120x120 through
     * ImageUtil. Zero or a negative size returns the URL unchanged.
     */
    public static String getAvatarUrl(String str, int size) {
        String url;
        if (size > 0) {
            url = ImageUtil.getResizeImageURL(str, size, size, 0);
        } else {
            url = str;
        }
        return url;
    }

    /**
     * Null gives false rather than throwing, so displayAvatar can call this before its empty
     * check.
     */
    public static boolean isDefalutAvatarUrl(String avatar) {
        return avatar == null ? false : avatar.contains("avatar150.png");
    }

    /**
     * The URL comes from getCoverUrl, so a cover prefetched by cacheCover with the same path and
     * type resolves to the same URL. The view's current controller is passed as the old one so
     * Fresco can reuse it, and animated images start on their own.
     */
    public static void displayCover(SimpleDraweeView imageView, String path, int type) {
        cancelDisplayTask(imageView);
        if (DebugLog.DEBUG) {
            DebugLog.i(ImageDisplayUtil.class, "displayCover", path);
        }
        if (!TextUtils.isEmpty(path)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(getCoverUrl(path, type)))
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        }
    }

    /**
     * Downloads the cover into Fresco's disk cache without decoding it, with no caller context
     * passed.
     */
    public static void cacheCover(String path, int type) {
        if (!TextUtils.isEmpty(path)) {
            ImageRequest imageRequest = ImageRequest.fromUri(getCoverUrl(path, type));
            Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
        }
    }

    /**
     * Type picks the thumbnail box: COVER_SIZE_BIG uses the big width and height, COVER_SIZE_SMALL
     * the small ones, and any other type returns the path unchanged.
     */
    public static String getCoverUrl(String path, int type) {
        String url = null;
        if (type == SizeConstant.COVER_SIZE_BIG) {
            url = ImageUtil.getResizeImageURL(path, SizeConstant.COVER_WIDTH_BIG, SizeConstant.COVER_HEIGHT_BIG, 0);
        } else if (type == SizeConstant.COVER_SIZE_SMALL) {
            url = ImageUtil.getResizeImageURL(path, SizeConstant.COVER_WIDTH_SMALL, SizeConstant.COVER_HEIGHT_SMALL, 0);
        } else {
            url = path;
        }
        return url;
    }

    /**
     * Unlike getCoverUrl, this passes each cover height as the thumbnail width and each cover
     * width as the thumbnail height, so the requested box is the cover size transposed; the URL is
     * set directly, without a reused controller.
     */
    public static void displayRankCover(SimpleDraweeView imageView, String path, int type) {
        cancelDisplayTask(imageView);

        if (!TextUtils.isEmpty(path)) {
            String url = null;
            if (type == SizeConstant.COVER_SIZE_BIG) {
                url = ImageUtil.getResizeImageURL(path, SizeConstant.COVER_HEIGHT_BIG, SizeConstant.COVER_WIDTH_BIG, 0);
            } else if (type == SizeConstant.COVER_SIZE_SMALL) {
                url = ImageUtil.getResizeImageURL(path, SizeConstant.COVER_HEIGHT_SMALL, SizeConstant.COVER_WIDTH_SMALL, 0);
            } else {
                url = path;
            }
            imageView.setImageURI(url);
        }
    }

    /**
     * Sizes the banner twice: the thumbnail service is asked for BANNER_WIDTH by BANNER_HEIGHT,
     * and ResizeOptions with the same numbers has Fresco resize to that box while decoding.
     */
    public static void displayBanner(SimpleDraweeView imageView, String path) {
        cancelDisplayTask(imageView);

        if (!TextUtils.isEmpty(path)) {
            ImageRequest request = ImageRequestBuilder.
                    newBuilderWithSource(
                            Uri.parse(ImageUtil.getResizeImageURL(path, SizeConstant.BANNER_WIDTH, SizeConstant.BANNER_HEIGHT, 0)))
                    .setResizeOptions(new ResizeOptions(SizeConstant.BANNER_WIDTH, SizeConstant.BANNER_HEIGHT))
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        }
    }

    /**
     * 根据url动态加载控件的高度
     *
     * @param simpleDraweeView
     * @param imagePath
     * @param imageWidth
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String imagePath, final int imageWidth) {
        // These params are read once here and changed later in the callback, so the view must
        // already have layout params when this method is called.
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // A null image info leaves nothing to measure, so the view keeps its current size.
                if (imageInfo == null) {
                    return;
                }

                int imageHeight = imageInfo.getHeight();
                int imageWidth2 = imageInfo.getWidth();
                layoutParams.width = imageWidth;
                // Keeps the image's aspect ratio at the requested width: for imageWidth 300 and a
                // 600x400 image, height = 300 * 400 / 600 = 200.
                layoutParams.height = (int) ((float) (imageWidth * imageHeight) / imageWidth2);
                simpleDraweeView.setLayoutParams(layoutParams);

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        // Loads imagePath as given, with no thumbnail rewriting or resize options; the listener
        // runs the resize once the final image arrives.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imagePath))
                .build();
        simpleDraweeView.setController(controller);
    }


    /**
     * Zero as the resource means no fallback, so an empty URL leaves the view unchanged.
     */
    public static void displayUrlImage(final SimpleDraweeView imageView, String url) {
        displayUrlImage(imageView, url, 0);
    }


    /**
     * 如果显示的图片的url为空的时候 使默认图片
     *
     * @param imageView
     * @param url
     * @param resource
     */
    public static void displayUrlImage(final SimpleDraweeView imageView, String url, int resource) {
        cancelDisplayTask(imageView);

        // A non-empty URL goes through FormatChinese first, so a raw non-ASCII file name in its
        // last segment is percent-encoded before Uri.parse.
        if (!TextUtils.isEmpty(url)) {
            url = ImageDisplayUtil.FormatChinese(url);
            Uri uri = Uri.parse(url);
            imageView.setImageURI(uri);
        } else if (resource != 0) {
            displayResource(imageView, resource);
        }
    }

    /**
     * With a path, the icon is resized to size by size, drawn FIT_CENTER without animation, and
     * failImageRes is shown if the load fails. With an empty path, that drawable is set at once
     * and the pipeline is skipped.
     */
    public static void displayTabIcon(SimpleDraweeView imageView, String path, int failImageRes, int size) {
        if (!TextUtils.isEmpty(path)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                    .setResizeOptions(new ResizeOptions(size, size))
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(false)
                    .setOldController(imageView.getController())
                    .build();
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.getHierarchy().setFailureImage(failImageRes, ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setController(controller);
        } else {
            imageView.setImageResource(failImageRes);
        }
    }

    /**
     * 转换url中的中文
     */
    public static String FormatChinese(String forChineseStr) {
        String[] temp = forChineseStr.split("/");
        if (temp != null && temp.length > 0) {
            try {
                int length = temp.length;
                // ?, & and = stay literal, so a query string in the last segment keeps its
                // structure.
                String changeStr = Uri.encode(temp[length - 1], "?&=");
                // URLDecoder throws IllegalArgumentException on a malformed percent sequence;
                // either catch skips the assignment to forChineseStr, so the input comes back
                // unchanged.
                String decode = URLDecoder.decode(temp[length - 1], "UTF-8");
                // 判断解码后的字符串和旧的字符串是不是 一样 ，如果是的话 证明没有编码过，如果不相等则是编码 过，直接使用旧数据
                if (!decode.equals(temp[length - 1])) {
                    changeStr = temp[length - 1];
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    if (i != length - 1) {
                        builder.append(temp[i]).append("/");
                    } else {
                        builder.append(changeStr);
                    }
                }
                forChineseStr = builder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return forChineseStr;
    }


    public static void displayScreenBackground(SimpleDraweeView draweeView, String url) {
        cancelDisplayTask(draweeView);
        // The background is requested at ScreenUtil.sWidth by ScreenUtil.sHeight.
        draweeView.setImageURI(ImageUtil.getResizeImageURL(url, ScreenUtil.sWidth, ScreenUtil.sHeight, 0));
    }


    /**
     * Decodes the image into Fresco's in-memory bitmap cache at a square width-by-width size, with
     * the context as caller; the URL is used as is, without ImageUtil rewriting.
     */
    public static void prefetchToBitmapCache(Context context, String url, int width) {
        if (!TextUtils.isEmpty(url)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(width, width))
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.prefetchToBitmapCache(request, context);
        }
    }


}
