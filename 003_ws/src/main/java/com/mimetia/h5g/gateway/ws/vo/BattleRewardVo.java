/*
 * Holds one battle reward as a string tag plus a payload typed by the BattleRewardType marker; the
 * ofExp factory builds the experience variant with amount and picture filled in.
 */
package com.mimetia.h5g.gateway.ws.vo;

public class BattleRewardVo {

    private String type;
    /**
     * Payload matching the tag in type, so ofExp pairs "exp" with a BattleRewardOfExpVo.
     */
    private BattleRewardType data;

    public static BattleRewardVo ofExp(int amount, String pic) {
        BattleRewardVo battleRewardVo = new BattleRewardVo();
        battleRewardVo.setType("exp");

        BattleRewardOfExpVo rewardOfExpVo = new BattleRewardOfExpVo();
        rewardOfExpVo.setAmount(amount);
        rewardOfExpVo.setPic(pic);
        battleRewardVo.setData(rewardOfExpVo);
        return battleRewardVo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BattleRewardType getData() {
        return data;
    }

    public void setData(BattleRewardType data) {
        this.data = data;
    }
}
