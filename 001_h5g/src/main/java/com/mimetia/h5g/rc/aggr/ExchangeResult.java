/*
 * Describes the outcome of one redeem-code exchange as a message, a result string and an optional
 * reward item. Static factories build the fixed outcomes, and exchangeResult copies whatever the
 * remote exchange service sent back. The item fields keep their default 0 unless a factory sets
 * them. RedeemCodeService branches on the exact result strings "exchange_success", "code_use_up"
 * and "took", so these literals must stay in step with that code.
 */
package com.mimetia.h5g.rc.aggr;

public class ExchangeResult {
    
    private String message;
    private String result;
    private int itemType;
    private int itemId;
    
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    public int getItemId() {
        return itemId;
    }
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
    
    /**
     * Covers a code this member has already taken; RedeemCodeService saves a local record when it
     * sees the result "took".
     */
    public static ExchangeResult took() {
        ExchangeResult result = new ExchangeResult();
        result.setMessage("repeat_exchange");
        result.setResult("took");
        
        return result;
    }
 
    /**
     * codeNotFound, codeUseUp and exchangeError all share the message "redeem_code_invalid" and
     * differ only in result, so callers that return only the message cannot tell them apart.
     */
    public static ExchangeResult codeNotFound() {
        ExchangeResult result = new ExchangeResult();
        result.setMessage("redeem_code_invalid");
        result.setResult("code_not_found");
        
        return result;
    }
    
    public static ExchangeResult codeUseUp() {
        ExchangeResult result = new ExchangeResult();
        result.setMessage("redeem_code_invalid");
        result.setResult("code_use_up");
        
        return result;
    }
 
    public static ExchangeResult exchangeError() {
        ExchangeResult result = new ExchangeResult();
        result.setMessage("redeem_code_invalid");
        result.setResult("exchange_error");
        
        return result;
    }
    
    /**
     * Only this factory and exchangeResult set itemType and itemId; the rest leave both at 0.
     */
    public static ExchangeResult exchangeSuccess(int itemType, int itemId) {
        ExchangeResult result = new ExchangeResult();
        result.setMessage("success");
        result.setResult("exchange_success");
        result.setItemType(itemType);
        result.setItemId(itemId);
        
        return result;
    }
    
    
    /**
     * Used by HttpClientService to copy the ladder's data fields one to one, with no check that
     * the strings match the fixed values above.
     */
    public static ExchangeResult exchangeResult(String message, String resultMessage, int itemType, int itemId) {
        ExchangeResult result = new ExchangeResult();
        result.setMessage(message);
        result.setResult(resultMessage);
        result.setItemType(itemType);
        result.setItemId(itemId);
        
        return result;
    }
    
}
