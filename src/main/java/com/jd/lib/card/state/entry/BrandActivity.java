/*
 * Parcelable page of card detail items with a has-next flag and a total count, written and read in
 * the order flag byte, count int, typed list.
 */
package com.jd.lib.card.state.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity implements Parcelable {

    public boolean hasNext;
    public int totalNum;
    public List<CardDetailInfoItem> list;

    protected BrandActivity(Parcel in) {
        // Any failure while reading is printed and swallowed, so the object can come back with the
        // list empty or partly filled and any later fields left at defaults.
        try {
            list = new ArrayList<>();
            hasNext = in.readByte() != 0;
            totalNum = in.readInt();
            in.readTypedList(list, CardDetailInfoItem.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<BrandActivity> CREATOR = new Creator<BrandActivity>() {
        @Override
        public BrandActivity createFromParcel(Parcel in) {
            return new BrandActivity(in);
        }

        @Override
        public BrandActivity[] newArray(int size) {
            return new BrandActivity[size];
        }
    };

    public BrandActivity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 or 0, and the reading constructor treats any nonzero
        // byte as true.
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeInt(totalNum);
        dest.writeTypedList(list);
    }
}
