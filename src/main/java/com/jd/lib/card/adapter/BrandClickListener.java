/*
 * Handles a tap on a brand item: logs a click with brandId_shopId as its parameter, opens the
 * item's activity URL and sets the activity's refresh status to false.
 */
package com.jd.lib.card.adapter;

import android.view.View;

import com.jd.lib.card.state.entry.CardDetailInfoItem;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class BrandClickListener implements View.OnClickListener {
	final BrandActivityAdapter adapter;
	final CardDetailInfoItem item;

	BrandClickListener(BrandActivityAdapter adapter, CardDetailInfoItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		// For brandId 5 and shopId 7 the logged parameter is 5_7.
		JDMtaUtils.onClickWithPageId(adapter.context, "MyJD_MyCard_Brand",
				getClass().getName(), item.brandId + "_" + item.shopId, "MyJD_MyCard");
		adapter.getActivity().onClickListener(item.activityUrl);
		adapter.getActivity().setRefreshStatus(false);
	}
}
