/*
 * Pairs a list of team global ids with an int level id and an int difficulty id; both ints read 0
 * when never set, and the list reference is stored as given.
 */
package com.mimetia.h5g.smo.team;

import java.util.List;

public class TeamHtgStatusSMO {
    private List<Long> teamGlobalIds;
    private int levelId;
    private int difficultyId;

    public List<Long> getTeamGlobalIds() { return teamGlobalIds; }
    public void setTeamGlobalIds(List<Long> teamGlobalIds) { this.teamGlobalIds = teamGlobalIds; }
    public int getLevelId() { return levelId; }
    public void setLevelId(int levelId) { this.levelId = levelId; }
    public int getDifficultyId() { return difficultyId; }
    public void setDifficultyId(int difficultyId) { this.difficultyId = difficultyId; }
}
