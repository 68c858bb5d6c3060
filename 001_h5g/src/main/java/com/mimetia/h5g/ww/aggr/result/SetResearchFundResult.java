/*
 * Outcome of setting a member's research fund: success carries the member id, accounting number
 * and resulting balance string, while unsuccess leaves them null, 0 and null.
 */
package com.mimetia.h5g.ww.aggr.result;

public class SetResearchFundResult {
    private boolean success;
    private Long memberId;

    private long accountingNo;
    private String balance;

    public static SetResearchFundResult unsuccess(){
        return new SetResearchFundResult();
    }
    /**
     * balance is stored as the String given, and accountingNo is stored as given with no check on
     * its value.
     */
    public static SetResearchFundResult success(Long memberId,long accountingNo,String balance){
        SetResearchFundResult setResearchFundResult=new SetResearchFundResult();
        setResearchFundResult.success=true;
        setResearchFundResult.memberId=memberId;

        setResearchFundResult.accountingNo=accountingNo;
        setResearchFundResult.balance=balance;
        return setResearchFundResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getMemberId() {
        return memberId;
    }

    public long getAccountingNo() {
        return accountingNo;
    }

    public String getBalance() {
        return balance;
    }
}
