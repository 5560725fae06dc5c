/*
 * Expands or collapses a view by animating its top margin from start to end over 500 ms, and swaps
 * an arrow image as the animation begins. Both methods build the same set: a value animator whose
 * frames go to MarginUpdateListener, played with an alpha animator that runs from 1 to 1 and so
 * keeps the view fully opaque.
 */
package com.jd.lib.card.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.card.R;

public final class DivisionAnimator {

    /**
     * 展开动画
     */
    public static void expand(View view, int start, int end, ImageView arrows) {
        // Only expand changes visibility; collapse leaves it as it is, and only the margin moves
        // the view.
        view.setVisibility(View.VISIBLE);
        arrows.setImageResource(R.drawable.wallet_division_arrow_down);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator heightValueAnimator = createHeightAnimator(view, start, end);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 1f);
        animatorSet.playTogether(heightValueAnimator, alphaAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * 关闭动画
     */
    public static void collapse(final View view, int start, int end, final ImageView arrows) {
        AnimatorSet animatorSet = new AnimatorSet();
        arrows.setImageResource(R.drawable.wallet_division_arrow_up);
        animatorSet.setDuration(500);
        ValueAnimator heightValueAnimator = createHeightAnimator(view, start, end);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 1f);
        animatorSet.playTogether(heightValueAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * 创造值动画
     */
    private static ValueAnimator createHeightAnimator(View view, int start, int end) {
        // ofInt steps through whole margins; with start 0 and end 120, the view's top margin grows
        // from 0 to 120 px over the set's duration.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new MarginUpdateListener(view));
        return valueAnimator;
    }

}
