/*
 * Holds one code group's redemption count under the group id; a plain bean, so incrementing the
 * count is done by the code that stores it.
 */
package com.mimetia.h5g.ladder.bean.exchange;

/**
 * Redemption counter of one code group (id = groupId).
 */
public class ExchangeCodeCountBean {

    private String id;
    private long count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
