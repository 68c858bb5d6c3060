/*
 * Flat carrier for a bounty reward: global and room ids as long, and levelId, difficultyId,
 * difficulty, tid and num as int, exposed only through getters and setters.
 */
package com.mimetia.h5g.smo.htg;

public class HTGBountyRewardSMO
{
    private long globalId;
    private long roomId;
    private int levelId;
    /**
     * difficultyId and difficulty are separate fields that the class never links, so setting one
     * leaves the other unchanged. Every primitive field reads as 0 until set.
     */
    private int difficultyId;
    private int difficulty;
    private int tid;
    private int num;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public long getRoomId () { return roomId; }
    public void setRoomId (long roomId) { this.roomId = roomId; }

    public int getLevelId () { return levelId; }
    public void setLevelId (int levelId) { this.levelId = levelId; }

    public int getDifficultyId () { return difficultyId; }
    public void setDifficultyId (int difficultyId) { this.difficultyId = difficultyId; }

    public int getDifficulty () { return difficulty; }
    public void setDifficulty (int difficulty) { this.difficulty = difficulty; }

    public int getTid () { return tid; }
    public void setTid (int tid) { this.tid = tid; }

    public int getNum () { return num; }
    public void setNum (int num) { this.num = num; }
}
