/*
 * Mutable bean that holds the int amount and pic string of a BattleRewardType, read and written
 * only through its getters and setters.
 */
package com.mimetia.h5g.gateway.ws.vo;

public class BattleRewardOfExpVo implements BattleRewardType {

    private int amount;

    private String pic;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
