/*
 * Order reward carrying a research fund amount as a string, set either through the constructor or
 * later through the setter.
 */
package com.mimetia.h5g.ww.bean;

public class FundOrderRewardsBean implements OrderRewardsBean {
    private String researchFund;

    public FundOrderRewardsBean() {
    }

    public FundOrderRewardsBean(String researchFund) {
        this.researchFund = researchFund;
    }

    public String getResearchFund() {
        return researchFund;
    }

    public void setResearchFund(String researchFund) {
        this.researchFund = researchFund;
    }
}
