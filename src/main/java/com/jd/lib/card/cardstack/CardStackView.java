/*
 * Lays out, scrolls and animates a stack of cards built by a CardStackBaseAdapter. setAdapter
 * links the adapter and view both ways, and refreshView rebuilds every card through
 * createViewHolder and onBindViewHolder while resetting selection and scroll. onMeasure and
 * onLayout share one placement rule. Vertical drags move the cards through scrollDelegate, and
 * taps reach performItemClick, which hands the move to the animator. The animator is made with
 * this view and can read and change selectPosition, topPosition, scrolling and touch through the
 * public getters and setters.
 */
package com.jd.lib.card.cardstack;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jd.lib.card.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's cards as a vertical stack in which each card covers the previous one below
 * its header. Tapping a card moves it to the top slot and gathers the cards after it at the
 * bottom; tapping it again, or tapping the stack outside the cards, puts the stack back.
 */
public class CardStackView extends ViewGroup {

    /**
     * Defaults, in dp or ms, used when the XML sets no stack attribute.
     */
    private static final int DEFAULT_OVERLAP_GAPS_DP = 20;
    private static final int DEFAULT_OVERLAP_GAPS_COLLAPSE_DP = 20;
    private static final int DEFAULT_DURATION_MS = 400;
    private static final int DEFAULT_NUM_BOTTOM_SHOW = 3;

    /** Holders in adapter order; index i holds the card that is child i. */
    final List<CardStackItem> viewHolders = new ArrayList<>();
    /** The open card, or -1 when no card is open. */
    int selectPosition = -1;

    /**
     * The card in the top slot, or -1. It is reset when a card starts to open and by refreshView.
     */
    private int topPosition = -1;
    /**
     * Set by onMeasure to the content height plus padding; it can exceed the view's measured
     * height.
     */
    private int totalLength;

    /**
     * Pixel gap between stacked cards; each card after the first moves up by twice this value.
     */
    private final int overlapGaps;
    private final int overlapGapsCollapse;
    /** Header height from the attribute, or -1 to use each card's measured height. */
    private final int headerHeight;
    private final int duration;
    private final int numBottomShow;

    /**
     * Both helpers are made with this view. Every scroll change and scroll read in this class goes
     * through scrollDelegate.
     */
    private final CardStackAnimator animator;
    private final StackScroller scrollDelegate;
    private CardStackBaseAdapter<?> adapter;

    private final int touchSlop;
    private boolean scrollEnable = true;
    private boolean touchEnabled = true;
    /**
     * State of one gesture: whether it became a drag, the y the drag is measured from, and the
     * scroll offset at the press.
     */
    private boolean dragging;
    private float downY;
    private int startScrollY;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each value falls back to its default when the attribute is missing, and the array is
        // recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardStackView, defStyleAttr, 0);
        overlapGaps = a.getDimensionPixelSize(R.styleable.CardStackView_stackOverlapGaps,
                dp2px(DEFAULT_OVERLAP_GAPS_DP));
        overlapGapsCollapse = a.getDimensionPixelSize(R.styleable.CardStackView_stackOverlapGapsCollapse,
                dp2px(DEFAULT_OVERLAP_GAPS_COLLAPSE_DP));
        headerHeight = a.getDimensionPixelSize(R.styleable.CardStackView_stackHeaderHeight, -1);
        duration = a.getInt(R.styleable.CardStackView_stackDuration, DEFAULT_DURATION_MS);
        numBottomShow = a.getInt(R.styleable.CardStackView_stackNumBottomShow, DEFAULT_NUM_BOTTOM_SHOW);
        a.recycle();

        // Distance in pixels a finger may move before a press becomes a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animator = new DefaultStackAnimator(this);
        scrollDelegate = new DefaultStackScroller(this);
        // A tap on the stack outside the cards closes the open card.
        setOnClickListener(new TopCardClickListener(this));
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 20 dp at density 2.625 is 52.5, plus 0.5, truncated to 53.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int childTop = getPaddingTop();
        int contentBottom = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with their margins and no used space, so each may take the
            // full height spec.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Refreshed on every pass, so onLayout uses the same header height as this measure.
            lp.headerHeight = headerHeight >= 0 ? headerHeight : child.getMeasuredHeight();

