/*
 * Maps rows of the tpl_logonReward.xlsx workbook into plain objects through the StructSheet
 * annotation, one row per reward schedule. Each row carries an id, a start and an end date as
 * yyyyMMdd digit strings, and a background icon id. It also holds seven numbered reward triples,
 * each made of a type, an id and a count. Fields begin with the values assigned here and change
 * only through their setters.
 */
package com.mimetia.h5g.aml.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_logonReward.xlsx", sheetName = "sheet1", startOrder = 2)
public class LogonRewardArchive {
    /**
     * Row identifier; it starts at 0 until set.
     */
    private int id;

    /**
     * Kept as an eight-digit yyyyMMdd string. Once parsed as a long, it has the same shape that
     * ActiveMemberLoginSignIn expects in beginTime.
     */
    private String startTime = "20201228";

    /**
     * Uses the same yyyyMMdd format as startTime. With these initial values, the span covers seven
     * calendar days counted inclusively, one for each reward triple.
     */
    private String endTime = "20210103";

    //背景图标ID
    private String bgIcon = "1";

    //每日登陆奖励模板
    private int rewardType1;
    /**
     * Together with rewardType1, this field and rewardNum1 form the first triple; each int starts
     * at 0.
     */
    private int rewardId1;
    private int rewardNum1;

    /**
     * Triples 2 through 7 repeat the same type, id and count layout, making seven in all. That is
     * the same count as the SignInRecord slots that ActiveMemberLoginSignIn creates.
     */
    private int rewardType2;
    private int rewardId2;
    private int rewardNum2;

    private int rewardType3;
    private int rewardId3;
    private int rewardNum3;

    private int rewardType4;
    private int rewardId4;
    private int rewardNum4;

    private int rewardType5;
    private int rewardId5;
    private int rewardNum5;

    private int rewardType6;
    private int rewardId6;
    private int rewardNum6;

    /**
     * Seventh and last triple. Nothing here indexes the triples as a list, so an eighth day would
     * need three more fields plus their accessors.
     */
    private int rewardType7;
    private int rewardId7;
    private int rewardNum7;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the raw string; callers that need a number must parse it themselves.
     */
    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBgIcon() {
        return this.bgIcon;
    }

    public void setBgIcon(String bgIcon) {
        this.bgIcon = bgIcon;
    }

    /**
     * Each triple's accessors follow one pattern: the numeric suffix alone selects which day's
     * field is read or written.
     */
    public int getRewardType1() {
        return this.rewardType1;
    }

    public void setRewardType1(int rewardType1) {
        this.rewardType1 = rewardType1;
    }

    public int getRewardId1() {
        return this.rewardId1;
    }

    public void setRewardId1(int rewardId1) {
        this.rewardId1 = rewardId1;
    }

    public int getRewardNum1() {
        return this.rewardNum1;
    }

    public void setRewardNum1(int rewardNum1) {
        this.rewardNum1 = rewardNum1;
    }

    public int getRewardType2() {
        return this.rewardType2;
    }

    public void setRewardType2(int rewardType2) {
        this.rewardType2 = rewardType2;
    }

    public int getRewardId2() {
        return this.rewardId2;
    }

    public void setRewardId2(int rewardId2) {
        this.rewardId2 = rewardId2;
    }

    public int getRewardNum2() {
        return this.rewardNum2;
    }

    public void setRewardNum2(int rewardNum2) {
        this.rewardNum2 = rewardNum2;
    }

    public int getRewardType3() {
        return this.rewardType3;
    }

    public void setRewardType3(int rewardType3) {
        this.rewardType3 = rewardType3;
    }

    public int getRewardId3() {
        return this.rewardId3;
    }

    public void setRewardId3(int rewardId3) {
        this.rewardId3 = rewardId3;
    }

    public int getRewardNum3() {
        return this.rewardNum3;
    }

    public void setRewardNum3(int rewardNum3) {
        this.rewardNum3 = rewardNum3;
    }

    public int getRewardType4() {
        return this.rewardType4;
    }

    public void setRewardType4(int rewardType4) {
        this.rewardType4 = rewardType4;
    }

    public int getRewardId4() {
        return this.rewardId4;
    }

    public void setRewardId4(int rewardId4) {
        this.rewardId4 = rewardId4;
    }

    public int getRewardNum4() {
        return this.rewardNum4;
    }

    public void setRewardNum4(int rewardNum4) {
        this.rewardNum4 = rewardNum4;
    }

    public int getRewardType5() {
        return this.rewardType5;
    }

    public void setRewardType5(int rewardType5) {
        this.rewardType5 = rewardType5;
    }

    public int getRewardId5() {
        return this.rewardId5;
    }

    public void setRewardId5(int rewardId5) {
        this.rewardId5 = rewardId5;
    }

    public int getRewardNum5() {
        return this.rewardNum5;
    }

    public void setRewardNum5(int rewardNum5) {
        this.rewardNum5 = rewardNum5;
    }

    public int getRewardType6() {
        return this.rewardType6;
    }

    public void setRewardType6(int rewardType6) {
        this.rewardType6 = rewardType6;
    }

    public int getRewardId6() {
        return this.rewardId6;
    }

    public void setRewardId6(int rewardId6) {
        this.rewardId6 = rewardId6;
    }

    public int getRewardNum6() {
        return this.rewardNum6;
    }

    public void setRewardNum6(int rewardNum6) {
        this.rewardNum6 = rewardNum6;
    }

    public int getRewardType7() {
        return this.rewardType7;
    }

    public void setRewardType7(int rewardType7) {
        this.rewardType7 = rewardType7;
    }

    public int getRewardId7() {
        return this.rewardId7;
    }

    public void setRewardId7(int rewardId7) {
        this.rewardId7 = rewardId7;
    }

    public int getRewardNum7() {
        return this.rewardNum7;
    }

    public void setRewardNum7(int rewardNum7) {
        this.rewardNum7 = rewardNum7;
    }
}
