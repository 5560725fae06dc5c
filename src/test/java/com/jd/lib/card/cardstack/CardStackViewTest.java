/*
 * Checks CardStackView as laid out from my_card_bag_fragment and filled with four cards by
 * CardBagStackAdapter. setUp records each card's resting Y in stacked. The tests tap cards with
 * performClick or send drag gestures as raw MotionEvents, then idle the main looper past the
 * animation duration in runFrames. They compare card positions with stacked, getShowHeight and
 * getOffsetPerCard. An open card sits at the top card's resting place, with the cards after it
 * gathered at the bottom. Scrolling works only while no card is open and stays between 0 and
 * getTotalLength() - getShowHeight().
 */
package com.jd.lib.card.cardstack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jd.lib.card.R;
import com.jd.lib.card.adapter.CardBagStackAdapter;
import com.jd.lib.card.state.entry.CardBagEntry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card stack of my_card_bag_fragment with the app's CardBagStackAdapter. */
@RunWith(RobolectricTestRunner.class)
public class CardStackViewTest {

    private CardStackView stack;
    /**
     * The Y of every card with none open and no scroll, the reference the tests return to.
     */
    private float[] stacked;

    @Before
    public void setUp() {
        // setup() takes the activity through to visible, so the content view gets measured and
        // laid out when the looper runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.my_card_bag_fragment);
        stack = activity.findViewById(R.id.stackview_main);
        // As MyCardBagFragment does: adapter first, then the cards.
        CardBagStackAdapter adapter = new CardBagStackAdapter(activity);
        stack.setAdapter(adapter);
        List<CardBagEntry.PageCard> cards = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CardBagEntry.PageCard card = new CardBagEntry.PageCard();
            card.brandName = "Card " + i;
            card.cardBackgroundColor = "#3a89ea";
            cards.add(card);
        }
        adapter.setItems(cards);
        adapter.notifyDataSetChanged();
        runFrames();
        assertEquals(4, stack.getChildCount());
        // The drag test needs this, since a stack no taller than the view leaves no room to
        // scroll.
        assertTrue("stack taller than the view", stack.getTotalLength() > stack.getHeight());
        stacked = ys();
    }

    @Test
    public void tappedCardOpensClosesAndOpensAgain() {
        tap(1);
        assertOpen(1);
        // Card 0, before the opened one, stays where it was.
        assertEquals(stacked[0], y(0), 0.5f);

        tap(1);
        assertArrayEquals(stacked, ys(), 0.5f);

        tap(1);
        assertOpen(1);

        // Another card tapped while one is open comes up in its place.
        tap(2);
        assertEquals(stacked[0], y(2), 0.5f);
        // Card 3 is the only card after card 2, so it sits one offset above the show height.
        assertEquals(stack.getShowHeight() - stack.getOffsetPerCard(), y(3), 0.5f);
    }

    @Test
    public void dragScrollsWithinBoundsAndOnlyWhileNoCardIsOpen() {
        tap(1);
        // While card 1 is open, a drag, here ended by a cancel, must neither scroll nor move the
        // open card.
        drag(-30, MotionEvent.ACTION_CANCEL);
        assertEquals(0, stack.getScrollDelegate().getScrollY());
        assertEquals(stacked[0], y(1), 0.5f);
        tap(1);

        drag(-30, MotionEvent.ACTION_UP);
        // The scroll is exactly the 30 px of the second move, so the first 20 px step of drag is
        // not counted.
        assertEquals(30, stack.getScrollDelegate().getScrollY());
        // Card 3 moves up by the scroll while card 0 stays put.
        assertEquals(stacked[3] - 30, y(3), 0.5f);
        assertEquals(stacked[0], y(0), 0.5f);

        // Over-dragging clamps the scroll at getTotalLength() - getShowHeight() one way and at 0
        // the other.
        drag(-10000, MotionEvent.ACTION_UP);
        assertEquals(stack.getTotalLength() - stack.getShowHeight(), stack.getScrollDelegate().getScrollY());
        drag(10000, MotionEvent.ACTION_UP);
        assertEquals(0, stack.getScrollDelegate().getScrollY());
        assertArrayEquals(stacked, ys(), 0.5f);
    }

    /** The tapped card is in the top slot, the cards after it gathered one step apart at the bottom. */
    private void assertOpen(int position) {
        assertEquals(stacked[0], y(position), 0.5f);
        // For example, card 1 of 4 leaves two below it: card 2 goes to showHeight - 2 * offset and
        // card 3 to showHeight - offset.
        int below = stack.getChildCount() - position - 1;
        for (int i = 1; i <= below; i++) {
            assertEquals(stack.getShowHeight() - (below - i + 1) * stack.getOffsetPerCard(),
                    y(position + i), 0.5f);
        }
    }

    private void tap(int position) {
        stack.getChildAt(position).performClick();
        runFrames();
    }

    /** A finger drag by dy over the lower part of the stack, ended by endAction. */
    private void drag(int dy, int endAction) {
        float x = stack.getWidth() / 2f;
        float y = stack.getHeight() - 20;
        int step = dy < 0 ? -20 : 20;
        // All events carry the same down time, which marks them as one gesture.
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        touch(down, MotionEvent.ACTION_MOVE, x, y + step);
        touch(down, MotionEvent.ACTION_MOVE, x, y + step + dy);
        touch(down, endAction, x, y + step + dy);
        runFrames();
    }

    private void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        stack.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    private void runFrames() {
        // Idles 100 ms past the animation duration, so any animation a tap or drag started has
        // ended before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stack.getAnimationDuration() + 100));
    }

    private float y(int i) {
        // getY includes the translation, so it reflects animated offsets as well as the layout
        // position.
        return stack.getChildAt(i).getY();
    }

    private float[] ys() {
        float[] ys = new float[stack.getChildCount()];
        for (int i = 0; i < ys.length; i++) {
            ys[i] = y(i);
        }
        return ys;
    }
}
