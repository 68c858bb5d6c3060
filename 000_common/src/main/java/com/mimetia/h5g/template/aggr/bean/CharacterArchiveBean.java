/*
 * Character row read from Sheet1 of tpl_character.xlsx. It adds code, camp, sex and quality to the
 * shared archive columns, and shows itself as a reward through RewardVo.ofCharacter.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_character.xlsx", sheetName = "Sheet1", startOrder = 2)
public class CharacterArchiveBean extends ItemArchiveBean {

    /**
     * Code, camp, sex and quality are stored as read, with no checks or derived values here.
     */
    private String code;

    private int camp;

    private int sex;

    private int quality;

    /**
     * Passes this bean itself and the unchanged amount to RewardVo.ofCharacter, so the reward is
     * built from this row's columns.
     */
    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofCharacter(this, amount);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCamp() {
        return camp;
    }

    public void setCamp(int camp) {
        this.camp = camp;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
