// Stand-in for the clean-MVP library's BaseEvent: an EventBus event with a type string and a Bundle.
package com.weltetia.cleanmvp.common;

import android.os.Bundle;

public class BaseEvent {
    protected String type;
    protected Bundle bundle;

    public BaseEvent() {
    }

    public BaseEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
