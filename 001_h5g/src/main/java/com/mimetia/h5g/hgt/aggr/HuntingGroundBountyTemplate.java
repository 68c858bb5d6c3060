/*
 * Configuration of one bounty: its id and name, the times it goes on and off shell, the goal it
 * points to, and an hgmId. It is a plain bean with no checks.
 */
package com.mimetia.h5g.hgt.aggr;

public class HuntingGroundBountyTemplate {

    private int id;
    private String name;
    /**
     * Stored as int, like the shelf times of HuntingGroundMallItemTemplate. Nothing here checks
     * that the off time comes after the on time.
     */
    private int onShellTime;
    private int offShellTime;
    private int goalId;
    private int hgmId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnShellTime() {
        return onShellTime;
    }

    public void setOnShellTime(int onShellTime) {
        this.onShellTime = onShellTime;
    }

    public int getOffShellTime() {
        return offShellTime;
    }

    public void setOffShellTime(int offShellTime) {
        this.offShellTime = offShellTime;
    }

    public int getGoalId() {
        return goalId;
    }

    public void setGoalId(int goalId) {
        this.goalId = goalId;
    }

    public int getHgmId() {
        return hgmId;
    }

    public void setHgmId(int hgmId) {
        this.hgmId = hgmId;
    }
}
