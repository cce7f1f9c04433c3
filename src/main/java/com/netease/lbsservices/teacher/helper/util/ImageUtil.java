/*
 * Rewrites image URLs into requests to the thumbnail service at NIMGDOMAIN, which asks for a webp
 * of the given box at quality 75. getResizeImageURL decides whether to rewrite, and getNosNimgUrl
 * builds the service URL.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUtil {
    public static final String NIMGDOMAIN = "https://thumbs.cdn.example/?";
    public static final String NOS_PIC_FEATUE = "objects.storage.example";
    public static final String CLIPPING_IMG_HOST = "http://resize.photos.example";

    public static final String NOS_HTTPS_HOST = "https://media.storage.example";
    public static final String NOS_HOST = "http://media.storage.example";
    
    private static final String WSIPHOST_PARAM = "&wsiphost=local";
    /**
     * Length used to cut WSIPHOST_PARAM off the end of a URL.
     */
    private static final int WSIPHOST_PARAM_LENGTH = WSIPHOST_PARAM.length();


    /**
     * 获取缩略图
     *
     * @param originUrl
     * @param width
     * @param height
     * @return
     */
    public static String getResizeImageURL(String originUrl, int width, int height, int type) {
        // Passes isNeedGif as true, so .gif URLs are rewritten too.
        return getResizeImageURL(originUrl, width, height, type, true);
    }

    /**
     * Null comes back as null. A .gif URL is rewritten only when isNeedGif is true and is
     * otherwise returned unchanged, and every other URL goes to getNosNimgUrl.
     */
    public static String getResizeImageURL(String originUrl, int width, int height, int type,
            boolean isNeedGif) {
        if (originUrl != null) {
            if (originUrl.endsWith(".gif")) {
                if (isNeedGif) {
                    return getNosNimgUrl(originUrl, width, height);
                } else {
                    return originUrl;
                }
            } else {
                return getNosNimgUrl(originUrl, width, height);
            }
        } else {
            return originUrl;
        }
    }

    /**
     * nos nimg 缩略图处理
     *
     * @param originUrl
     * @param width
     * @param height
     * @return
     */
    public static String getNosNimgUrl(String originUrl, int width, int height) {
        // Empty URLs and those already containing NOS_PIC_FEATUE are returned unchanged.
        if (!TextUtils.isEmpty(originUrl) && !originUrl.contains(NOS_PIC_FEATUE)) {
            // A trailing WSIPHOST_PARAM is removed before encoding, so it is not carried into the
            // service's url value.
            if(originUrl.endsWith(WSIPHOST_PARAM)) {
            	originUrl = originUrl.substring(0, originUrl.length() - WSIPHOST_PARAM_LENGTH);
            }
            try {
                String encodeUrl = URLEncoder.encode(originUrl, "UTF-8");
                // The whole source URL is percent-encoded as one query value; for width 200 and
                // height 100 the tail reads url=<encoded>&thumbnail=200x100&quality=75&type=webp.
                String url=NIMGDOMAIN+"url="+encodeUrl+"&thumbnail="+width+"x"+height+"&quality=75&type=webp";
                originUrl = url;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return originUrl;
    }

}
