/*
 * Prop row read from Sheet1 of tpl_prop.xlsx: description, quality, count type, permanence and a
 * script with one int parameter. It shows itself as a reward through RewardVo.ofProp.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_prop.xlsx", sheetName = "Sheet1", startOrder = 2)
public class PropArchiveBean extends ItemArchiveBean {

    private String desc;

    private int quality;

    /**
     * An int with no meaning assigned in this class; it reads 0 when unset.
     */
    private int countType;

    /**
     * Defaults to false when the setter is not called.
     */
    private boolean permanent;

    /**
     * script is a string and scriptParameter an int. This bean only stores them: it never runs or
     * checks the script, and it never checks the parameter's range.
     */
    private String script;

    private int scriptParameter;

    /**
     * Passes this bean and the amount to RewardVo.ofProp.
     */
    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofProp(this, amount);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public int getScriptParameter() {
        return scriptParameter;
    }

    public void setScriptParameter(int scriptParameter) {
        this.scriptParameter = scriptParameter;
    }
}
