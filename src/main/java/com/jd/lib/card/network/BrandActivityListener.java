/*
 * Receives the brand-activities response requested by CardBagModel, parses its result object into
 * a BrandActivity and broadcasts it on the default EventBus inside a Bundle under the key brand.
 * Exceptions and transport errors post a shared error event instead.
 */
package com.jd.lib.card.network;

import android.os.Bundle;

import com.jd.framework.json.JDJSON;
import com.jd.lib.card.helper.CardEvent;
import com.jd.lib.card.state.entry.BrandActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

final class BrandActivityListener implements HttpGroup.OnAllListener {
	final CardBagModel model;

	BrandActivityListener(CardBagModel model) {
		this.model = model;
	}

	public final void onEnd(HttpResponse response) {
		try {
			// A missing response, JSON body or result object ends quietly with no event, so
			// subscribers see neither success nor error.
			if ((response != null)
					&& (response.getFastJsonObject() != null)
					&& (response.getFastJsonObject().getJSONObject("result") != null)) {
				BrandActivity brandActivity = JDJSON.parseObject(response.getFastJsonObject().getJSONObject("result").toString(),
						BrandActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("brand", brandActivity);
				CardEvent event = new CardEvent("net_success_brand_activities");
				event.setBundle(bundle);
				EventBus.getDefault().post(event);
				return;
			}
			return;
		} catch (Exception e) {
			if (Log.D)
				e.printStackTrace();
			EventBus.getDefault().post(new CardEvent("net_error_manage_user_card"));
			return;
		}
	}

	public final void onError(HttpError error) {
		EventBus.getDefault().post(new CardEvent("net_error_manage_user_card"));
	}

	public final void onProgress(int max, int progress) {
	}

	public final void onStart() {
	}
}
