/*
 * Holds one user's SDK login credentials in one of three modes: token, cookie or outer account id.
 * Each static factory sets the mode and only that mode's fields. The object is a Parcelable, and
 * intern() copies the mode and every field into a UserCredentialsInternal for package use. The
 * parcel carries no mode, so the reading constructor infers it from which fields are non-null.
 */
package com.netease.epay.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

/**
 * 模式：
 * 令牌登录
 * Cookie 登录
 * 账户模式
 */
public class UserCredentials implements Parcelable {


    /**
     * Set by a factory through the private constructor; it is null only when a parcel comes back
     * with loginToken, cookie and outerAccountId all null.
     */
    private UserCredentialsInternal.LoginType loginType;
    private String cookieType;
    private String cookie;
    private String loginId;
    private String loginToken;
    private String loginKey;
    private String outerAccountId;

    public static final Creator<UserCredentials> CREATOR = new Creator<UserCredentials>() {
        public UserCredentials createFromParcel(Parcel source) {
            return new UserCredentials(source);
        }

        public UserCredentials[] newArray(int size) {
            return new UserCredentials[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them: loginId, loginToken,
     * loginKey, cookie, cookieType, outerAccountId. Reordering either side alone shifts every
     * value into the wrong field. loginType is not in the parcel; it is taken back from the fields
     * that its mode sets.
     */
    protected UserCredentials(Parcel in) {
        loginId = in.readString();
        loginToken = in.readString();
        loginKey = in.readString();
        cookie = in.readString();
        cookieType = in.readString();
        outerAccountId = in.readString();
        // Checks run token, then cookie, then account, so only the non-null test decides the mode.
        // Example: initWithToken(null, "id", "key") round-trips with loginType null, because its
        // cookie and outerAccountId are also null.
        loginType = loginToken != null ? UserCredentialsInternal.LoginType.TOKEN
                : cookie != null ? UserCredentialsInternal.LoginType.COOKIE
                : outerAccountId != null ? UserCredentialsInternal.LoginType.ACCOUNT : null;
    }

    /**
     * Arguments are stored unchecked, nulls included; the cookie and account fields stay null.
     */
    public static UserCredentials initWithToken(String loginToken, String loginId, String loginKey) {
        UserCredentials userCredentials = new UserCredentials(UserCredentialsInternal.LoginType.TOKEN);
        userCredentials.loginToken = loginToken;
        userCredentials.loginId = loginId;
        userCredentials.loginKey = loginKey;
        return userCredentials;
    }

    /**
     * The token fields and outerAccountId stay null.
     */
    public static UserCredentials initWithCookie(String cookieType, String cookie) {
        UserCredentials userCredentials = new UserCredentials(UserCredentialsInternal.LoginType.COOKIE);
        userCredentials.cookieType = cookieType;
        userCredentials.cookie = cookie;
        return userCredentials;
    }

    public static UserCredentials initWithAccountId(String outerAccountId){
        UserCredentials userCredentials = new UserCredentials(UserCredentialsInternal.LoginType.ACCOUNT);
        userCredentials.outerAccountId = outerAccountId;
        return userCredentials;
    }

    /**
     * Private, so outside callers can get an instance only through the factories or CREATOR.
     */
    private UserCredentials(UserCredentialsInternal.LoginType loginType){
        this.loginType = loginType;
    }

    /**
     * Builds a new internal object on each call, with the mode passed to its constructor.
     */
    UserCredentialsInternal intern(){
        UserCredentialsInternal userCredentialsInternal = new UserCredentialsInternal(loginType);
        userCredentialsInternal.loginId = this.loginId;
        userCredentialsInternal.loginToken = this.loginToken;
        userCredentialsInternal.loginKey = this.loginKey;
        userCredentialsInternal.cookie = this.cookie;
        userCredentialsInternal.cookieType = this.cookieType;
        userCredentialsInternal.outerAccountId = this.outerAccountId;
        return userCredentialsInternal;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Android's writeString keeps nulls as null, which the reading constructor
     * needs to infer the mode.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginId);
        dest.writeString(loginToken);
        dest.writeString(loginKey);
        dest.writeString(cookie);
        dest.writeString(cookieType);
        dest.writeString(outerAccountId);
    }
}
