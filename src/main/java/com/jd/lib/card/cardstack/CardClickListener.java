/*
 * Click handler tied to one card item: any click on the view it is attached to is passed to the
 * stack view's performItemClick with the stored item, not with the clicked view.
 */
package com.jd.lib.card.cardstack;

import android.view.View;

final class CardClickListener implements View.OnClickListener {

    final CardStackView view;
    final CardStackView.CardStackItem item;

    CardClickListener(CardStackView view, CardStackView.CardStackItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        view.performItemClick(item);
    }
}
