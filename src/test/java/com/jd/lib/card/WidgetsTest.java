/*
 * Drives two card widgets under Robolectric and checks what they leave on screen. The first test
 * expands and then collapses a view with DivisionAnimator. With the choreographer paused,
 * assertMarginMoves steps the main looper in 5 ms slices to time how long the top margin takes to
 * travel. topMargin reads that margin through the LinearLayout parameters the parent gave the
 * view. The second test builds JDProgressBar through both constructors and checks its size, its
 * centring rule and the resources behind its two drawables.
 */
package com.jd.lib.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jd.lib.card.helper.DivisionAnimator;
import com.jd.lib.card.view.widget.JDProgressBar;
import com.weltetia.jdsdk.utils.DPIUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void divisionAnimatorMovesTheTopMarginOver500msAndSwapsTheArrow() {
        // With the choreographer paused, animation frames run only as the test advances the main
        // looper clock, so the margin can be sampled at known times.
        ShadowChoreographer.setPaused(true);
        Application context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        View view = new View(context);
        view.setVisibility(View.GONE);
        // Adding the view to a LinearLayout gives it LinearLayout.LayoutParams; without a parent,
        // getLayoutParams would be null and topMargin would fail.
        parent.addView(view);
        ImageView arrow = new ImageView(context);

        DivisionAnimator.expand(view, -300, 0, arrow);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(R.drawable.wallet_division_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // Expand must set the start margin and the visibility at once, before any frame runs.
        assertMarginMoves(view, -300, 0);

        DivisionAnimator.collapse(view, 0, -300, arrow);
        assertEquals(R.drawable.wallet_division_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertMarginMoves(view, 0, -300);
    }

    @Test
    public void jdProgressBarIsA34dpCentredSpinnerOnTheLoadLogo() {
        Application context = RuntimeEnvironment.getApplication();
        // Both the code-only constructor and the one taking an attribute set must apply the same
        // setup.
        for (JDProgressBar bar : new JDProgressBar[] {new JDProgressBar(context),
                new JDProgressBar(context, Robolectric.buildAttributeSet().build())}) {
            // The bar has no parent, so these are the layout params its constructor sets; the cast
            // fails if they are of another type.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bar.getLayoutParams();
            assertEquals(DPIUtil.dip2px(34), params.width);
            assertEquals(DPIUtil.dip2px(34), params.height);
            assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
            assertEquals(com.weltetia.common.R.drawable.load_logo, shadowOf(bar.getBackground()).getCreatedFromResId());
            assertEquals(com.weltetia.common.R.drawable.progress_small,
                    shadowOf(bar.getIndeterminateDrawable()).getCreatedFromResId());
            assertTrue(bar.isIndeterminate());
        }
    }

    /** The margin is start at once, then moves for about 500 ms (frames come every 15 ms) to end. */
    private static void assertMarginMoves(View view, int start, int end) {
        assertEquals(start, topMargin(view));
        // lastAtStart is the last time the margin still read start, so t - lastAtStart is the
        // travel time without the wait for the first frame. For example, still -300 at 15 ms and 0
        // at 520 ms gives 505, within 40 of 500.
        int lastAtStart = 0;
        int t = 0;
        while (topMargin(view) != end) {
            // Ends the loop after 200 steps of 5 ms if the margin never reaches end.
            assertTrue("still moving after 1 s", t < 1000);
            if (topMargin(view) == start) {
                lastAtStart = t;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            t += 5;
        }
        assertTrue("moved for " + (t - lastAtStart) + " ms", Math.abs(t - lastAtStart - 500) <= 40);
    }

    private static int topMargin(View view) {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }
}
