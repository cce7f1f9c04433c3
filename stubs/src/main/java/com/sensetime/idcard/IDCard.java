// Stand-in for the SenseTime ID-card OCR SDK (a closed native engine, not served): the members the ID-card screens call.
package com.sensetime.idcard;

import android.os.Parcel;
import android.os.Parcelable;

/** The fields read from the front of an ID card. */
public class IDCard implements Parcelable {
    private final String strName;
    private final String strID;

    public IDCard(String strName, String strID) {
        this.strName = strName;
        this.strID = strID;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrID() {
        return strID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strName);
        dest.writeString(strID);
    }

    public static final Creator<IDCard> CREATOR = new Creator<IDCard>() {
        @Override
        public IDCard createFromParcel(Parcel in) {
            return new IDCard(in.readString(), in.readString());
        }

        @Override
        public IDCard[] newArray(int size) {
            return new IDCard[size];
        }
    };
}
