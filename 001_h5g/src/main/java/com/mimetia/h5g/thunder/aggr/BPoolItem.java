/*
 * Holds one row of the Sheet3 table in tpl_thunder.xlsx, read through the @StructSheet binding
 * below; MainPoolItem maps Sheet2 of the same workbook.
 */
package com.mimetia.h5g.thunder.aggr;

import com.mimetia.h5g.vo.RewardVo;
import org.struct.annotation.StructSheet;

/**
 * Every field except rewardVo has only a getter, so rewardVo is the only part of a loaded row that
 * code can replace afterwards.
 */
@StructSheet(fileName = "tpl_thunder.xlsx", sheetName = "Sheet3", startOrder = 2)
public class BPoolItem {

    private int id;
    private int pid;
    private int sid;
    private int type;
    private int tid;
    private int amount;
    private int startLoop;
    private int times;
    private RewardVo rewardVo;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public int getSid() {
        return sid;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getAmount() {
        return amount;
    }

    public int getStartLoop() {
        return startLoop;
    }

    public int getTimes() {
        return times;
    }

    public RewardVo getRewardVo() {
        return rewardVo;
    }

    public void setRewardVo(RewardVo rewardVo) {
        this.rewardVo = rewardVo;
    }
}
