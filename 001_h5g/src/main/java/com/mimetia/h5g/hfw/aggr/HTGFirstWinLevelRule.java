/*
 * Per-level rule holding an id, icon and name, mode and type, a random pack id, the difficulty ids
 * it accepts, and its rewards. checkDifficulty answers whether a given difficulty id is among the
 * accepted ones.
 */
package com.mimetia.h5g.hfw.aggr;

import java.util.ArrayList;
import java.util.List;

public class HTGFirstWinLevelRule {

    private int id;
    private String levelIcon;
    private String levelName;
    private int mode;
    private int type;
    private int randomPackId;
    /**
     * Starts as an empty list, so checkDifficulty returns false for every id until ids are set.
     * Setting null would make checkDifficulty throw NullPointerException.
     */
    private List<Integer> difficultyIds = new ArrayList<>();
    private List<HTGFirstWinLevelReward> rewards = new ArrayList<>();

    public boolean checkDifficulty(int difficultyId) {
        // Linear scan that boxes difficultyId to Integer, so contains compares by value. For
        // example, with [1, 3], 3 gives true and 2 gives false.
        return difficultyIds.contains(difficultyId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRandomPackId() {
        return randomPackId;
    }

    public void setRandomPackId(int randomPackId) {
        this.randomPackId = randomPackId;
    }

    public List<Integer> getDifficultyIds() {
        return difficultyIds;
    }

    public void setDifficultyIds(List<Integer> difficultyIds) {
        this.difficultyIds = difficultyIds;
    }

    public List<HTGFirstWinLevelReward> getRewards() {
        return rewards;
    }

    public void setRewards(List<HTGFirstWinLevelReward> rewards) {
        this.rewards = rewards;
    }
}
