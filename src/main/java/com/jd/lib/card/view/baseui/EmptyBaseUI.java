/*
 * Implements the card bag view methods with empty bodies, so progress, toast, list refresh and
 * error-layout calls on it have no effect.
 */
package com.jd.lib.card.view.baseui;

import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;

public final class EmptyBaseUI implements CardBagView {

    @Override
    public final void showProgress() {}

    @Override
    public final void hideProgress() {}

    @Override
    public final void showToast(String msg) {}

    @Override
    public final boolean isRetain() {
        // The only method here that returns a value, and it always reports false.
        return false;
    }

    @Override
    public final void refreshListData(CardBagEntry cardBagEntry, BrandActivity brandActivity, String actionName) {}

    @Override
    public final void showErrorLayout(String actionName) {}
}
