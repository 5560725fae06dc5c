/*
 * Parcelable model of a card bag: a list of page cards plus an array of extra strings. The nested
 * PageCard holds each member card's brand, styling, level, points, links and rights, and
 * CardRightVo holds each right shown on a card. Each class writes its fields in one fixed order
 * and its protected Parcel constructor reads them back in that same order, so the two must change
 * together; any mismatch shifts every later field. Nested lists are written with writeTypedList
 * and rebuilt through the element type's CREATOR.
 */
package com.jd.lib.card.state.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CardBagEntry implements Parcelable {

    /**
     * 卡片信息
     */
    public List<PageCard> cardList;
    /**
     * Written after cardList and read back with createStringArray, so a null array round-trips as
     * null.
     */
    public String[] extendInfo;

    public CardBagEntry() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.cardList);
        dest.writeStringArray(this.extendInfo);
    }

    protected CardBagEntry(Parcel in) {
        // cardList must be read before extendInfo to match writeToParcel; createTypedArrayList
        // builds a new list through PageCard.CREATOR, or returns null when the list was written as
        // null.
        this.cardList = in.createTypedArrayList(PageCard.CREATOR);
        this.extendInfo = in.createStringArray();
    }

    /**
     * Android uses this CREATOR to rebuild entries from a Parcel, for example when they are passed
     * through an Intent or Bundle.
     */
    public static final Parcelable.Creator<CardBagEntry> CREATOR = new Parcelable.Creator<CardBagEntry>() {
        @Override
        public CardBagEntry createFromParcel(Parcel source) {
            return new CardBagEntry(source);
        }

        @Override
        public CardBagEntry[] newArray(int size) {
            return new CardBagEntry[size];
        }
    };


    /**
     * One member card in the bag; its fields are parcelled in declaration order, with the rights
     * list last.
     */
    public static class PageCard implements Parcelable {
        public String brandId;
        public String brandName;
        // 品牌logo
        public String brandLogo;
        // 卡背景颜色
        public String cardBackgroundColor;
        // 卡类型
        public String cardTitle;
        /**
         * 用户名，或领取非会员卡时的提示语
         */
        public String cardMessage;
        //等级
        public String cardLevel;
        // 用户等级
        public String cardLevelName;
        //积分
        public String cardPoints;
        //详情跳转地址
        public String cardDetailUrl;
        public String cardBindUrl;
        //是否显示积分
        public boolean showPoints;
        //非会员卡是否有赠送礼包
        public String openGiftLabel;
        //积分是否过期
        public String pointsExpireFlag;

        /**
         * Rights shown on this card, parcelled as the final field through CardRightVo.CREATOR.
         */
        public List<CardRightVo> cardRights;


        public PageCard() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is eleven strings, then showPoints as a byte, then two more strings,
            // then the rights list; the Parcel constructor follows it exactly.
            dest.writeString(this.brandId);
            dest.writeString(this.brandName);
            dest.writeString(this.brandLogo);
            dest.writeString(this.cardBackgroundColor);
            dest.writeString(this.cardTitle);
            dest.writeString(this.cardMessage);
            dest.writeString(this.cardLevel);
            dest.writeString(this.cardLevelName);
            dest.writeString(this.cardPoints);
            dest.writeString(this.cardDetailUrl);
            dest.writeString(this.cardBindUrl);
            // Stored as 1 or 0; reading treats any nonzero byte as true.
            dest.writeByte((byte) (this.showPoints ? 1 : 0));
            dest.writeString(this.openGiftLabel);
            dest.writeString(this.pointsExpireFlag);
            dest.writeTypedList(this.cardRights);
        }

        protected PageCard(Parcel in) {
            this.brandId = in.readString();
            this.brandName = in.readString();
            this.brandLogo = in.readString();
            this.cardBackgroundColor = in.readString();
            this.cardTitle = in.readString();
            this.cardMessage = in.readString();
            this.cardLevel = in.readString();
            this.cardLevelName = in.readString();
            this.cardPoints = in.readString();
            this.cardDetailUrl = in.readString();
            this.cardBindUrl = in.readString();
            // The byte sits between cardBindUrl and openGiftLabel, the same slot writeToParcel
            // uses.
            this.showPoints = in.readByte() != 0;
            this.openGiftLabel = in.readString();
            this.pointsExpireFlag = in.readString();
            // Read last, after every scalar field, matching the writeTypedList call at the end of
            // writeToParcel.
            this.cardRights = in.createTypedArrayList(CardRightVo.CREATOR);
        }

        public static final Parcelable.Creator<PageCard> CREATOR = new Parcelable.Creator<PageCard>() {
            @Override
            public PageCard createFromParcel(Parcel source) {
                return new PageCard(source);
            }

            @Override
            public PageCard[] newArray(int size) {
                return new PageCard[size];
            }
        };
    }

    /**
     * 卡包权益
     */
    public static class CardRightVo implements Parcelable {
        /**
         * Three strings parcelled in the order icon, name, url, and read back in that same order.
         */
        public String icon;
        public String name;
        public String url;

        public CardRightVo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeString(this.url);
        }

        protected CardRightVo(Parcel in) {
            this.icon = in.readString();
            this.name = in.readString();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<CardRightVo> CREATOR = new Parcelable.Creator<CardRightVo>() {
            @Override
            public CardRightVo createFromParcel(Parcel source) {
                return new CardRightVo(source);
            }

            @Override
            public CardRightVo[] newArray(int size) {
                return new CardRightVo[size];
            }
        };
    }
}
