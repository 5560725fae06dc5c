/*
 * Contract for reading and moving a horizontal and vertical scroll offset, where scrollTo sets
 * both and each setter changes one axis.
 */
package com.jd.lib.card.cardstack;

public interface StackScroller {

    void scrollTo(int x, int y);

    int getScrollX();

    void setScrollX(int x);

    int getScrollY();

    void setScrollY(int y);
}
