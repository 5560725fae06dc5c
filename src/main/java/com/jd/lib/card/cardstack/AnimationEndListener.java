/*
 * Animator callback that, when a card stack animation ends, turns scrolling back on in the owning
 * stack view and sets its selected position to -1, the value TopCardClickListener treats as no
 * selection. The start and cancel hooks only call the adapter's defaults.
 */
package com.jd.lib.card.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener extends AnimatorListenerAdapter {

    final CardStackAnimator animator;
    final CardStackView.CardStackItem item;

    AnimationEndListener(CardStackAnimator animator, CardStackView.CardStackItem item) {
        this.animator = animator;
        this.item = item;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Android calls onAnimationEnd after onAnimationCancel too, so a cancelled animation also
        // turns scrolling back on and clears the selection.
        animator.cardStackView.setScrollEnable(true);
        animator.cardStackView.setSelectPosition(-1);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }
}
