/*
 * Event type for the card module, with an optional message passed to BaseEvent.
 */
package com.jd.lib.card.helper;

import com.weltetia.cleanmvp.common.BaseEvent;

public final class CardEvent extends BaseEvent {

    public CardEvent(String message) {
        super(message);
    }

    public CardEvent() {
    }

}
