package com.zalmevex.clickstream.airtelanalytics;

import app.parcel.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class WrappedObject implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Creator<WrappedObject> CREATOR = (Creator) new ParcelableCreator(11);
    public String payload;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The payload is written before the type, and reading must follow the same order.
        parcel.writeString(this.payload);
        // -1 marks an unset type; a set type (1 and up) is written as its index from 0
        parcel.writeInt(type == 0 ? -1 : type - 1);
    }
}
