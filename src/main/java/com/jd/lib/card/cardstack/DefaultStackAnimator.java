/*
 * Builds the Y-position animations a card stack plays when a card is selected and when the stack
 * is laid back out, adding each ObjectAnimator to the inherited animatorSet. bindCard moves the
 * selected card to the first child's Y, collapses the cards above it onto that same Y, and stacks
 * a limited number of later cards near the bottom of the show height. prepareForAnimation places
 * every child again from the top padding using margins, header heights and overlap gaps, shifted
 * by the current scroll.
 */
package com.jd.lib.card.cardstack;

import android.animation.ObjectAnimator;
import android.view.View;

public final class DefaultStackAnimator extends CardStackAnimator {

    CardStackView stackView;


    public DefaultStackAnimator(CardStackView stackView) {
        super(stackView);
        this.stackView = stackView;
    }

    @Override
    protected final void bindCard(CardStackView.CardStackItem item) {

        View bindingView = item.itemView;
        bindingView.clearAnimation();

        // The first child's current Y is the target, so the chosen card slides to where the top
        // card sits.
        float topCardFinalY = cardStackView.getChildAt(0).getY();
        ObjectAnimator topCardFinalYAnimator = ObjectAnimator.ofFloat(bindingView, View.Y, bindingView.getY(), topCardFinalY);
        animatorSet.play(topCardFinalYAnimator);

        int currentBind = 0;
        for (int i = 0; i < cardStackView.getChildCount(); i++) {

            // The child at the selected position is skipped; the selected card already got its own
            // animator above.
            if (i == cardStackView.getSelectPosition()) {
                continue;
            }

            View view = cardStackView.getChildAt(i);
            view.clearAnimation();

            // cards after the selected one stack at the bottom, up to the visible count
            if (i > cardStackView.getSelectPosition() && currentBind < cardStackView.getNumBottomShow()) {
                // Each bottom card sits computeTranslation(currentBind) above the show height.
                // Once getNumBottomShow cards are placed, later cards fail this test and fall
                // through to the last branch.
                int childFinalY = cardStackView.getShowHeight() - computeTranslation(currentBind);
                ObjectAnimator childFinalYAnimator = ObjectAnimator.ofFloat(view, View.Y, view.getY(), childFinalY);
                animatorSet.play(childFinalYAnimator);
                currentBind++;
            } else if (i < cardStackView.getSelectPosition()) {
                ObjectAnimator childFinalYAnimator = ObjectAnimator.ofFloat(view, View.Y, view.getY(),
                        cardStackView.getChildAt(0).getY());
                animatorSet.play(childFinalYAnimator);
            } else {
                ObjectAnimator childFinalYAnimator = ObjectAnimator.ofFloat(view, View.Y, view.getY(),
                        cardStackView.getShowHeight());
                animatorSet.play(childFinalYAnimator);
            }
        }
    }

    @Override
    protected final void prepareForAnimation() {

        // The running Y starts at the top padding and advances by each child's header height, so
        // each card sits just below the previous card's header.
        int topCardInitialY = cardStackView.getPaddingTop();

        for (int i = 0; i < cardStackView.getChildCount(); i++) {
            View view = cardStackView.getChildAt(i);
            view.clearAnimation();
            CardStackView.LayoutParams layoutParams = (CardStackView.LayoutParams) view.getLayoutParams();
            // Every child except the first is pulled up by twice the overlap gap, e.g. running Y
            // 100, topMargin 10, gap 4 gives child 1 a Y of 100 + 10 - 8 = 102.
            int childInitialY = topCardInitialY + layoutParams.topMargin - (i != 0 ? (2 * cardStackView.getOverlapGaps()) : 0);

            // Subtracting scrollY keeps the current scroll, and the result is clamped to the first
            // child's Y, e.g. childInitialY 50, scroll 80 and first child at 0 give 0 instead of
            // -30.
            float childFinalY = childInitialY - cardStackView.getScrollDelegate().getScrollY() < cardStackView.getChildAt(0).getY() ? cardStackView.getChildAt(0).getY() : childInitialY - cardStackView.getScrollDelegate().getScrollY();
            ObjectAnimator childFinalYAnimator = ObjectAnimator.ofFloat(view, View.Y, view.getY(), childFinalY);
            animatorSet.play(childFinalYAnimator);
            // Advances from the unclamped childInitialY, so clamping one card does not shift the
            // cards after it.
            topCardInitialY = childInitialY + layoutParams.headerHeight;
        }
    }
}
