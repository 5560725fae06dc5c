package com.jd.lib.card.view.baseui;

import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.weltetia.cleanmvp.presenter.IBaseUI;

/**
 * Every method does nothing and isRetain reports false.
 */
public interface CardBagView extends IBaseUI {
    /**
     * The entry, brand activity and json string are delivered together in one call.
     */
    void refreshListData(CardBagEntry cardBagEntry, BrandActivity fullReduceActivity, String json);

    void showErrorLayout(String message);
}
