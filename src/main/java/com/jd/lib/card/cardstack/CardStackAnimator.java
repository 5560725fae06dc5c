/*
 * Base for card stack animations. animateTo builds an eased AnimatorSet with the stack's duration.
 * If the index is the current top, subclasses fill the set in prepareForAnimation; otherwise the
 * top moves to the index and bindCard fills it for the new card. Subclasses supply both hooks.
 */
package com.jd.lib.card.cardstack;

import android.animation.AnimatorSet;
import android.view.animation.AccelerateDecelerateInterpolator;

public abstract class CardStackAnimator {
    protected CardStackView cardStackView;
    protected AnimatorSet animatorSet;

    public CardStackAnimator(CardStackView cardStackView) {
        this.cardStackView = cardStackView;
    }

    public final void animateTo(CardStackView.CardStackItem item, int index) {
        // A call made while a set is still running is dropped, so there is never more than one
        // running animation.
        if (animatorSet == null || !animatorSet.isRunning()) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(cardStackView.getAnimationDuration());
            if (cardStackView.getTopPosition() == index) { // top Card 的操作
                prepareForAnimation();
                animatorSet.addListener(new AnimationEndListener(this, item));
                animatorSet.start();
            } else {
                int topCard = cardStackView.getTopPosition();
                CardStackView.CardStackItem preTopCard = cardStackView.getCardAt(topCard);
                // The top position is updated before bindCard, so the subclass already sees the
                // new top card.
                cardStackView.setTopPosition(index);
                bindCard(item);
                animatorSet.addListener(new SwapAnimatorListener(this,preTopCard, item));
                animatorSet.start();
            }

            if (cardStackView.getChildCount() == 1) { // 只有一张Card的操作
                // With a single child, end() jumps to the final values and fires the end listeners
                // straight away.
                animatorSet.end();
            }
        }
    }

    protected final int computeTranslation(int position) {
        // Cards nearer the end of the stack get smaller offsets, e.g. offset 20, 5 cards, position
        // 2 gives 20 * 3 = 60.
        return cardStackView.getOffsetPerCard() * (cardStackView.getCardCount() - position);
    }

    protected abstract void prepareForAnimation();

    protected abstract void bindCard(CardStackView.CardStackItem cardItem);

}
