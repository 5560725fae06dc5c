/*
 * Mutable holder for a single CardBagEntry, the card bag's final result; the entry stays null
 * until setEntry is called.
 */
package com.jd.lib.card.state;

import com.jd.lib.card.state.entry.CardBagEntry;

/**
 * 卡包的最终结果
 */
public class CardBagState {

    private CardBagEntry entry;

    public CardBagState() {
    }

    public CardBagEntry getEntry() {
        return entry;
    }

    public void setEntry(CardBagEntry entry) {
        this.entry = entry;
    }
}
