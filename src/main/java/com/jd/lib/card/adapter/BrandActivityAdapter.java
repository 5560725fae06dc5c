/*
 * Binds one list row per brand activity. getView inflates card_detail_info_item only when no row
 * is recycled and caches its views in a ViewHolder kept in the tag. Each bind then hides empty
 * texts, loads both images and picks the member area. A member gets a label, with the level name
 * from the first matching card when there is one. A non-member gets a join button whose image
 * depends on hasExtendInfo. Row and button clicks go to listeners given this adapter and the bound
 * item.
 */
package com.jd.lib.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.card.R;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.state.entry.CardDetailInfoItem;
import com.jd.lib.card.view.activity.MyCardBagActivity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.StringUtil;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.List;

/**
 * Rows come from the public items list; cardBagEntry is only read to find card level names and
 * extendInfo brand ids.
 */
public final class BrandActivityAdapter extends BaseAdapter {
	/**
	 * When this is null, getView binds nothing and returns the view it was passed.
	 */
	Context context;
	/**
	 * The owner assigns this list directly; getView and isEnabled read it by position.
	 */
	public List<CardDetailInfoItem> items;
	/**
	 * Fraction of the screen width used as the height of the activity image.
	 */
	private float itemWidthRatio = 0.405797101449275583333333333333f;
	private JDDisplayImageOptions displayOptions;
	/**
	 * Set once in the constructor and applied to every inflated row.
	 */
	private int itemImageHeight = 0;
	/**
	 * When this is null, no level names or extendInfo ids are ever found.
	 */
	private CardBagEntry cardBagEntry = null;

	public BrandActivityAdapter(Context context, CardBagEntry cardBagEntry) {
		this.context = context;
		this.cardBagEntry = cardBagEntry;
		// Computed once from the screen width: on a 1080-px-wide screen, 0.4058 × 1080 truncates
		// to 438 px.
		itemImageHeight = (int) (itemWidthRatio * DPIUtil.getWidth());
		// The same background drawable shows while the logo loads, when it fails and when its URI
		// is empty.
		displayOptions = new JDDisplayImageOptions()
				.showImageOnFail(R.drawable.my_card_bag_list_item_bg)
				.showImageForEmptyUri(
						R.drawable.my_card_bag_list_item_bg)
				.showImageOnLoading(
						R.drawable.my_card_bag_list_item_bg);
	}

	@Override
	public final int getCount() {
		// A null list shows as an empty list.
		return items != null ? items.size() : 0;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Only positions inside items are enabled; items must not be null when this is called.
		return position < items.size();
	}

