/*
 * Handles a click on a CardBagAdapter row. It logs a click event tagged with the card's brand id
 * plus "_101". Only when the card has a bind URL does it pass that URL to the hosting
 * AvailableCardBagActivity and call setbFromRN(true).
 */
package com.jd.lib.card.adapter;

import android.view.View;

import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.view.activity.AvailableCardBagActivity;
import com.weltetia.common.utils.StringUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CardBagClickListener implements View.OnClickListener {
	final CardBagAdapter cardBagAdapter;
	final CardBagEntry.PageCard card;
	CardBagClickListener( CardBagAdapter cardBagAdapter, CardBagEntry.PageCard card) {
		this.cardBagAdapter = cardBagAdapter;
		this.card = card;
	}

	@Override
	public final void onClick(View v) {
		// String concatenation makes a null brandId into "null_101" rather than throwing.
		JDMtaUtils.onClickWithPageId(cardBagAdapter.context, "Card_ToReceive_Join", getClass().getName(), card.brandId+"_101", "Card_ToReceive");
		if(!StringUtil.isEmpty(card.cardBindUrl)){
			((AvailableCardBagActivity)cardBagAdapter.context).onClickListener(card.cardBindUrl);
			((AvailableCardBagActivity)cardBagAdapter.context).setbFromRN(true);
		}
	}

}
