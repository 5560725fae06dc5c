/*
 * Presenter for the card bag screen: load requests go straight to a CardBagModel built from the
 * activity, and network events handled on the main thread update the CardBagView. Success events
 * for user or unreceived cards refresh the list from the model's current state. The brand activity
 * event refreshes it from data carried in the event. Only the user-card error event shows the
 * error layout.
 */
package com.jd.lib.card.cardbag;

import com.jd.lib.card.network.CardBagModel;
import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.view.baseui.CardBagView;
import com.jd.lib.card.view.baseui.EmptyBaseUI;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.frame.IMyActivity;

public final class CardBagPresenter extends BasePresenter<CardBagView> {

    private CardBagModel cardBagModel;

    @Override
    protected IBaseUI createNullObject() {
        return new EmptyBaseUI();
    }

    @Override
    protected void onAttach(IBaseUI iBaseUI) {

    }

    @Override
    protected void onDetach(IBaseUI iBaseUI) {

    }

    public CardBagPresenter(IMyActivity iMyActivity) {
        cardBagModel = new CardBagModel(iMyActivity);
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case "net_success_manage_user_card":
                // The entry is read from the model's current state, not from the event, and the
                // brand argument is null.
                getUI().refreshListData(currentCardBagEntry(), null, event.getType());
                break;
            case "net_success_brand_activities":
                // The brand activity travels in the event bundle under "brand"; the entry argument
                // is left null.
                BrandActivity brand = event.getBundle().getParcelable("brand");
                getUI().refreshListData(null, brand, event.getType());
                break;
            case "net_success_manage_user_unreceived_card":
                getUI().refreshListData(currentCardBagEntry(), null, event.getType());
                break;

            // Red-point events, success or error, fall through to default and change nothing.
            case "net_error_manage_user_card":
                getUI().showErrorLayout(event.getType());
                break;
            case "net_success_red_point":

            case "net_error_red_point":
            default:
                break;
        }
    }

    @Override
    protected void onSuspend() {
    }

    private CardBagEntry currentCardBagEntry() {
        return cardBagModel.getCardBagState().getEntry();
    }

    /**
     * These loaders only delegate to the model and never touch the view themselves.
     */
    public void loadReceivedCards() {
        cardBagModel.loadReceivedCards();
    }

    public void loadUnreceivedCards() {
        cardBagModel.loadUnreceivedCards();
    }

    public void loadBrandActivities(int page, int pageSize) {
        cardBagModel.loadBrandActivities(page, pageSize);
    }

}
