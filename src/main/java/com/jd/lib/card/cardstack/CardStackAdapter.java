/*
 * Generic adapter that keeps its own list of data items and binds the item at a position to a card
 * holder through the subclass's bindItem, with the item count taken from that list. A
 * LayoutInflater is created once from the context and handed to subclasses for inflating card
 * layouts.
 */
package com.jd.lib.card.cardstack;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class CardStackAdapter<T> extends CardStackView.CardStackBaseAdapter<CardStackView.CardStackItem> {

    private final Context context;
    private final LayoutInflater inflater;

    private List<T> items;

    public CardStackAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public final void setItems(List<T> items) {
        // Copies into the existing list instead of keeping the caller's list, so later adds or
        // removals on the caller's list are not seen; null leaves the adapter empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public final LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public final void onBindViewHolder(CardStackView.CardStackItem holder, int position) {
        // Throws IndexOutOfBoundsException unless position is below getItemCount.
        bindItem(items.get(position), holder);
    }

    public final int getItemCount() {
        return items.size();
    }

    public abstract void bindItem(T data, CardStackView.CardStackItem holder);
}
