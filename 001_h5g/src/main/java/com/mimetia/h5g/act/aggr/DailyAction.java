/*
 * Tracks whether a member has done one ActionType, using a DayCounter to detect day changes.
 * setDone marks the action done until update next reports a new day, at which point update clears
 * the flag.
 */
package com.mimetia.h5g.act.aggr;

import com.mimetia.dml.time.DayCounter;

public class DailyAction {

    private Long memberId;
    private ActionType type;
    private boolean done;
    private DayCounter dayCounter;

    /**
     * Moves the day counter to currTime; on a new day the action is open again and true is returned.
     */
    public boolean update(long currTime) {
        // dayCounter must be set first or this throws NullPointerException; when no new day is
        // reported, done is left as it was.
        if (dayCounter.update(currTime)) {
            done = false;
            return true;
        }
        return false;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public DayCounter getDayCounter() {
        return dayCounter;
    }

    public void setDayCounter(DayCounter dayCounter) {
        this.dayCounter = dayCounter;
    }
}