            // Same placement as onLayout and DefaultStackAnimator.prepareForAnimation.
            childTop += lp.topMargin - (i != 0 ? 2 * overlapGaps : 0);
            // Example with two 300-px cards, 100-px headers, a 20-px gap and no padding or
            // margins: card 0 ends at 300, card 1 starts at 100 - 40 = 60 and ends at 360, so
            // totalLength is 360.
            contentBottom = Math.max(contentBottom, childTop + child.getMeasuredHeight() + lp.bottomMargin);
            childTop += lp.headerHeight;

            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        totalLength = contentBottom + getPaddingBottom();
        // The widest card plus the horizontal padding, but never below the suggested minimum
        // width.
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        // In a bounded parent the view is shorter than its content and the cards scroll.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(Math.max(totalLength, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Each card after the first starts below the previous header, less twice the gap.
            childTop += lp.topMargin - (i != 0 ? 2 * overlapGaps : 0);
            int childLeft = getPaddingLeft() + lp.leftMargin;
            // Cards keep their measured sizes. Later children draw over earlier ones, so each card
            // covers the one before it below that card's header.
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            childTop += lp.headerHeight;
        }
    }

    /**
     * Sets the adapter and builds its cards. Any open card is closed and the scroll is reset.
     */
    public void setAdapter(CardStackBaseAdapter<?> adapter) {
        // The old adapter is unlinked only while it still points here, so an adapter since set on
        // another view keeps that link.
        if (this.adapter != null && this.adapter.stackView == this) {
            this.adapter.stackView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.stackView = this;
        }
        refreshView();
    }

    /** Rebuilds every card from the adapter. */
    void refreshView() {
        removeAllViews();
        viewHolders.clear();
        selectPosition = -1;
        topPosition = -1;
        // No card is open any more, so the stack may scroll again.
        scrollEnable = true;
        dragging = false;
        // The scroll is reset before the new cards are added, so they start at offset 0.
        scrollDelegate.scrollTo(0, 0);
        if (adapter != null) {
            bindCards(adapter);
        }
        requestLayout();
        invalidate();
    }

    private <VH extends CardStackItem> void bindCards(CardStackBaseAdapter<VH> adapter) {
        // Each holder is created, bound once to its position and added, so child i is holder i.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            VH holder = adapter.createViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
            // Each card's click listener gets this view and that card's own holder.
            holder.itemView.setOnClickListener(new CardClickListener(this, holder));
            viewHolders.add(holder);
        }
    }

    /**
     * Opens the tapped card, or closes it when it is already the open top card. The animation
     * waits for a pending layout so it starts from the laid-out positions.
     */
    public void performItemClick(CardStackItem item) {
        // Found with equals, which CardStackItem does not override, so the exact holder object
        // must be passed.
        int position = viewHolders.indexOf(item);
        // A holder not in this view, such as one from before a refresh, is ignored.
        if (position < 0) {
            return;
        }
        if (selectPosition == -1) {
            // A card is about to open: it is never the top card yet, and the stack stops scrolling.
            topPosition = -1;
            setScrollEnable(false);
        }
        // Set before the animation starts, so getCardCount and the animator see the new selection.
        selectPosition = position;
        // Card positions are only valid after layout; otherwise the animation runs later, from a
        // posted CardLayoutRunnable.
        if (isLayoutRequested() || !isLaidOut()) {
            post(new CardLayoutRunnable(this, position));
        } else {
            doCardClickAnimation(item, position);
        }
    }

    public void doCardClickAnimation(CardStackItem item, int position) {
        animator.animateTo(item, position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touch is off (a swap is running) events are swallowed.
        if (!touchEnabled) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a card is open nothing is taken from the cards, so they still receive taps.
        if (!scrollEnable) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // True from the move that passes the slop onward, which takes the rest of the gesture from
        // the child under the finger.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, touches fall through to normal click handling, so a tap on the stack
        // still fires its click listener.
        if (!scrollEnable) {
            dragging = false;
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDragIfNeeded(ev.getY())) {
                    // The press became a drag, so the stack's own click must not fire on release.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // The scroll follows the finger from the drag's start: startScrollY 200, downY
                    // 500 and a finger at 450 give 200 - (450 - 500) = 250.
                    scrollDelegate.scrollTo(0, startScrollY - (int) (ev.getY() - downY));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The up event of a drag is consumed, so no click fires.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(float y) {
        downY = y;
        // Scroll offset at the press, which is the base for every move of this gesture.
        startScrollY = scrollDelegate.getScrollY();
        dragging = false;
    }

    /**
     * Starts a drag once the finger has moved past the touch slop. The drag is measured from that
     * point, so the cards do not jump by the slop.
     */
    private boolean startDragIfNeeded(float y) {
        if (!dragging && Math.abs(y - downY) > touchSlop) {
            dragging = true;
            downY = y;
            ViewParent parent = getParent();
            if (parent != null) {
                // From here on, a parent such as an enclosing scroll container leaves the gesture
                // to the stack.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    public int getAnimationDuration() {
        return duration;
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }

    /** Returns the card at position, or null when position is out of range (e.g. -1). */
    public CardStackItem getCardAt(int position) {
        if (position < 0 || position >= viewHolders.size()) {
            return null;
        }
        return viewHolders.get(position);
    }

    /** Vertical step between the cards gathered at the bottom while a card is open. */
    public int getOffsetPerCard() {
        return overlapGapsCollapse;
    }

    /** Number of cards gathered at the bottom while the card at selectPosition is open. */
    public int getCardCount() {
        // Counts the cards after the open one, capped at numBottomShow. With 6 cards and
        // selectPosition 2, 6 - 2 - 1 = 3; with selectPosition 4, only 1.
        return Math.min(numBottomShow, getChildCount() - selectPosition - 1);
    }

    public int getNumBottomShow() {
        return numBottomShow;
    }

    /** Height inside the vertical padding. */
    public int getShowHeight() {
        // For example, a 1200-px view with 24 px of padding at top and bottom gives 1152.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getOverlapGaps() {
        return overlapGaps;
    }

    public StackScroller getScrollDelegate() {
        return scrollDelegate;
    }

    /** Length of the stacked content plus the vertical padding, as of the last measure. */
    public int getTotalLength() {
        return totalLength;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Cards added without params fill the width and wrap their height.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // addView converts params of any other type through generateLayoutParams(p).
        return p instanceof LayoutParams;
    }

    /**
     * Margin layout params plus the height of the card's header that stays visible in the stack.
     * headerHeight is set on every measure.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int headerHeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            // Margins are copied from any MarginLayoutParams, and headerHeight only from another
            // stack LayoutParams; otherwise headerHeight stays 0 until the next measure.
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                headerHeight = ((LayoutParams) source).headerHeight;
            }
        }
    }

    /** One card: the view the adapter created for one position. */
    public static class CardStackItem {
        public final View itemView;

        public CardStackItem(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Creates and binds the cards of a CardStackView. notifyDataSetChanged rebuilds the cards of
     * the view the adapter is set on.
     */
    public static abstract class CardStackBaseAdapter<VH extends CardStackItem> {

        /** The view this adapter is set on, or null. */
        CardStackView stackView;

        protected abstract VH createViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public abstract int getLayoutId();

        /**
         * Without a view this does nothing; with one it rebuilds every card and closes any open
         * card.
         */
        public final void notifyDataSetChanged() {
            if (stackView != null) {
                stackView.refreshView();
            }
        }
    }
}
