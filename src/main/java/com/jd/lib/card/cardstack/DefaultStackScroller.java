/*
 * Keeps a scroll offset for a card stack view and applies it by setting each child's translationY
 * instead of scrolling the view itself. Both offsets are clamped before being stored, and the
 * single-axis setters go through scrollTo so clamping and child placement always run together.
 * Only the vertical offset moves the children.
 */
package com.jd.lib.card.cardstack;

import android.view.View;

public final class DefaultStackScroller implements StackScroller {

    private CardStackView stackView;
    private int scrollY;
    private int scrollX;

    public DefaultStackScroller(CardStackView stackView) {
        this.stackView = stackView;
    }

    @Override
    public final void scrollTo(int x, int y) {
        // The X extent is the inner width against the full width; the Y extent is the show height
        // against the total content length.
        int maxX = stackView.getWidth() - stackView.getPaddingRight() - stackView.getPaddingLeft();
        int maxY = stackView.getShowHeight();
        x = clampScroll(x, maxX, stackView.getWidth());
        y = clampScroll(y, maxY, stackView.getTotalLength());
        scrollX = x;
        scrollY = y;
        if (stackView.getChildCount() > 0) {
            int l = 0;
            for (int i = 0; i < stackView.getChildCount(); i++) {
                View view = stackView.getChildAt(i);
                // children never move above the first card
                if ((view.getTop() - scrollY) < stackView.getChildAt(l).getY()) {
                    // Pins the child at the first child's Y by translating it by the gap from its
                    // layout top.
                    view.setTranslationY(stackView.getChildAt(l).getY() - view.getTop());
                } else if ((view.getTop() - scrollY) > view.getTop()) {
                    view.setTranslationY(0);
                } else {
                    // Otherwise the child moves up by exactly the scroll offset.
                    view.setTranslationY(-scrollY);
                }
            }
        }
    }

    /**
     * Limits current to 0..max-extent. Content no larger than the extent, or a negative value,
     * gives 0; e.g. extent 600, max 1000, current 500 gives 400.
     */
    private static int clampScroll(int current, int extent, int max) {
        if (extent >= max || current < 0) {
            current = 0;
        } else if (extent + current > max) {
            current = max - extent;
        }
        return current;
    }

    @Override
    public final void setScrollY(int y) {
        scrollTo(scrollX, y);
    }

    @Override
    public final void setScrollX(int x) {
        scrollTo(x, scrollY);
    }

    @Override
    public final int getScrollY() {
        return scrollY;
    }

    @Override
    public final int getScrollX() {
        return scrollX;
    }
}
