/*
 * Names the three game kinds: PVP, CHALLENGE and LEAGUE.
 */
package com.mimetia.h5g.ladder.aggr;

public enum GameType {
	PVP, CHALLENGE, LEAGUE
}
