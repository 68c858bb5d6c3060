/*
 * One row of Sheet1 of tpl_weaponChip.xlsx; WeaponChipArchivesReader keys these rows by id. Beyond
 * the ItemArchiveBean fields it holds the chip columns as read, turns itself into a reward through
 * RewardVo.ofWeaponChip, and keeps wids as raw text that getWids parses on every call.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_weaponChip.xlsx", sheetName = "Sheet1", startOrder = 2)
public class WeaponChipArchiveBean extends ItemArchiveBean {

    private String attriPool;

    private String basePropGroup;

    private int chipType;

    private int chipMod;

    private int maxLv;

    private int maxAttriNum;

    private int decomposeExp;

    private int xlv;

    /**
     * Raw pipe-separated text; no getter returns it as stored, only the parsed list from getWids.
     */
    private String wids;

    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofWeaponChip(this, amount);
    }

    /** The wids column holds weapon ids as "1|2|3". */
    public List<Integer> getWids() {
        // A new list each call: null wids gives an empty list, and changing the result leaves the
        // bean alone.
        List<Integer> ids = new ArrayList<>();
        if (wids != null) {
            // The pipe is escaped because split takes a regex, and a bare | matches the empty
            // string and would split between every character.
            for (String id : wids.split("\\|")) {
                // Blank pieces, such as the leading one in "|5" or the gap in "1||2", are skipped;
                // a trimmed piece that is not a number makes Integer.valueOf throw
                // NumberFormatException.
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.valueOf(id.trim()));
                }
            }
        }
        return ids;
    }

    public void setWids(String wids) {
        this.wids = wids;
    }

    public String getAttriPool() {
        return attriPool;
    }

    public void setAttriPool(String attriPool) {
        this.attriPool = attriPool;
    }

    public String getBasePropGroup() {
        return basePropGroup;
    }

    public void setBasePropGroup(String basePropGroup) {
        this.basePropGroup = basePropGroup;
    }

    public int getChipType() {
        return chipType;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public int getChipMod() {
        return chipMod;
    }

    public void setChipMod(int chipMod) {
        this.chipMod = chipMod;
    }

    public int getMaxLv() {
        return maxLv;
    }

    public void setMaxLv(int maxLv) {
        this.maxLv = maxLv;
    }

    public int getMaxAttriNum() {
        return maxAttriNum;
    }

    public void setMaxAttriNum(int maxAttriNum) {
        this.maxAttriNum = maxAttriNum;
    }

    public int getDecomposeExp() {
        return decomposeExp;
    }

    public void setDecomposeExp(int decomposeExp) {
        this.decomposeExp = decomposeExp;
    }

    public int getXlv() {
        return xlv;
    }

    public void setXlv(int xlv) {
        this.xlv = xlv;
    }
}
