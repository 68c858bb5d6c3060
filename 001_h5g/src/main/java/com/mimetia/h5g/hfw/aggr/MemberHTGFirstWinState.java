/*
 * Per-member daily state: a level, two participation flags and a map of wins keyed by Long. These
 * are reset when the DayCounter reports a new day.
 */
package com.mimetia.h5g.hfw.aggr;

import com.mimetia.dml.time.DayCounter;

import java.util.HashMap;
import java.util.Map;

public class MemberHTGFirstWinState {

    private Long id;
    private Long level;

    /**
     * Must be set before dayUpdate is called, because the field starts as null and dayUpdate calls
     * it directly.
     */
    private DayCounter dayCounter;

    private boolean participated;

    private boolean bountyParticipated;

    public Long getLevel() {
        return level;
    }

    public void setLevel(Long level) {
        this.level = level;
    }

    public Map<Long, Boolean> getWined() {
        return wined;
    }

    public void setWined(Map<Long, Boolean> wined) {
        this.wined = wined;
    }

    /**
     * Starts as an empty HashMap so dayUpdate can clear it. Passing null to setWined would make
     * the next new-day reset throw.
     */
    private Map<Long, Boolean> wined = new HashMap<>();

    /**
     * Returns whatever dayCounter.update reports. On true, both flags become false and the win map
     * is emptied. Id, level and the counter itself are left unchanged, so level carries over
     * across days.
     */
    public boolean dayUpdate(long currTime) {
        boolean updated = this.dayCounter.update(currTime);
        if(updated) {
            participated = false;
            bountyParticipated = false;
            wined.clear();
        }
        return updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DayCounter getDayCounter() {
        return dayCounter;
    }

    public void setDayCounter(DayCounter dayCounter) {
        this.dayCounter = dayCounter;
    }

    public boolean isParticipated() {
        return participated;
    }

    public void setParticipated(boolean participated) {
        this.participated = participated;
    }

    public boolean isBountyParticipated() {
        return bountyParticipated;
    }

    public void setBountyParticipated(boolean bountyParticipated) {
        this.bountyParticipated = bountyParticipated;
    }
}
