/*
 * Per-member record of the VIP activity: a string Id, the member's vip grade, the set of reward
 * ids already claimed, and a money amount.
 */
package com.mimetia.h5g.chv.aggr;

import java.util.HashSet;
import java.util.Set;

public class MemberChActivity {
    private String Id;
    private int vipGrade;
    private Set<Integer> got=new HashSet<>();//已领取的奖励id
    private int money;

    public MemberChActivity() {
    }

    /**
     * Keeps the passed set itself rather than a copy, replacing the default empty set. The no-arg
     * constructor keeps that empty set.
     */
    public MemberChActivity(String id, int vipGrade, Set<Integer> got, int money) {
        Id = id;
        this.vipGrade = vipGrade;
        this.got = got;
        this.money = money;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public Set<Integer> getGot() {
        return got;
    }

    public void setGot(Set<Integer> got) {
        this.got = got;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
