/*
 * Plain holder that pairs a use type and id with a chip count and a reward object.
 */
package com.mimetia.h5g.cst.vo;

import com.mimetia.h5g.vo.RewardVo;

public class ChipTypeAndNumVO {

    private int useType;

    private int useId;

    /**
     * Number of chips for the item given by useType and useId.
     */
    private int chip;

    private RewardVo iteam;

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getUseId() {
        return useId;
    }

    public void setUseId(int useId) {
        this.useId = useId;
    }

    public int getChip() {
        return chip;
    }

    public void setChip(int chip) {
        this.chip = chip;
    }

    public RewardVo getIteam() {
        return iteam;
    }

    public void setIteam(RewardVo iteam) {
        this.iteam = iteam;
    }
}
