/*
 * Mutable result of a series exchange: the series template, a list of action strings, a progress
 * score, an award progress list, a flag for a taken reward, and gold and diamond amounts.
 */
package com.mimetia.h5g.sea.aggr;

import java.util.List;

public class SeriesResult {

    /**
     * Every field starts at zero, false or null and has no default beyond that; callers fill in
     * only what they need through the setters, so readers must allow for null lists and template.
     */
    private SeriesTemplate series;
    private List<String> actions;
    private int progressScore;
    private List<Integer> awardProgress;
    private boolean takeReward;
    private int gold;
    private int diamond;

    public SeriesTemplate getSeries() {
        return series;
    }

    public void setSeries(SeriesTemplate series) {
        this.series = series;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public int getProgressScore() {
        return progressScore;
    }

    public void setProgressScore(int progressScore) {
        this.progressScore = progressScore;
    }

    public List<Integer> getAwardProgress() {
        return awardProgress;
    }

    public void setAwardProgress(List<Integer> awardProgress) {
        this.awardProgress = awardProgress;
    }

    public boolean isTakeReward() {
        return takeReward;
    }

    public void setTakeReward(boolean takeReward) {
        this.takeReward = takeReward;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }
}
