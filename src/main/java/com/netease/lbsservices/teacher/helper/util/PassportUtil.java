/*
 * Keeps the login passport in a temp.dat file under a caller-given directory and in memory through
 * RunTimeDataManager. It stores the AESUtil.toHex form and decodes it with AESUtil.fromHex on
 * read. It also builds the org.json request bodies for phone login, URS or WeChat-linked login and
 * anonymous login. Reads prefer the memory copy and fill it from the file, so savePassport and
 * readPassport must be given the same directory.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.text.TextUtils;

import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;
import com.netease.oauth.tencent.WechatAccessToken;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportUtil {
    /**
     * Keys of the request JSON objects; the THIRD_ keys go inside the nested thirdInfo object.
     */
    public static final String THIRD_INFO="thirdInfo";
    public static final String THIRD_ID="thirdId";
    public static final String THIRD_NICK_NAME="thirdNickName";
    public static final String THIRD_IMAGE_URL="thirdAvatarUrl";
    public static final String THIRD_GENDER="thirdGender";
    public static final String THIRD_TYPE="thirdType";
    public static final String CHANNEL="channel";
    public static final String DEVICETYPE="deviceType";
    public static final String IMEI="imei";
    public static final String PHONE="phone";
    public static final String SMSCODE="smsCode";
    public static final String DEVICETOKEN="deviceToken";
    public static final String USERTYPE="userType";
    public static final String URSTOKEN="ursToken";
    public static final String URSAPPID="ursAppId";
    public static final String PASSWORD="password";
    public static final String INVITATIONCODE="invitationCode";
    public static final String IDFA="idfa";
    private static final String SPLITE=";";
    private static final String EQUAL="=";
    /**
     * Writes the encoded string to the file and then to memory, so both hold the same encoded form
     * that readPassport decodes.
     */
    public static void savePassport(File fileDir,String passport){
        File file=new File(fileDir,"temp.dat");
        String key = AESUtil.toHex(passport);
        FileUtils.copyToFile(key,file);
        RunTimeDataManager.getInstance().savePassportMem(key);
    }

    public static String readPassport(File fileDir){
        File file=new File(fileDir,"temp.dat");
        String content= RunTimeDataManager.getInstance().getPassportMem();
        // Memory is checked first, and an empty value falls back to the file; an empty file makes
        // the method return null. A value read from the file is cached in memory so later reads
        // skip the disk.
        if (TextUtils.isEmpty(content)){
            content=FileUtils.getFileContent(file);
            if (TextUtils.isEmpty(content)){
                return null;
            }
            RunTimeDataManager.getInstance().savePassportMem(content);
        }
        return AESUtil.fromHex(content);
    }

    /**
     * Deletes only the file; the memory copy in RunTimeDataManager is left as it is.
     */
    public static void deletePassport(File fileDir){
        File file=new File(fileDir,"temp.dat");
        FileUtils.deleteFile(file);
    }



    public static JSONObject getPassPortJson(String phone, String smsCode, String imei) {
        JSONObject object = new JSONObject();
        // channel, deviceType and userType are the fixed string "1". Android's org.json drops a
        // key whose value is null, so a null imei, phone or smsCode leaves that key out.
        try {
            object.put(CHANNEL,"1");
            object.put(DEVICETYPE,"1");
            object.put(IMEI,imei);
            object.put(PHONE,phone);
            object.put(SMSCODE,smsCode);
            object.put(USERTYPE,"1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
    public static JSONObject getPassPortJsonUrs(String phone, String ursToken, String ursAppId, String imei, WechatAccessToken token, WeChatInfoBean weChatInfoBean) {
        JSONObject object = new JSONObject();
        try {
            object.put(CHANNEL,"1");
            object.put(DEVICETYPE,"1");
            object.put(IMEI,imei);
            // phone is sent only when it is non-null and non-empty.
            if (phone!=null&&!phone.equals("")){
            object.put(PHONE,phone);
            }
            object.put(URSTOKEN,ursToken);
            object.put(URSAPPID,ursAppId);
            object.put(USERTYPE,"1");
            // thirdInfo is added when either source is present. thirdId comes from the token's
            // unionId when a token is given and from the bean otherwise, while nickname, avatar
            // and gender come only from the bean. For example, a null token with a bean gives four
            // keys from the bean plus thirdType.
            if (token!=null||weChatInfoBean!=null){
            JSONObject thirdInfo=new JSONObject();
                if (token!=null){
                    thirdInfo.put(THIRD_ID,token.unionId);
                }else{
                    thirdInfo.put(THIRD_ID,weChatInfoBean.unionid);
                }

                if (weChatInfoBean!=null){
                    thirdInfo.put(THIRD_NICK_NAME,weChatInfoBean.nickname);
                    thirdInfo.put(THIRD_IMAGE_URL,weChatInfoBean.headimgurl);
                    thirdInfo.put(THIRD_GENDER,weChatInfoBean.sex);
                }
                // thirdType is the integer 0, unlike the string values set above.
                thirdInfo.put(THIRD_TYPE,0);
                object.put(THIRD_INFO,thirdInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
    /**
     * Describes the device without a user: Android ID, IP and MAC from DeviceUtil for the
     * application instance, plus os "0".
     */
    public static JSONObject getAnonymousPassPort() {
        JSONObject object = new JSONObject();
        try{
            object.put("androidid", DeviceUtil.getAndroidId(DelegateApplication.getInstance()));
            object.put("ip", DeviceUtil.getIpAddress(DelegateApplication.getInstance()));
            object.put("mac", DeviceUtil.getMacAddress(DelegateApplication.getInstance()));
            object.put("os","0");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }
}
