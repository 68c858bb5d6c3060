/*
 * Holds one client-side level result: room and global ids, a win flag, a star count, the play
 * mode, level counters, reward text and task data, all set and read through unchecked accessors.
 */
package com.mimetia.h5g.smo.athletic.clgrd;

public class ChallengeRoadClientBattleReportSMO
{
    private long roomId;
    private long globalId;
    private boolean win;
    private int star;
    private String playMode;
    /**
     * totalLevelNum and levelNum are independent ints; nothing keeps levelNum within 1 to
     * totalLevelNum or any other range.
     */
    private int totalLevelNum;
    private int levelNum;
    /**
     * The next-level reward is held as a String, so a caller has to parse any structure inside it.
     */
    private String nextLevelRewardVoStr;
    /**
     * challengeRoadTasks is typed Object, so a reader needs a cast and must know the concrete type
     * the writer stored.
     */
    private Object challengeRoadTasks;

    public long getRoomId () { return roomId; }
    public void setRoomId (long roomId) { this.roomId = roomId; }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public boolean isWin () { return win; }
    public void setWin (boolean win) { this.win = win; }

    public int getStar () { return star; }
    public void setStar (int star) { this.star = star; }

    public String getPlayMode () { return playMode; }
    public void setPlayMode (String playMode) { this.playMode = playMode; }

    public int getTotalLevelNum () { return totalLevelNum; }
    public void setTotalLevelNum (int totalLevelNum) { this.totalLevelNum = totalLevelNum; }

    public int getLevelNum () { return levelNum; }
    public void setLevelNum (int levelNum) { this.levelNum = levelNum; }

    public String getNextLevelRewardVoStr () { return nextLevelRewardVoStr; }
    public void setNextLevelRewardVoStr (String nextLevelRewardVoStr) { this.nextLevelRewardVoStr = nextLevelRewardVoStr; }

    public Object getChallengeRoadTasks () { return challengeRoadTasks; }
    public void setChallengeRoadTasks (Object challengeRoadTasks) { this.challengeRoadTasks = challengeRoadTasks; }
}
