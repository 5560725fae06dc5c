package com.jd.lib.card.view.baseui;

import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.weltetia.cleanmvp.presenter.IBaseUI;

/**
 * The card bag screens that CardBagPresenter updates.
 */
public interface CardBagView extends IBaseUI {
    /**
     * The entry, brand activity and action name are delivered together in one call.
     */
    void refreshListData(CardBagEntry cardBagEntry, BrandActivity brandActivity, String actionName);

    void showErrorLayout(String actionName);
}
