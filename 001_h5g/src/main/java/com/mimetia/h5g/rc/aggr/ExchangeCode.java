package com.mimetia.h5g.rc.aggr;

/**
 * A redeem code; limit marks one the code server reported as used up.
 */
public class ExchangeCode {

    private String id;
    private boolean limit;

    public ExchangeCode(String id, boolean limit) {
        this.id = id;
        this.limit = limit;
    }

    public String getId() {
        return id;
    }

    public boolean isLimit() {
        return limit;
    }
}
