/*
 * Resolves the app's distribution channel to a number. It scans the installed APK for a META-INF
 * entry whose name starts with the channel key, extracts the channel name from that entry, and
 * returns the name's ChannelType ordinal. The name is cached in a static field after the first
 * non-empty read, so later calls skip the APK scan.
 */
package com.netease.lbsservices.teacher.helper.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取渠道，读不到时默认值是"official"
 */
public class ChannelUtil {
    private static final String CHANNEL_KEY = "hlhk";
    private static final String DEFAULT_CHANNEL = ChannelType.official.name();
    private static String mChannel;

    /**
     * 调用此方法会先去内存里面取，如果内存里面没有会去apk包里面取，然后返回数字类型的值，如果取不到，默认为"official"
     */
    public static int getChannel(Context context) {
        return getChannel(context, DEFAULT_CHANNEL);
    }

    /**
     * defaultChannel is used only when the APK lookup returns an empty name, since a missing entry
     * already yields the built-in default.
     */
    public static int getChannel(Context context, String defaultChannel) {
        int channenId;
        if (!TextUtils.isEmpty(mChannel)) {
            channenId = getChannenId(mChannel);
        } else {
            mChannel = getChannelFromApk(context, CHANNEL_KEY);
            if (!TextUtils.isEmpty(mChannel)) {
                channenId = getChannenId(mChannel);
            } else {
                channenId = getChannenId(defaultChannel);
            }
        }

        return channenId;
    }


    /**
     * 从apk包的META-INF目录中查找以channelKey为前缀的文件，并从文件名中解析出渠道名
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        String ret = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        // 从所有META-INF文件中，以channelKey做为前缀
        String key = "META-INF/" + channelKey;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // 取以key开头的文件（其它文件丢弃不作处理）
                if (entryName.startsWith(key)) {
                    // Only the first matching entry counts; any later matches are ignored.
                    ret = entryName;
                    break;
                }
            } // end--while
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        String channel = "";
        if (!TextUtils.isEmpty(ret)) {
            // 分割，符号为 “_”。
            String[] split = ret.split("_");
            // 分割后至少要有3段
            if (split != null && split.length >= 3) {//META-INF/hlhk_baidu_hlhk
                // Example: META-INF/hlhk_official_hlhk splits into three parts. Dropping the first
                // part and its underscore leaves official_hlhk, and removing _hlhk gives official.
                channel = ret.substring(split[0].length() + 1).replace("_" + channelKey,"");
            }
        } else {
            //如果没有读到,就设为默认
            channel = DEFAULT_CHANNEL;
        }

        return channel;
    }

    private static int getChannenId(String channelName) {
        // Enum constants cannot begin with a digit, so such names get an underscore prefix. A name
        // matching no constant makes valueOf throw IllegalArgumentException; official maps to 0.
        if (!TextUtils.isEmpty(channelName) && Character.isDigit(channelName.charAt(0))) {
            channelName = "_" + channelName;
        }
        return ChannelType.valueOf(channelName).ordinal();
    }
}
