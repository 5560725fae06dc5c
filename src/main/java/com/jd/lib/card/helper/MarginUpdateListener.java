/*
 * On each animation frame, reads the animator's current int value and applies it as the view's top
 * margin.
 */
package com.jd.lib.card.helper;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

final class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final View view;

    MarginUpdateListener(final View view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator updateAnimator) {
        // The cast needs an Integer value, as produced by the ValueAnimator.ofInt animator in
        // DivisionAnimator.
        int value = (int) updateAnimator.getAnimatedValue();
        // New params on every frame replace the old ones, so width becomes MATCH_PARENT, height
        // WRAP_CONTENT, and the other margins go back to 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = value;
        view.setLayoutParams(layoutParams);
    }

}
