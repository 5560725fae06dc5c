/*
 * Click handler that passes a click to performItemClick with the selected card's view holder when
 * the stack's selected position is not -1, and does nothing otherwise.
 */
package com.jd.lib.card.cardstack;

import android.view.View;

final class TopCardClickListener implements View.OnClickListener {

    final CardStackView view;

    TopCardClickListener(CardStackView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.selectPosition != -1) {
            view.performItemClick(view.viewHolders.get(view.selectPosition));
        }
    }
}
