/*
 * Deferred task that runs the stack view's card-click animation for a stored position, looking up
 * the view holder when it runs rather than when it is created.
 */
package com.jd.lib.card.cardstack;

final class CardLayoutRunnable implements Runnable {

    final CardStackView view;
    final int position;

    CardLayoutRunnable(CardStackView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        view.doCardClickAnimation(view.viewHolders.get(position), position);
    }
}
