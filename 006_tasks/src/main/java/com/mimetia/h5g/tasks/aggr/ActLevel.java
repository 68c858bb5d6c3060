/*
 * Pairs an activity level value with its ActLevelState, and sorts in ascending order by that
 * value.
 */
package com.mimetia.h5g.tasks.aggr;

public class ActLevel implements Comparable<ActLevel>{
    private int levelAct;
    private ActLevelState state;

    public ActLevel() {
    }

    public ActLevel( int levelAct,ActLevelState state) {
        this.levelAct = levelAct;
        this.state = state;
    }

    public int getLevelAct() {
        return levelAct;
    }

    public void setLevelAct(int levelAct) {
        this.levelAct = levelAct;
    }

    public ActLevelState getState() {
        return state;
    }

    public void setState(ActLevelState state) {
        this.state = state;
    }

    @Override
    public int compareTo(ActLevel o) {
        // The sign of the difference orders levels ascending: 20 against 40 gives -20, so 20 sorts
        // first.
        return levelAct - o.getLevelAct();
    }
}
