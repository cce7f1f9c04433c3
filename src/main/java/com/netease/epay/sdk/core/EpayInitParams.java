/*
 * Holds the values an app passes to initialise the SDK and lets them travel between Android
 * components as a Parcelable. Either constructor fills the fields. The deprecated one sets the
 * signature, expiry, app id, user id and timestamp separately. The other sets only the
 * credentials, a JSON parameter string and a signature, leaving the other fields null.
 * writeToParcel and the Parcel constructor must use the same field order.
 */
package com.netease.epay.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SDK初始化传参模型
 */
public class EpayInitParams implements Parcelable {
    //用户身份凭证
    private UserCredentials userCredentials;
    //签名
    private String platformSign;
    //签名有效时间
    private String platformSignExpireTime;
    //appId
    private String appPlatformId;
    //用户在APP平台的Id（例如网易考拉用户的id）
    private String orderPlatformId;
    //参数打包时间
    private String timeStamp;
    //json串
    private String appParam;


     /**
     * 构造函数
     *
     * @param userCredentials        用户的身份凭证 {@link UserCredentials}
     * @param platformSign           平台签名
     * @param platformSignExpireTime 签名有效截止时间
     * @param appPlatformId          appId
     * @param clientTimeStamp        参数打包时间
     * @param orderPlatformId        用户在APP平台的Id（例如网易考拉用户的id）
     */
    @Deprecated
    public EpayInitParams(UserCredentials userCredentials, String platformSign, String platformSignExpireTime, String appPlatformId, String clientTimeStamp, String orderPlatformId) {
        this.userCredentials = userCredentials;
        this.platformSign = platformSign;
        this.platformSignExpireTime = platformSignExpireTime;
        this.appPlatformId = appPlatformId;
        this.orderPlatformId = orderPlatformId;
        // The caller's clientTimeStamp becomes timeStamp, and appParam stays null.
        this.timeStamp = clientTimeStamp;
    }

    /**
     * The third argument is stored in platformSign, so getPlatformSign returns the signature in
     * either form. platformSignExpireTime, appPlatformId, orderPlatformId and timeStamp stay null.
     */
    public EpayInitParams(UserCredentials userCredentials, String epayInitJsonString, String jsonStringSign) {
        this.userCredentials = userCredentials;
        this.appParam = epayInitJsonString;
        this.platformSign = jsonStringSign;
    }

    public UserCredentials getUserCredentials() {
        return userCredentials;
    }

    public String getPlatformSign() {
        return platformSign;
    }

    public String getPlatformSignExpireTime() {
        return platformSignExpireTime;
    }

    public String getAppPlatformId() {
        return appPlatformId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAppParam() {
        return appParam;
    }

    public String getOrderPlatformId() {
        return orderPlatformId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor exactly. If the order
        // changes, values land in the wrong fields, for example appPlatformId would come back as
        // the expiry time. Null strings come back as null.
        dest.writeParcelable(this.userCredentials, 0);
        dest.writeString(this.platformSign);
        dest.writeString(this.platformSignExpireTime);
        dest.writeString(this.appPlatformId);
        dest.writeString(this.orderPlatformId);
        dest.writeString(this.timeStamp);
        dest.writeString(this.appParam);
    }

    protected EpayInitParams(Parcel in) {
        // The UserCredentials class loader lets the nested Parcelable be rebuilt in the receiving
        // process.
        this.userCredentials = in.readParcelable(UserCredentials.class.getClassLoader());
        this.platformSign = in.readString();
        this.platformSignExpireTime = in.readString();
        this.appPlatformId = in.readString();
        this.orderPlatformId = in.readString();
        this.timeStamp = in.readString();
        this.appParam = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel instances.
     */
    public static final Parcelable.Creator<EpayInitParams> CREATOR = new Parcelable.Creator<EpayInitParams>() {
        @Override
        public EpayInitParams createFromParcel(Parcel source) {
            return new EpayInitParams(source);
        }

        @Override
        public EpayInitParams[] newArray(int size) {
            return new EpayInitParams[size];
        }
    };
}
