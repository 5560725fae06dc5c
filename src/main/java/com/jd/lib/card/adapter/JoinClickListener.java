/*
 * Handles a tap on an item's join control: logs a click, opens the item's card jump URL and sets
 * the activity's refresh status to true.
 */
package com.jd.lib.card.adapter;

import android.view.View;

import com.jd.lib.card.state.entry.CardDetailInfoItem;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class JoinClickListener implements View.OnClickListener {
	final BrandActivityAdapter adapter;
	final CardDetailInfoItem item;

	JoinClickListener(BrandActivityAdapter adapter, CardDetailInfoItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		// The parameter joins the brand id with the literal 101, so brandId 5 logs 5_101.
		JDMtaUtils.onClickWithPageId(adapter.context, "MyJD_MyCard_Join", getClass().getName(), 
				item.brandId + "_" + 101, "MyJD_MyCard");
		adapter.getActivity().onClickListener(item.cardJumpUrl);
		adapter.getActivity().setRefreshStatus(true);
	}
}
