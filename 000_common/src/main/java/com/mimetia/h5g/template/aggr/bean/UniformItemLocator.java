package com.mimetia.h5g.template.aggr.bean;

import java.util.Iterator;
import java.util.List;

/**
 * An item to grant: kind (see BaseItemType), archive id and amount.
 */
public class UniformItemLocator {

    private int type;

    private int typeId;

    private long amount;

    /** Whether equal items may be summed into one. */
    private boolean merge;

    public UniformItemLocator() {
    }

    public UniformItemLocator(int type, int typeId, long amount, boolean merge) {
        this.type = type;
        this.typeId = typeId;
        this.amount = amount;
        this.merge = merge;
    }

    /**
     * Sums, in place, each mergeable locator into the first earlier mergeable one of the same type
     * and id, and removes it.
     */
    public static void mergeItems(List<UniformItemLocator> items) {
        for (int i = 0; i < items.size(); i++) {
            UniformItemLocator first = items.get(i);
            if (!first.merge) {
                continue;
            }
            for (Iterator<UniformItemLocator> it = items.listIterator(i + 1); it.hasNext(); ) {
                UniformItemLocator other = it.next();
                if (other.merge && other.type == first.type && other.typeId == first.typeId) {
                    first.amount += other.amount;
                    it.remove();
                }
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }
}
