/*
 * Carries the outcome of taking an offline fund. The success factory fills every field at once.
 * unSuccess returns a bare instance whose success flag is false, whose numbers are 0 and whose
 * strings are null. There are no setters, so the values fixed by a factory cannot change for
 * callers.
 */
package com.mimetia.h5g.ww.aggr.result;

public class TakeOfflineFundResult {
    private Long memberId;
    private boolean success;
    private long startTimeForHarvest;
    private long accountingNo;
    private String balance;
    private long offlineFund;
    private String addedResearchFundAmount;

    /**
     * memberId stays a boxed Long, so it may be null here. Balance and the added research fund
     * amount are passed through as strings and are not parsed.
     */
    public static TakeOfflineFundResult success(Long memberId, long startTimeForHarvest, long accountingNo, String balance, long offlineFund, String addedResearchFundAmount) {
        TakeOfflineFundResult result = new TakeOfflineFundResult();
        result.memberId = memberId;
        result.success = true;
        result.startTimeForHarvest = startTimeForHarvest;
        result.accountingNo = accountingNo;
        result.balance = balance;
        result.offlineFund = offlineFund;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }

    public static TakeOfflineFundResult unSuccess() {
        return new TakeOfflineFundResult();
    }

    public Long getMemberId() {
        return memberId;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getStartTimeForHarvest() {
        return startTimeForHarvest;
    }

    public long getAccountingNo() {
        return accountingNo;
    }

    public String getBalance() {
        return balance;
    }

    public long getOfflineFund() {
        return offlineFund;
    }

    public String getAddedResearchFundAmount() {
        return addedResearchFundAmount;
    }
}
