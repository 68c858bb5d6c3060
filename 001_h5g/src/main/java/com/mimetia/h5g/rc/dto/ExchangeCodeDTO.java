/*
 * Stored form of an exchange code, made of the code string as id plus a limit flag. It converts to
 * and from the ExchangeCode entity by copying just those two values.
 */
package com.mimetia.h5g.rc.dto;

import com.mimetia.h5g.rc.aggr.ExchangeCode;

public class ExchangeCodeDTO {

    private String id;
    private boolean limit;

    public ExchangeCodeDTO() {
    }

    public ExchangeCodeDTO(ExchangeCode exchangeCode) {
        this.id = exchangeCode.getId();
        this.limit = exchangeCode.isLimit();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }
    
    public ExchangeCode toEntity(){
        return new ExchangeCode(id, limit);
    }

}
