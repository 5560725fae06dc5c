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
	Context context;
	public List<CardDetailInfoItem> items;
	private float itemWidthRatio = 0.405797101449275583333333333333f;
	private JDDisplayImageOptions displayOptions;
	private int itemImageHeight = 0;
	private CardBagEntry cardBagEntry = null;

	public BrandActivityAdapter(Context paramContext, CardBagEntry paramCardBagEntry) {
		context = paramContext;
		cardBagEntry = paramCardBagEntry;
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
	public final boolean isEnabled(int paramInt) {
		// Only positions inside items are enabled; items must not be null when this is called.
		return paramInt < items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return items == null ? null : items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// The position doubles as the row id.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		// Without a context the passed-in view is returned as is, which may be null.
		if (this.context != null) {
			View localView = paramView;
			ViewHolder localViewHolder;
			CardDetailInfoItem localCardDetailInfoItem;
			try {
				// Views are inflated and looked up once; recycled rows reuse the holder kept in
				// the tag.
				if (paramView == null) {
					localView = ImageUtil.inflate(this.context,
							R.layout.card_detail_info_item, null);
					localViewHolder = new ViewHolder();
					localViewHolder.logoImage = ((SimpleDraweeView) localView
							.findViewById(R.id.logoImg));
					localViewHolder.brandNameText = ((TextView) localView
							.findViewById(R.id.brandName));
					localViewHolder.activityNameText = ((TextView) localView
							.findViewById(R.id.activityName));
					localViewHolder.activityMessageText = ((TextView) localView
							.findViewById(R.id.activityMessage));
					localViewHolder.activityImage = ((SimpleDraweeView) localView
							.findViewById(R.id.activityImg));
					// Fixed on the layout params so every activity image has the
					// screen-proportional height.
					localViewHolder.activityImage.getLayoutParams().height = itemImageHeight;
					localViewHolder.memberButton = ((ImageView) localView
							.findViewById(R.id.btn_member));
					localViewHolder.memberText = ((TextView) localView
							.findViewById(R.id.tv_member));
					localView.setTag(localViewHolder);
				}
				localViewHolder = (ViewHolder) localView.getTag();
				localCardDetailInfoItem = (CardDetailInfoItem) items
						.get(paramInt);
				// A null item leaves the recycled row showing its earlier content.
				if (localCardDetailInfoItem != null) {
					JDImageUtils.displayImage(localCardDetailInfoItem.shopLogo,
							localViewHolder.logoImage, displayOptions);
					// Each text is set visible again when present, because a recycled row may
					// still have it hidden.
					if (StringUtil.isEmpty(localCardDetailInfoItem.brandName)) {
						localViewHolder.brandNameText.setVisibility(View.GONE);
					} else {
						localViewHolder.brandNameText
								.setText(localCardDetailInfoItem.brandName);
						localViewHolder.brandNameText.setVisibility(View.VISIBLE);
					}
					if (StringUtil
							.isEmpty(localCardDetailInfoItem.activityName)) {
						localViewHolder.activityNameText
								.setVisibility(View.GONE);
					} else {
						localViewHolder.activityNameText
								.setText(localCardDetailInfoItem.activityName);
						localViewHolder.activityNameText
								.setVisibility(View.VISIBLE);
					}
					if (StringUtil.isEmpty(localCardDetailInfoItem.activityMessage)) {
						localViewHolder.activityMessageText
								.setVisibility(View.GONE);
					} else {
						localViewHolder.activityMessageText
								.setText(localCardDetailInfoItem.activityMessage);
						localViewHolder.activityMessageText
								.setVisibility(View.VISIBLE);
					}
					JDImageUtils.displayImage(
							localCardDetailInfoItem.activityImage,
							localViewHolder.activityImage);
					// Without a jump URL neither the member label nor the join button is shown.
					if (StringUtil.isEmpty(localCardDetailInfoItem.cardJumpUrl)) {
						localViewHolder.memberText.setVisibility(View.GONE);
						localViewHolder.memberButton.setVisibility(View.GONE);
					} else {
						if (localCardDetailInfoItem.isMember) {
							String str = localCardDetailInfoItem.brandId;
							// level name of the user's card for this brand, empty if none
							String cardLevelName = "";
							// The first card in cardList with the same brandId wins; no match
							// keeps the generic member text.
							if ((cardBagEntry != null)
									&& (!TextUtils.isEmpty(str))) {
								if (cardBagEntry.cardList != null) {
									for (int i = 0; i < cardBagEntry.cardList
											.size(); i++) {
										CardBagEntry.PageCard localPageCard = (CardBagEntry.PageCard) cardBagEntry.cardList
												.get(i);
										if (str.equals(localPageCard.brandId)) {
											cardLevelName = localPageCard.cardLevelName;
											break;
										}
									}
								}
							}
							if (!StringUtil.isEmpty(cardLevelName)) {
								localViewHolder.memberText.setText("已是" + cardLevelName);
							} else {
								localViewHolder.memberText.setText("已是会员");
							}
							localViewHolder.memberText.setVisibility(View.VISIBLE);
							localViewHolder.memberButton.setVisibility(View.GONE);
						} else {
							// Brands listed in extendInfo get the opening-gift join button.
							if (hasExtendInfo(localCardDetailInfoItem.brandId)) {
								localViewHolder.memberButton
										.setImageResource(R.drawable.bg_add_member_for_opengift);
							} else {
								localViewHolder.memberButton
										.setImageResource(R.drawable.bg_add_member);
							}
							localViewHolder.memberText.setVisibility(View.GONE);
							localViewHolder.memberButton
									.setVisibility(View.VISIBLE);
							if (getActivity() != null) {
								localViewHolder.memberButton.setOnClickListener(new JoinClickListener(
										this, localCardDetailInfoItem));
							}
						}
					}

					if (getActivity() != null) {
						localView.setOnClickListener(new BrandClickListener(
								this, localCardDetailInfoItem));
					}
				}
			} catch (Exception localException) {
				// A binding failure is only logged; the partly bound row is still returned.
				localException.printStackTrace();
			}
			paramView = localView;
		}

		return paramView;
	}

	final MyCardBagActivity getActivity() {
		// Null only when context is null; any other context is cast to MyCardBagActivity.
		return this.context != null ? (MyCardBagActivity) this.context : null;
	}

	/**
	 * True only for a non-empty id found in extendInfo; a null entry or a null array gives false.
	 */
	private boolean hasExtendInfo(String paramString) {
		boolean result = false;
		if (cardBagEntry != null && !TextUtils.isEmpty(paramString)) {
			if (cardBagEntry.extendInfo != null) {
				for (int i = 0; i < cardBagEntry.extendInfo.length; i++) {
					if (paramString.equals(cardBagEntry.extendInfo[i])) {
						return true;
					}
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * Views of one row, cached in the row view's tag.
	 */
	public static final class ViewHolder {
		public SimpleDraweeView logoImage;
		public TextView brandNameText;
		public TextView activityNameText;
		public TextView activityMessageText;
		public SimpleDraweeView activityImage;
		public ImageView memberButton;
		public TextView memberText;
	}
}
