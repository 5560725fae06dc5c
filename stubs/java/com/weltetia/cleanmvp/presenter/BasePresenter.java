// Stand-in for the clean-MVP library's BasePresenter: holds the attached view and keeps the
// presenter registered on the default EventBus (onEvent / onEventMainThread) while a view is attached.
package com.weltetia.cleanmvp.presenter;

import com.weltetia.cleanmvp.common.BaseEvent;

import de.greenrobot.event.EventBus;

public abstract class BasePresenter<V extends IBaseUI> {
    private V ui;

    public void attachUI(V ui) {
        this.ui = ui;
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        onAttach(ui);
    }

    public void detachUI(V ui) {
        onDetach(ui);
        this.ui = null;
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    /**
     * The attached view, or the null object when no view is attached.
     */
    @SuppressWarnings("unchecked")
    public V getUI() {
        return ui != null ? ui : (V) createNullObject();
    }

    protected abstract IBaseUI createNullObject();

    protected abstract void onAttach(IBaseUI ui);

    protected abstract void onDetach(IBaseUI ui);

    public abstract void onEvent(BaseEvent event);

    public abstract void onEventMainThread(BaseEvent event);

    protected abstract void onSuspend();
}
