/*
 * Currency row read from Sheet1 of tpl_currency.xlsx, with tips and a money type string. It shows
 * itself as a reward through RewardVo.ofMoney.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_currency.xlsx", sheetName = "Sheet1", startOrder = 2)
public class CurrencyArchiveBean extends ItemArchiveBean {

    private String tips;

    /**
     * Held as a free-form string; no set of values is enforced here.
     */
    private String moneyType;

    /**
     * Passes this bean and the amount to RewardVo.ofMoney.
     */
    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofMoney(this, amount);
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }
}
