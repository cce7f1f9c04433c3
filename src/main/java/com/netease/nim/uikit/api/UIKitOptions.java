package com.netease.nim.uikit.api;

/**
 * UIKit 的配置
 */
public class UIKitOptions {
    /**
     * app 的图片、音频、日志等缓存目录；为 null 时用应用的缓存目录
     */
    public String appCacheDir;
}
