/*
 * Parcelable record for one brand activity card, holding brand, shop and activity strings, jump
 * links and a member flag; BrandActivity carries a list of these. Eleven strings are written in
 * field order with the member flag last as a byte, and the Parcel constructor reads them back in
 * that same order. A field added to one method must be added at the same place in the other, or
 * every later field is read into the wrong slot.
 */
package com.jd.lib.card.state.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class CardDetailInfoItem implements Parcelable {

    public String brandId;
    /**
     * Second string in the parcel order, read back into this same capitalised field.
     */
    public String BrandLogo;
    public String activityImage;
    public String brandName;
    public String activityName;
    public String activityMessage;
    public String activityUrl;
    public String cardJumpUrl;
    public String shopId;
    public String shopLogo;
    public String openGiftLabel;
    public boolean isMember;

    public CardDetailInfoItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brandId);
        dest.writeString(this.BrandLogo);
        dest.writeString(this.activityImage);
        dest.writeString(this.brandName);
        dest.writeString(this.activityName);
        dest.writeString(this.activityMessage);
        dest.writeString(this.activityUrl);
        dest.writeString(this.cardJumpUrl);
        dest.writeString(this.shopId);
        dest.writeString(this.shopLogo);
        dest.writeString(this.openGiftLabel);
        // isMember goes last as 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.isMember ? 1 : 0));
    }

    protected CardDetailInfoItem(Parcel in) {
        this.brandId = in.readString();
        this.BrandLogo = in.readString();
        this.activityImage = in.readString();
        this.brandName = in.readString();
        this.activityName = in.readString();
        this.activityMessage = in.readString();
        this.activityUrl = in.readString();
        this.cardJumpUrl = in.readString();
        this.shopId = in.readString();
        this.shopLogo = in.readString();
        this.openGiftLabel = in.readString();
        // Reads the trailing byte written by writeToParcel; it must stay after openGiftLabel.
        this.isMember = in.readByte() != 0;
    }

    /**
     * BrandActivity rebuilds its list through this CREATOR, so the element format it reads is the
     * one writeToParcel here produces.
     */
    public static final Parcelable.Creator<CardDetailInfoItem> CREATOR = new Parcelable.Creator<CardDetailInfoItem>() {
        @Override
        public CardDetailInfoItem createFromParcel(Parcel source) {
            return new CardDetailInfoItem(source);
        }

        @Override
        public CardDetailInfoItem[] newArray(int size) {
            return new CardDetailInfoItem[size];
        }
    };
}
