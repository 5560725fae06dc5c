/*
 * Handles a click on a stacked card's info area. It logs a detail click with the card's brand id.
 * Only if the card has a detail URL does it pass the URL to the hosting MyCardBagActivity and call
 * setRefreshStatus(false).
 */
package com.jd.lib.card.adapter;

import android.view.View;

import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.view.activity.MyCardBagActivity;
import com.weltetia.common.utils.StringUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class MyCardClickListener implements View.OnClickListener {
	final CardBagStackAdapter.CardBagViewHolder holder;
	final CardBagEntry.PageCard card;
	MyCardClickListener(CardBagStackAdapter.CardBagViewHolder holder, CardBagEntry.PageCard card) {
		this.holder = holder;
		this.card = card;
	}

	@Override
	public final void onClick(View v) {
		JDMtaUtils.onClickWithPageId(holder.itemView.getContext(), "MyJD_MyCard_Detail", getClass().getName(), card.brandId, "MyJD_MyCard");
		if(!StringUtil.isEmpty(card.cardDetailUrl)){
			((MyCardBagActivity)holder.itemView.getContext()).onClickListener(card.cardDetailUrl);
			((MyCardBagActivity)holder.itemView.getContext()).setRefreshStatus(false);
		}
	}

}
