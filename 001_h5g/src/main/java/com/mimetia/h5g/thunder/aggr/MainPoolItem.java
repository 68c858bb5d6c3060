/*
 * Holds one row of the Sheet2 table in tpl_thunder.xlsx through the @StructSheet binding.
 * BPoolItem maps Sheet3 of the same workbook and shares pid, sid, type, tid and amount with this
 * class, but it carries startLoop and times where this class has loop, counts and weight.
 */
package com.mimetia.h5g.thunder.aggr;

import com.mimetia.h5g.vo.RewardVo;
import org.struct.annotation.StructSheet;

/**
 * As in BPoolItem, rewardVo is the one field with a setter, so it is the only value that can
 * change after the row is read.
 */
@StructSheet(fileName = "tpl_thunder.xlsx", sheetName = "Sheet2", startOrder = 2)
public class MainPoolItem {

    private int id;
    private int pid;
    private int loop;
    private int sid;
    private int counts;
    private int weight;
    private int type;
    private int tid;
    private int amount;
    private RewardVo rewardVo;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public int getLoop() {
        return loop;
    }

    public int getSid() {
        return sid;
    }

    public int getCounts() {
        return counts;
    }

    public int getWeight() {
        return weight;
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

    public RewardVo getRewardVo() {
        return rewardVo;
    }

    public void setRewardVo(RewardVo rewardVo) {
        this.rewardVo = rewardVo;
    }
}
