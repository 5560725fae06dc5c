/*
 * Binds a list of PageCard entries to list rows showing cards the user can join. getView inflates
 * a row once, caches its child views in a ViewHolder kept as the view's tag, and then fills in the
 * brand name, the logo, up to three rights, the add-member badge and a tinted background. Each
 * bound row gets a CardBagClickListener that holds this adapter and the card. That listener reads
 * the adapter's context field, so for cards with a bind URL that context must be an
 * AvailableCardBagActivity.
 */
package com.jd.lib.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.card.R;
import com.jd.lib.card.helper.TextHelper;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.weltetia.common.ui.JDCircleImageView;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.StringUtil;

import java.util.List;

public final class CardBagAdapter extends BaseAdapter {
    /**
     * Package-private so CardBagClickListener can read it; it is used for inflation here and for
     * click tracking and the activity cast on click.
     */
    Context context;
    /**
     * Kept by reference, not copied; getCount and getItem treat a null list as empty.
     */
    private List<CardBagEntry.PageCard> cards;

    public CardBagAdapter(Context context,List<CardBagEntry.PageCard> cards){
        this.context = context;
        this.cards = cards;
    }


    @Override
    public final int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // List.get throws for a position outside the list, so callers must stay below getCount.
        return cards != null ? cards.get(position) : null;
    }

    @Override
    public final long getItemId(int id) {
        // The position itself is the id, so an id names a slot in the list rather than a
        // particular card.
        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = ImageUtil.inflate(context, R.layout.available_card_bag_layout, null);
            holder = new ViewHolder();
            holder.icon = (JDCircleImageView) convertView.findViewById(R.id.bag_list_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.bag_list_item_title);
            holder.rootLayout = convertView.findViewById(R.id.bag_list_item_root_layout);
            holder.parentLayout = (SimpleDraweeView) convertView.findViewById(R.id.bag_list_item_parent_layout);
            holder.cardInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_card_info);
            holder.rightLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_right_1);
            holder.rightIcon1 = (JDCircleImageView) convertView.findViewById(R.id.icon_right_1);
            holder.rightText1 = (TextView) convertView.findViewById(R.id.tv_right_1);
            holder.rightLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_right_2);
            holder.rightIcon2 = (JDCircleImageView) convertView.findViewById(R.id.icon_right_2);
            holder.rightText2 = (TextView) convertView.findViewById(R.id.tv_right_2);
            holder.rightLayout3 = (LinearLayout) convertView.findViewById(R.id.ll_right_3);
            holder.rightIcon3 = (JDCircleImageView) convertView.findViewById(R.id.icon_right_3);
            holder.rightText3 = (TextView) convertView.findViewById(R.id.tv_right_3);
            holder.addMemberIcon = (ImageView) convertView.findViewById(R.id.img_add_member);
            // Keeping the holder in the tag lets a recycled convertView skip every findViewById
            // lookup on later calls.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getView is only asked for positions below getCount, which is 0 for a null list, so cards
        // is non-null here.
        CardBagEntry.PageCard card = cards.get(position);
        if(card!=null){
        	if(holder!=null){
        		try{
        			// orEmpty turns a null name into "", so setText never receives null.
        			holder.title.setText(TextHelper.orEmpty(card.brandName));
        			JDImageUtils.displayImage(card.brandLogo,holder.icon);
        			
        			// Only the first three rights are shown and the rest are ignored. Each slot is
        			// hidden first, so a null entry or a reused row leaves no earlier right showing.
        			holder.rightLayout1.setVisibility(View.GONE);
        			holder.rightLayout2.setVisibility(View.GONE);
        			holder.rightLayout3.setVisibility(View.GONE);
        			// The size counts null entries too: rights [null, B] take the size-2 branch,
        			// and only slot 2 shows, with B.
        			int cardRightSize = 0;
        			if (card.cardRights != null) {
        				cardRightSize = card.cardRights.size();
        			}
        			
        			// For example, two rights fill slots 1 and 2, and slot 3 stays hidden.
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
        				} 	if(cardRightVo2 != null){
        					holder.rightLayout2.setVisibility(View.VISIBLE);
        					holder.rightText2.setText(cardRightVo2.name);
        					JDImageUtils.displayImage(cardRightVo2.icon, holder.rightIcon2);
        				}
        			} else if(cardRightSize >= 3) {
        				CardBagEntry.CardRightVo cardRightVo1 = card.cardRights.get(0);
        				CardBagEntry.CardRightVo cardRightVo2 = card.cardRights.get(1);
        				CardBagEntry.CardRightVo cardRightVo3 = card.cardRights.get(2);
        				if(cardRightVo1!=null){
        					holder.rightLayout1.setVisibility(View.VISIBLE);
        					holder.rightText1.setText(cardRightVo1.name);
        					JDImageUtils.displayImage(cardRightVo1.icon, holder.rightIcon1);
        				}
        				if(cardRightVo2!=null){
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
        			// 开店礼金标签
        			holder.addMemberIcon.setVisibility(View.VISIBLE);
        			// The badge is always made visible; an empty or null label picks the plain
        			// add-member image, and any other label picks the open-gift image.
        			if (TextUtils.isEmpty(card.openGiftLabel)){
        				holder.addMemberIcon.setImageResource(R.drawable.wallet_card_add_member);
        			} else {
        				holder.addMemberIcon.setImageResource(R.drawable.available_card_open_gift_add_member);
        			}
        			// A new listener on each bind captures the card now shown, so a recycled row
        			// opens its current card and not an earlier one.
        			convertView.setOnClickListener(new CardBagClickListener(this, card));
        			
        			// The colour must be in a form Color.parseColor accepts, such as "#RRGGBB".
        			// SRC_IN keeps the background's shape and replaces its colour; without a colour
        			// the background is shown untinted.
        			if(!StringUtil.isEmpty(card.cardBackgroundColor)){
        				// Color.parseColor throws IllegalArgumentException on a malformed value;
        				// the catch below absorbs it, and the title, rights and listener set above
        				// stay applied.
        				holder.parentLayout.getBackground()
        						.setColorFilter(Color.parseColor(card.cardBackgroundColor), PorterDuff.Mode.SRC_IN);
        			} else {
        				// Clearing is needed because a recycled row's background may still carry
        				// the previous card's tint.
        				holder.parentLayout.getBackground().clearColorFilter();
        			}
        		}catch(Exception e){
        			// Errors are only printed; the row is still returned with whatever was bound
        			// before the failure.
        			e.printStackTrace();
        		}

        	}
        }
        return convertView;
    }
    
    /**
     * Child views looked up once when a row is inflated, then reused from the view's tag on every
     * later bind.
     */
    public static final class ViewHolder {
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
        public int status = 0;
		public ImageView addMemberIcon;
        
    }
}
