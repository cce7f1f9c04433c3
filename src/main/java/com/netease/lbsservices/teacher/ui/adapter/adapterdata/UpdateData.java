/*
 * Describes one upgrade package in public fields: notes, version and sequence number, download
 * location, size in bytes, MD5 value, device type and a forced-upgrade flag; there is no logic
 * here.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class UpdateData {
    /**
     * 升级更新内容
     */
    public String updateInfo;

    /**
     * 升级版本号
     */
    public String clientVer;

    /**
     * 升级包下载地址
     */
    public String downloadUrl;

    /**
     * 是否强制升级
     */
    public boolean forceUpdating;

    /**
     * 升级包的文件大小
     */
    public int fileSizeByte;

    /**
     * 升级包文件的md5值
     */
    public String fileMd5;

    /**
     * 升级包版本序号
     */
    public int versionIndex;

    /**
     * 升级包适用的终端类型
     */
    public int deviceType;
}
