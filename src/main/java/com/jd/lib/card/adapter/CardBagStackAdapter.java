/*
 * Supplies card views to CardStackView for the user's own card bag. The stack calls
 * createViewHolder to inflate the item layout and wrap it in a CardBagViewHolder. It then calls
 * bindItem with each PageCard, which fills in the brand, points, level, up to three rights, a
 * click handler on the info area and a background tint. Both image option sets are built once in
 * the constructor, and brand logos load with the empty set. Any exception during binding is
 * printed, and the rest of that card is left unbound.
 */
package com.jd.lib.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.card.R;
import com.jd.lib.card.cardstack.CardStackAdapter;
import com.jd.lib.card.cardstack.CardStackView;
import com.jd.lib.card.helper.TextHelper;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.ui.JDCircleImageView;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.StringUtil;
import com.weltetia.jdsdk.utils.FontsUtil;

public final class CardBagStackAdapter extends CardStackAdapter {

    /**
     * Shows the card background drawable while loading, on failure and for an empty URI.
     */
    private JDDisplayImageOptions optionsWithPlaceholder;
    /**
     * Configured with no image for loading, failure or an empty URI.
     */
    private JDDisplayImageOptions optionsEmpty;
    private Context context;

    /**
     * Holds the child views found once per inflated item, so bindItem only sets values and never
     * searches the view tree.
     */
    static final class CardBagViewHolder extends CardStackView.CardStackItem {
        public View rootLayout;
        public SimpleDraweeView parentLayout;
        public JDCircleImageView icon;
        public TextView title;
        public LinearLayout cardInfoLayout;
        public LinearLayout rightLayout1;
        public JDCircleImageView rightIcon1;
        public TextView rightText1;
        public LinearLayout rightLayout2;
        public JDCircleImageView rightIcon2;
        public TextView rightText2;
        public LinearLayout rightLayout3;
        public JDCircleImageView rightIcon3;
        public TextView rightText3;
        public LinearLayout giftLayout;
        public TextView giftText;
        public TextView pointsText;
        public TextView subText;
        public TextView expiredIcon;
        public LinearLayout levelLayout;
        public TextView levelText;
        public int position = 0;

