package com.mimetia.h5g.chv.vo;

/**
 * A task of the member's channel VIP view; gotState 0 not done, 1 done, 2 claimed.
 */
public class ChvMemberVo {

    private ChVipInfoVo chVipInfoVo;
    private int gotState;

    public ChvMemberVo(ChVipInfoVo chVipInfoVo, int gotState) {
        this.chVipInfoVo = chVipInfoVo;
        this.gotState = gotState;
    }

    public ChVipInfoVo getChVipInfoVo() {
        return chVipInfoVo;
    }

    public int getGotState() {
        return gotState;
    }
}
