/*
 * Reports the outcome of harvesting interest. unsuccess leaves every field at its default, so
 * getGlobalId returns null and the numbers read 0. The two success overloads both set the global
 * id, harvest start time, accounting number, balance and added research fund amount, and differ
 * only in whether an offline incentive opportunity is attached. Fields have no setters, so readers
 * check isSuccess and then treat a null opportunity as absent.
 */
package com.mimetia.h5g.ww.aggr.result;

import com.mimetia.h5g.ww.aggr.OfflineIncentiveOpportunity;

public class HarvestInterestResult {
    private boolean success;
    private Long globalId;
    private long startTimeForHarvest;
    private long accountingNo;
    private String balance;

    private OfflineIncentiveOpportunity offlineIncentiveOpportunity;
    private String addedResearchFundAmount;

    public static HarvestInterestResult unsuccess(){
        return new HarvestInterestResult();
    }
    /**
     * Used when the harvest also yields an offline incentive opportunity; the opportunity
     * reference is stored as passed.
     */
    public static HarvestInterestResult success(Long globalId,long startTimeForHarvest,long accountingNo,String balance,OfflineIncentiveOpportunity offlineIncentiveOpportunity, String addedResearchFundAmount){
        HarvestInterestResult harvestInterestResult=new HarvestInterestResult();
        harvestInterestResult.success=true;
        harvestInterestResult.globalId=globalId;

        harvestInterestResult.startTimeForHarvest=startTimeForHarvest;
        harvestInterestResult.accountingNo=accountingNo;

        harvestInterestResult.balance=balance;
        harvestInterestResult.offlineIncentiveOpportunity=offlineIncentiveOpportunity;
        harvestInterestResult.addedResearchFundAmount=addedResearchFundAmount;
        return harvestInterestResult;
    }

    /**
     * Same as the other success overload but leaves offlineIncentiveOpportunity null, so
     * getOfflineIncentiveOpportunity returns null even though isSuccess is true.
     */
    public static HarvestInterestResult success(Long globalId,long startTimeForHarvest,long accountingNo,String balance, String addedResearchFundAmount){
        HarvestInterestResult harvestInterestResult=new HarvestInterestResult();
        harvestInterestResult.success=true;
        harvestInterestResult.globalId=globalId;

        harvestInterestResult.startTimeForHarvest=startTimeForHarvest;
        harvestInterestResult.accountingNo=accountingNo;

        harvestInterestResult.balance=balance;
        harvestInterestResult.addedResearchFundAmount=addedResearchFundAmount;
        return harvestInterestResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getGlobalId() {
        return globalId;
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

    public OfflineIncentiveOpportunity getOfflineIncentiveOpportunity() {
        return offlineIncentiveOpportunity;
    }

    public String getAddedResearchFundAmount() {
        return addedResearchFundAmount;
    }

}
