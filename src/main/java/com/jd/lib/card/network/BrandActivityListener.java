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

	BrandActivityListener(CardBagModel paramCardBagModel) {
		this.model = paramCardBagModel;
	}

	/**
	 * A missing response, body or "result" object returns without posting any event.
	 */
	public final void onEnd(HttpResponse paramHttpResponse) {
		try {
			if ((paramHttpResponse != null)
					&& (paramHttpResponse.getFastJsonObject() != null)
					&& (paramHttpResponse.getFastJsonObject().getJSONObject("result") != null)) {
				// The parsed result travels in the event's Bundle under "brand" and is not stored
				// in cardBagState.
				BrandActivity localBrandActivity = (BrandActivity) JDJSON.parseObject(paramHttpResponse.getFastJsonObject().getJSONObject("result").toString(),
						BrandActivity.class);
				Bundle localBundle = new Bundle();
				localBundle.putParcelable("brand", localBrandActivity);
				CardEvent localCardEvent = new CardEvent("net_success_brand_activities");
				localCardEvent.setBundle(localBundle);
				EventBus.getDefault().post(localCardEvent);
				return;
			}
			return;
		} catch (Exception localException) {
			if (Log.D)
				localException.printStackTrace();
			// Failures post the card-list error event, so subscribers cannot tell this request
			// from the card requests.
			EventBus.getDefault().post(new CardEvent("net_error_manage_user_card"));
			return;
		}
	}

	public final void onError(HttpError paramHttpError) {
		EventBus.getDefault().post(new CardEvent("net_error_manage_user_card"));
	}

	/**
	 * Progress and start callbacks are ignored.
	 */
	public final void onProgress(int paramInt1, int paramInt2) {
	}

	public final void onStart() {
	}
}