	@Override
	public final Object getItem(int position) {
		// A null list gives null instead of an exception.
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Without a context the passed-in view is returned as is, which may be null.
		if (this.context != null) {
			View view = convertView;
			ViewHolder holder;
			CardDetailInfoItem item;
			try {
				// Views are inflated and looked up once; recycled rows reuse the holder kept in
				// the tag.
				if (convertView == null) {
					view = ImageUtil.inflate(this.context,
							R.layout.card_detail_info_item, null);
					holder = new ViewHolder();
					holder.logoImage = ((SimpleDraweeView) view
							.findViewById(R.id.logoImg));
					holder.brandNameText = ((TextView) view
							.findViewById(R.id.brandName));
					holder.activityNameText = ((TextView) view
							.findViewById(R.id.activityName));
					holder.activityMessageText = ((TextView) view
							.findViewById(R.id.activityMessage));
					holder.activityImage = ((SimpleDraweeView) view
							.findViewById(R.id.activityImg));
					// Fixed on the layout params so every activity image has the
					// screen-proportional height.
					holder.activityImage.getLayoutParams().height = itemImageHeight;
					holder.memberButton = ((ImageView) view
							.findViewById(R.id.btn_member));
					holder.memberText = ((TextView) view
							.findViewById(R.id.tv_member));
					view.setTag(holder);
				}
				// Read back from the tag for both new and recycled rows.
				holder = (ViewHolder) view.getTag();
				item = items.get(position);
				// A null item leaves the recycled row showing its earlier content.
				if (item != null) {
					// Only the logo gets displayOptions, so the background placeholder applies to
					// it and not to the activity image.
					JDImageUtils.displayImage(item.shopLogo,
							holder.logoImage, displayOptions);
					// Each text is set visible again when present, because a recycled row may
					// still have it hidden.
					if (StringUtil.isEmpty(item.brandName)) {
						holder.brandNameText.setVisibility(View.GONE);
					} else {
						holder.brandNameText
								.setText(item.brandName);
						holder.brandNameText.setVisibility(View.VISIBLE);
					}
					if (StringUtil
							.isEmpty(item.activityName)) {
						holder.activityNameText
								.setVisibility(View.GONE);
					} else {
						holder.activityNameText
								.setText(item.activityName);
						holder.activityNameText
								.setVisibility(View.VISIBLE);
					}
					if (StringUtil.isEmpty(item.activityMessage)) {
						holder.activityMessageText
								.setVisibility(View.GONE);
					} else {
						holder.activityMessageText
								.setText(item.activityMessage);
						holder.activityMessageText
								.setVisibility(View.VISIBLE);
					}
					JDImageUtils.displayImage(
							item.activityImage,
							holder.activityImage);
					// Without a jump URL neither the member label nor the join button is shown.
					if (StringUtil.isEmpty(item.cardJumpUrl)) {
						holder.memberText.setVisibility(View.GONE);
						holder.memberButton.setVisibility(View.GONE);
					} else {
						// A member sees a label and no button; a non-member sees the join button
						// and no label.
						if (item.isMember) {
							String brandId = item.brandId;
							// level name of the user's card for this brand, empty if none
							String cardLevelName = "";
							// The first card in cardList with the same brandId wins; no match
							// keeps the generic member text.
							if ((cardBagEntry != null)
									&& (!TextUtils.isEmpty(brandId))) {
								if (cardBagEntry.cardList != null) {
									for (int i = 0; i < cardBagEntry.cardList
											.size(); i++) {
										CardBagEntry.PageCard pageCard = cardBagEntry.cardList
												.get(i);
										if (brandId.equals(pageCard.brandId)) {
											cardLevelName = pageCard.cardLevelName;
											break;
										}
									}
								}
							}
							if (!StringUtil.isEmpty(cardLevelName)) {
								// With a level name, the label is the fixed prefix followed by
								// that name; otherwise it is a fixed generic text.
								holder.memberText.setText("已是" + cardLevelName);
							} else {
								holder.memberText.setText("已是会员");
							}
							holder.memberText.setVisibility(View.VISIBLE);
							holder.memberButton.setVisibility(View.GONE);
						} else {
							// Brands listed in extendInfo get the opening-gift join button.
							if (hasExtendInfo(item.brandId)) {
								holder.memberButton
										.setImageResource(R.drawable.bg_add_member_for_opengift);
							} else {
								holder.memberButton
										.setImageResource(R.drawable.bg_add_member);
							}
							holder.memberText.setVisibility(View.GONE);
							holder.memberButton
									.setVisibility(View.VISIBLE);
							// The listener holds the item bound now, so a recycled button acts on
							// the current row's item.
							if (getActivity() != null) {
								holder.memberButton.setOnClickListener(new JoinClickListener(
										this, item));
							}
						}
					}

					if (getActivity() != null) {
						// A tap anywhere on the row goes to a BrandClickListener holding the
						// current item.
						view.setOnClickListener(new BrandClickListener(
								this, item));
					}
				}
			} catch (Exception e) {
				// A binding failure is only logged; the partly bound row is still returned.
				e.printStackTrace();
			}
			// The new or recycled row is returned, even when binding threw.
			convertView = view;
		}

		return convertView;
	}

	final MyCardBagActivity getActivity() {
		// Null only when context is null; any other context is cast to MyCardBagActivity.
		return this.context != null ? (MyCardBagActivity) this.context : null;
	}

	/**
	 * True only for a non-empty id found in extendInfo; a null entry or a null array gives false.
	 */
	private boolean hasExtendInfo(String brandId) {
		if (cardBagEntry != null && !TextUtils.isEmpty(brandId)) {
			if (cardBagEntry.extendInfo != null) {
				// Linear scan in which the first equal id returns true.
				for (int i = 0; i < cardBagEntry.extendInfo.length; i++) {
					if (brandId.equals(cardBagEntry.extendInfo[i])) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Views of one row, cached in the row view's tag.
	 */
	public static final class ViewHolder {
		/**
		 * Brand logo, loaded with the adapter's placeholder options.
		 */
		public SimpleDraweeView logoImage;
		public TextView brandNameText;
		public TextView activityNameText;
		public TextView activityMessageText;
		public SimpleDraweeView activityImage;
		public ImageView memberButton;
		public TextView memberText;
	}
}
