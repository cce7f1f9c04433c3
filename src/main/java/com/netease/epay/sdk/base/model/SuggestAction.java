/*
 * Describes a suggested next step, made of a title, a way naming the kind of action, and two
 * content strings, and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the four strings in the same order, because a parcel is read back
 * by position.
 */
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SuggestAction implements Parcelable {

    public String title;
    @Way
    public String way;
    public String content;
    public String subContent;

    //定义一组常量，在使用@Way需要指定值
    public static final String CLOSE = "close";               //直接宣告失败
    public static final String QUIT = "quit";                 //直接提出，让用户修改某条件重试
    public static final String REDIRECT_INNER = "redirect_inner";
    public static final String REDIRECT_OUTER = "redirect_outer";
    public static final String ROUTE = "route";
    public static final String CUS_SERVICE = "cus_service";


    /**
     * SOURCE retention drops this annotation from compiled classes, so it has no runtime effect.
     */
    @StringDef({CLOSE, QUIT, REDIRECT_INNER, REDIRECT_OUTER, ROUTE, CUS_SERVICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Way {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.way);
        dest.writeString(this.content);
        dest.writeString(this.subContent);
    }

    public SuggestAction() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping two reads would swap their
     * values.
     */
    protected SuggestAction(Parcel in) {
        this.title = in.readString();
        this.way = in.readString();
        this.content = in.readString();
        this.subContent = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild single instances and arrays of this class from a parcel.
     */
    public static final Creator<SuggestAction> CREATOR = new Creator<SuggestAction>() {
        @Override
        public SuggestAction createFromParcel(Parcel source) {
            return new SuggestAction(source);
        }

        @Override
        public SuggestAction[] newArray(int size) {
            return new SuggestAction[size];
        }
    };
}
