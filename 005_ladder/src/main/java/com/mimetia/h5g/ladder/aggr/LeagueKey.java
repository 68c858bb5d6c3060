/*
 * Immutable pair of global id and season id used as a value key; equality and hash rest on both
 * fields.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.Objects;

/**
 * Key of a player's league record: one per player (globalId) and season.
 */
public class LeagueKey {

    private final long globalId;
    private final int seasonId;

    public LeagueKey(long globalId, int seasonId) {
        this.globalId = globalId;
        this.seasonId = seasonId;
    }

    public long getGlobalId() {
        return globalId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    @Override
    public boolean equals(Object o) {
        // An object of another type, or null, is never equal.
        return o instanceof LeagueKey && ((LeagueKey) o).globalId == globalId && ((LeagueKey) o).seasonId == seasonId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(globalId, seasonId);
    }

    @Override
    public String toString() {
        // For global id 5 and season 3 this gives "5@3".
        return globalId + "@" + seasonId;
    }
}
