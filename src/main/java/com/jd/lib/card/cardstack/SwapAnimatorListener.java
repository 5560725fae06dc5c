/*
 * Listener for a swap animation that turns off touch on the card stack while it runs and turns it
 * back on when it ends; it holds the outgoing and incoming cards.
 */
package com.jd.lib.card.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SwapAnimatorListener extends AnimatorListenerAdapter {

    final CardStackAnimator animator;
    final CardStackView.CardStackItem fromCard;
    final CardStackView.CardStackItem toCard;

    SwapAnimatorListener(CardStackAnimator animator, CardStackView.CardStackItem fromCard, CardStackView.CardStackItem toCard) {
        this.animator = animator;
        this.fromCard = fromCard;
        this.toCard = toCard;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        animator.cardStackView.setTouchEnabled(false);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animator.cardStackView.setTouchEnabled(true);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Touch is not restored here, because Android's Animator calls onAnimationEnd after
        // onAnimationCancel, and that call turns touch back on.
        super.onAnimationCancel(animation);
    }
}
