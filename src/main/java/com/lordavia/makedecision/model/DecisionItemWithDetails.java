/*
 * Pairs an item with the list of its options. Both fields are set only by the two-argument
 * constructor; the no-argument one leaves them null.
 */
package com.lordavia.makedecision.model;

import java.util.List;

public class DecisionItemWithDetails extends BaseModel {

    private DecisionItem item;

    private List<DecisionDetails> details;

    public DecisionItem getItem() {
        return item;
    }

    public List<DecisionDetails> getDetails() {
        return details;
    }

    public DecisionItemWithDetails() {
    }

    public DecisionItemWithDetails(DecisionItem item, List<DecisionDetails> details) {
        this.item = item;
        this.details = details;
    }
}