        public CardBagViewHolder(View itemView) {
            super(itemView);
            icon = (JDCircleImageView) itemView.findViewById(R.id.bag_list_item_icon);
            title = (TextView) itemView.findViewById(R.id.bag_list_item_title);
            pointsText = (TextView) itemView.findViewById(R.id.tv_point);
            // The points view gets its font here once, at creation, rather than on every bind.
            FontsUtil.changeTextFont(pointsText, 4099);
            expiredIcon = (TextView) itemView.findViewById(R.id.card_bag_outdat_icon);
            subText = (TextView) itemView.findViewById(R.id.text);
            levelLayout = (LinearLayout) itemView.findViewById(R.id.ll_level);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            rootLayout = itemView.findViewById(R.id.bag_list_item_root_layout);
            parentLayout = (SimpleDraweeView) itemView.findViewById(R.id.bag_list_item_parent_layout);
            cardInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_card_info);
            rightLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_right_1);
            rightIcon1 = (JDCircleImageView) itemView.findViewById(R.id.icon_right_1);
            rightText1 = (TextView) itemView.findViewById(R.id.tv_right_1);
            rightLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_right_2);
            rightIcon2 = (JDCircleImageView) itemView.findViewById(R.id.icon_right_2);
            rightText2 = (TextView) itemView.findViewById(R.id.tv_right_2);
            rightLayout3 = (LinearLayout) itemView.findViewById(R.id.ll_right_3);
            rightIcon3 = (JDCircleImageView) itemView.findViewById(R.id.icon_right_3);
            rightText3 = (TextView) itemView.findViewById(R.id.tv_right_3);
            giftLayout = (LinearLayout) itemView.findViewById(R.id.ll_open_gift_label);
            giftText = (TextView) itemView.findViewById(R.id.tv_open_gift_label);
        }
    }

    @Override
    public final void bindItem(Object data, CardStackView.CardStackItem item) {
        // The cast assumes the stack passes PageCard data; null data casts to null and is skipped
        // below.
        CardBagEntry.PageCard card = (CardBagEntry.PageCard)data;

        // A holder of any other type is ignored and nothing is bound.
        if (item instanceof CardBagViewHolder) {
            CardBagViewHolder holder = (CardBagViewHolder)item;
            if(card!=null){
                try{
                    holder.title.setText(TextHelper.orEmpty(card.brandName));
                    // With optionsEmpty a missing or failed logo shows nothing instead of the
                    // placeholder background.
                    JDImageUtils.displayImage(card.brandLogo, holder.icon, optionsEmpty);
                    // Points show only when the card enables them and has a non-empty value.
                    if(card.showPoints && !TextUtils.isEmpty(card.cardPoints)){
                        holder.pointsText.setText(card.cardPoints);
                        holder.subText.setVisibility(View.VISIBLE);
                        // TextUtils.equals accepts null, so a missing flag hides the expired icon
                        // just as any value other than "1" does.
                        if(TextUtils.equals("1", card.pointsExpireFlag)) {
                            holder.expiredIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.expiredIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.subText.setVisibility(View.GONE);
                    }
                    if(StringUtil.isEmpty(card.cardLevelName)) {
                        holder.levelLayout.setVisibility(View.GONE);
                    } else {
                        // The level text takes the card's background colour, so the level and the
                        // card share one tint.
                        holder.levelText.setText(card.cardLevelName);
                        if(!StringUtil.isEmpty(card.cardBackgroundColor)){
                            holder.levelText.setTextColor(Color.parseColor(card.cardBackgroundColor));
                        }
                    }
                    // The size includes null entries: for rights [null, B], slot 2 shows B and
                    // slot 1 is not set by this bind.
                    int cardRightSize = 0;
                    if (card.cardRights != null) {
                        cardRightSize = card.cardRights.size();
                    }
                    if (cardRightSize == 1) {
                        CardBagEntry.CardRightVo cardRightVo = card.cardRights.get(0);
                        if (cardRightVo != null) {
                            holder.rightLayout1.setVisibility(View.VISIBLE);
                            holder.rightText1.setText(cardRightVo.name);
                            JDImageUtils.displayImage(cardRightVo.icon, holder.rightIcon1);
                        }
                    } else if (cardRightSize == 2){
                        CardBagEntry.CardRightVo cardRightVo1 = card.cardRights.get(0);
                        CardBagEntry.CardRightVo cardRightVo2 = card.cardRights.get(1);
                        if (cardRightVo1 != null) {
                            holder.rightLayout1.setVisibility(View.VISIBLE);
                            holder.rightText1.setText(cardRightVo1.name);
                            JDImageUtils.displayImage(cardRightVo1.icon, holder.rightIcon1);
                        }
                        if (cardRightVo2 != null) {
                            holder.rightLayout2.setVisibility(View.VISIBLE);
                            holder.rightText2.setText(cardRightVo2.name);
                            JDImageUtils.displayImage(cardRightVo2.icon, holder.rightIcon2);
                        }
                    } else if(cardRightSize >= 3) {
                        CardBagEntry.CardRightVo cardRightVo1 = card.cardRights.get(0);
                        CardBagEntry.CardRightVo cardRightVo2 = card.cardRights.get(1);
                        CardBagEntry.CardRightVo cardRightVo3 = card.cardRights.get(2);
                        if (cardRightVo1!=null) {
                            holder.rightLayout1.setVisibility(View.VISIBLE);
                            holder.rightText1.setText(cardRightVo1.name);
                            JDImageUtils.displayImage(cardRightVo1.icon, holder.rightIcon1);
                        }
                        if (cardRightVo2!=null) {
                            holder.rightLayout2.setVisibility(View.VISIBLE);
                            holder.rightText2.setText(cardRightVo2.name);
                            JDImageUtils.displayImage(cardRightVo2.icon, holder.rightIcon2);
                        }
                        if (cardRightVo3!=null) {
                            holder.rightLayout3.setVisibility(View.VISIBLE);
                            holder.rightText3.setText(cardRightVo3.name);
                            JDImageUtils.displayImage(cardRightVo3.icon, holder.rightIcon3);
                        }
                    }

                    // Only the info area is clickable, and a new listener on each bind ties it to
                    // the card now shown.
                    holder.cardInfoLayout.setOnClickListener(new MyCardClickListener(holder, card));

                    // The gift label is updated only inside this branch, so it changes only for
                    // cards that have a background colour such as "#FF0000".
                    if(!StringUtil.isEmpty(card.cardBackgroundColor)){
                        Drawable icon = holder.parentLayout.getBackground();
                        // getBackground returns null when the view has no background, so the tint
                        // is applied only when one exists.
                        if(icon!=null){
                            // SRC_IN keeps the drawable's shape and alpha and replaces its colour
                            // with the card colour.
                            icon.setColorFilter(Color.parseColor(card.cardBackgroundColor), PorterDuff.Mode.SRC_IN);
                        }

                        if (TextUtils.isEmpty(card.openGiftLabel)){
                            holder.giftLayout.setVisibility(View.GONE);
                        } else {
                            holder.giftLayout.setVisibility(View.VISIBLE);
                            // A malformed colour would already have thrown at the tint above, and
                            // the catch then skips the gift label too.
                            holder.giftText.setTextColor(Color.parseColor(card.cardBackgroundColor));
                        }
                    }
                }catch(Exception e){
                    // Errors are only printed; the fields set before the failure remain on the
                    // item.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the context to the base class and keeps its own copy; the image option sets are built
     * once here and reused on every bind.
     */
    public CardBagStackAdapter(Context context) {
        super(context);
        this.context = context;
        optionsWithPlaceholder = new JDDisplayImageOptions()
                .showImageOnFail(R.drawable.my_card_bag_list_item_bg)
                .showImageForEmptyUri(R.drawable.my_card_bag_list_item_bg)
                .showImageOnLoading(R.drawable.my_card_bag_list_item_bg);
        optionsEmpty = new JDDisplayImageOptions()
                .showImageOnFail(null)
                .showImageForEmptyUri(null)
                .showImageOnLoading(null);
    }

    @Override
    protected final CardStackView.CardStackItem createViewHolder(ViewGroup parent) {
        // attachToRoot false lets the parent's layout params from the XML apply while the stack
        // adds the view itself.
        View v = getInflater().inflate(R.layout.my_card_bag_fragment_list_item_end, parent, false);
        return new CardBagViewHolder(v);
    }

    @Override
    public final int getLayoutId() {
        // Reports the same layout that createViewHolder inflates.
        return R.layout.my_card_bag_fragment_list_item_end;
    }
}
