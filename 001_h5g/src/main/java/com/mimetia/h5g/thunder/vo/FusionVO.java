/*
 * Combines one fusion row with a player's fusion progress into a value for display. The fixed
 * parts (id, name, the two ingredient rewards, their required counts and the result reward) come
 * from FusionInfo, while the held counts amount1 and amount2 come from the FusionDTO.
 */
package com.mimetia.h5g.thunder.vo;

import com.mimetia.h5g.thunder.aggr.FusionInfo;
import com.mimetia.h5g.thunder.dto.FusionDTO;
import com.mimetia.h5g.vo.RewardVo;

public class FusionVO {
    private int id;
    private String name;
    private RewardVo item1;
    private int amount1;
    private int requireAmount1;
    private RewardVo item2;
    private int amount2;
    private int requireAmount2;
    private RewardVo finItem;

    public FusionVO() {
    }

    /**
     * Both held counts are looked up in the DTO's two maps by this fusion's id, so the DTO needs
     * entries for that id. requireAmount1 is whatever FusionInfo holds, which
     * ThunderTemplateService.init fixes at 1; requireAmount2 is the table's amount2.
     */
    public FusionVO(FusionDTO dto, FusionInfo info) {
        this.id = info.getId();
        this.name = info.getName();
        this.item1 = info.getItem1();
        // amount1 pairs with requireAmount1 as held versus needed for item1, and amount2 with
        // requireAmount2 for item2.
        this.amount1 = dto.getM1Amount().get(info.getId());
        this.requireAmount1 = info.getAmount1();
        this.item2 = info.getItem2();
        this.amount2 = dto.getM2Amount().get(info.getId());
        this.requireAmount2 = info.getAmount2();
        this.finItem = info.getFinItem();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RewardVo getItem1() {
        return item1;
    }

    public void setItem1(RewardVo item1) {
        this.item1 = item1;
    }

    public int getAmount1() {
        return amount1;
    }

    public void setAmount1(int amount1) {
        this.amount1 = amount1;
    }

    public int getRequireAmount1() {
        return requireAmount1;
    }

    public void setRequireAmount1(int requireAmount1) {
        this.requireAmount1 = requireAmount1;
    }

    public RewardVo getItem2() {
        return item2;
    }

    public void setItem2(RewardVo item2) {
        this.item2 = item2;
    }

    public int getAmount2() {
        return amount2;
    }

    public void setAmount2(int amount2) {
        this.amount2 = amount2;
    }

    public int getRequireAmount2() {
        return requireAmount2;
    }

    public void setRequireAmount2(int requireAmount2) {
        this.requireAmount2 = requireAmount2;
    }

    public RewardVo getFinItem() {
        return finItem;
    }

    public void setFinItem(RewardVo finItem) {
        this.finItem = finItem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
