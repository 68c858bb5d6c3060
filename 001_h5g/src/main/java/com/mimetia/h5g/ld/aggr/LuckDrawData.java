/*
 * Holds one member's mutable state in one lucky-draw activity: luck value, draw count, cumulative
 * top-up, two material counts, the set of claimed cumulative rewards, and a string list. It is a
 * plain bean with three constructors and accessors and no logic, so every rule about these values
 * lives in the code that uses it.
 */
package com.mimetia.h5g.ld.aggr;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LuckDrawData {
    /**
     * Boxed Long, so it stays null after the no-arg constructor.
     */
    private Long memberId;
    //对应模板表中员的id
    private int ldId;

    private int luckValue; //幸运值
    private int counts; //累计抽奖次数
    private int cumulative; //累计充值元宝数
    private int materialNum1; //材料1
    private int materialNum2; //材料2

    //已领取的累计奖励
    private Set<Integer> got = new HashSet<>();
    /**
     * Arrays.asList gives a fixed-size list of three elements. Elements can be replaced with set,
     * but add or remove throws UnsupportedOperationException.
     */
    private List<String> mes = Arrays.asList("","","");
    //隐藏按钮1隐藏 0开启
    private int hide;
    //表示这份数据的唯一
    private int dirtyDataCheck;

    /**
     * Leaves memberId null, got an empty set, mes with three elements, and every int at zero.
     */
    public LuckDrawData() {
    }

    /**
     * The explicit zeroing matches Java's defaults. hide and dirtyDataCheck are not assigned and
     * also stay zero.
     */
    public LuckDrawData(Long memberId, int ldId) {
        this.memberId = memberId;
        this.ldId = ldId;
        this.luckValue = 0;
        this.counts = 0;
        this.cumulative = 0;
        this.materialNum1 = 0;
        this.materialNum2 = 0;
    }

    /**
     * got and mes are stored by reference, so the caller's collections are shared with this
     * object. Passing null replaces the default empty set and three-element list. hide and
     * dirtyDataCheck stay zero.
     */
    public LuckDrawData(Long memberId, int ldId, int luckValue, int counts, int cumulative, int materialNum1, int materialNum2, Set<Integer> got, List<String> mes) {
        this.memberId = memberId;
        this.ldId = ldId;
        this.luckValue = luckValue;
        this.counts = counts;
        this.cumulative = cumulative;
        this.materialNum1 = materialNum1;
        this.materialNum2 = materialNum2;
        this.got = got;
        this.mes = mes;
    }

    public int getDirtyDataCheck() {
        return dirtyDataCheck;
    }

    public void setDirtyDataCheck(int dirtyDataCheck) {
        this.dirtyDataCheck = dirtyDataCheck;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getLdId() {
        return ldId;
    }

    public void setLdId(int ldId) {
        this.ldId = ldId;
    }

    public int getLuckValue() {
        return luckValue;
    }

    public void setLuckValue(int luckValue) {
        this.luckValue = luckValue;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public int getMaterialNum1() {
        return materialNum1;
    }

    public void setMaterialNum1(int materialNum1) {
        this.materialNum1 = materialNum1;
    }

    public int getMaterialNum2() {
        return materialNum2;
    }

    public void setMaterialNum2(int materialNum2) {
        this.materialNum2 = materialNum2;
    }

    /**
     * Returns the live set, so adding to it changes this member's claimed rewards directly.
     */
    public Set<Integer> getGot() {
        return got;
    }

    public void setGot(Set<Integer> got) {
        this.got = got;
    }

    public List<String> getMes() {
        return mes;
    }

    public void setMes(List<String> mes) {
        this.mes = mes;
    }
}
