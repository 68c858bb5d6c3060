/*
 * Reports the outcome of generating a member's interest for today. unsuccess returns an instance
 * whose fields all keep Java defaults (false, null, 0). success fills the member id, the day
 * value, remaining interest actions, harvest start time, accounting number and balance. The fields
 * have no setters, so only these two factories set them, and readers should test isSuccess first.
 */
package com.mimetia.h5g.ww.aggr.result;

public class GenerateInterestForTodayResult {
    private boolean success;
    private Long memberId;
    private long dayOfToday;
    private int todayInterestActionLeft;
    private long startTimeForHarvest;
    private long accountingNo;
    private String balance;

    public static GenerateInterestForTodayResult unsuccess(){
        return new GenerateInterestForTodayResult();
    }
    /**
     * balance arrives as a String and is passed through untouched. dayOfToday and
     * startTimeForHarvest are stored exactly as given, with no unit conversion here.
     */
    public static GenerateInterestForTodayResult success(Long memberId,long dayOfToday,int todayInterestActionLeft,long startTimeForHarvest,long accountingNo,String balance){
        GenerateInterestForTodayResult generateInterestForTodayResult=new GenerateInterestForTodayResult();
        generateInterestForTodayResult.success=true;
        generateInterestForTodayResult.memberId=memberId;

        generateInterestForTodayResult.dayOfToday=dayOfToday;
        generateInterestForTodayResult.todayInterestActionLeft=todayInterestActionLeft;
        generateInterestForTodayResult.startTimeForHarvest=startTimeForHarvest;
        generateInterestForTodayResult.accountingNo=accountingNo;

        generateInterestForTodayResult.balance=balance;
        return generateInterestForTodayResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getMemberId() {
        return memberId;
    }

    public long getDayOfToday() {
        return dayOfToday;
    }

    public int getTodayInterestActionLeft() {
        return todayInterestActionLeft;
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
}
