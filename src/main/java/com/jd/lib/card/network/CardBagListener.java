/*
 * Receives the received-cards response requested by CardBagModel, parses its result object into a
 * CardBagEntry, stores it in the model's shared CardBagState and then posts a success event on the
 * default EventBus. Exceptions and transport errors post an error event.
 */
package com.jd.lib.card.network;

import com.jd.framework.json.JDJSON;
import com.jd.lib.card.helper.CardEvent;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

final class CardBagListener implements HttpGroup.OnAllListener {
    final CardBagModel model;

    CardBagListener(CardBagModel model) {
        this.model = model;
    }

    public final void onEnd(HttpResponse response) {
        try {
            // With no response, body or result object nothing is posted and setEntry is not called
            // for this response.
            if ((response != null) && (response.getFastJsonObject() != null) && (response.getFastJsonObject().getJSONObject("result") != null)) {
                CardBagEntry cardBagEntry = JDJSON.parseObject(response.getFastJsonObject().getJSONObject("result").toString(), CardBagEntry.class);
                // The state is updated before the event is posted, so subscribers reading
                // getCardBagState on the event see the new entry.
                model.cardBagState.setEntry(cardBagEntry);
                EventBus.getDefault().post(new CardEvent("net_success_manage_user_card"));
                return;
            }
            return;
        } catch (Exception e) {
            if (Log.D)
                e.printStackTrace();
            EventBus.getDefault().post(new CardEvent("net_error_manage_user_card"));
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
