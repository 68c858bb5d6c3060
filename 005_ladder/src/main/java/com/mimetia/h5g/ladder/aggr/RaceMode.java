/*
 * The three race modes that a PlayRaceMode record can hold.
 */
package com.mimetia.h5g.ladder.aggr;

public enum RaceMode {

	pvp, challengeroad, league;
}
