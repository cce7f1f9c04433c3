package com.netease.lbsservices.teacher.helper.util;

import android.text.TextUtils;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;

import java.io.File;

/**
 * @Description 用户信息工具类 保存loginData 到文件 并提供 读取 user 信息。
 */
public class UserInfoUtil {

    /**
     * 保存loginData 到文件 temp2.dat
     *
     * @param dir       File传入已存放文件的目录。
     * @param loginData String, loginData 实体类转json字符串
     */
    public static void saveUserInfo(File dir, String loginData) {
        // The file name must match the one readUserInfo opens, or saved data is never found again.
        final File file = new File(dir, "temp2.dat");//储存名为 “temp2.dat” 的文件
        // The file holds the hex form, and readUserInfo turns it back with AESUtil.fromHex.
        String hexData = AESUtil.toHex(loginData);//将 loginData 转为 hex
        FileUtils.copyToFile(hexData, file);//将 hexData 内容 写入 file 中
        RunTimeDataManager.getInstance().saveUserInfo(hexData);//保存 hexData 信息到 运行时数据 里
    }


    /**
     * 读取 userInfo 信息。
     *
     * @param dir File传入已存放文件的目录。
     * @return 返回读取后的 loginData json字符串
     */
    public static String readUserInfo(File dir) {
        File file = new File(dir, "temp2.dat");
        String hexData = RunTimeDataManager.getInstance().getLocalData();//获取已储存的 loginData
        // Both a null and an empty value in memory fall back to reading the file.
        if (TextUtils.isEmpty(hexData)) {//若 已存放数据 为空的话，则 在文件中读取，并将结果 再次存入 内存中
            hexData = FileUtils.getFileContent(file);//将 "temp2.dat"文件 中的 内容 读取出来
            if (TextUtils.isEmpty(hexData)) {//若 temp2.dat文件 中的内容也为空的话，直接返回 null
                // Callers get null when neither memory nor the file holds any data.
                return null;
            }
            RunTimeDataManager.getInstance().saveUserInfo(hexData);//将 temp2.dat中的内容 再次保存到 运行时数据 里面
        }
        // Whatever is held here goes through fromHex, so it must be in hex form.
        return AESUtil.fromHex(hexData);//从 hex 还原 并转为 String字符串返回
    }
}
