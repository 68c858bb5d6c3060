package com.mimetia.dml.items;

/**
 * Race types the ladder matches itself: its own league rooms and the biochemical modes. Every
 * other race type comes from a king-fight request.
 */
public enum RaceTypeEnum {

	LEAGUE(0), BIOCHEMICAL(6), FINAL_BIOCHEMICAL(14);

	private final int raceType;

	RaceTypeEnum(int raceType) {
		this.raceType = raceType;
	}

	/**
	 * Whether the race type is a king-fight one, i.e. none of the constants.
	 */
	public static boolean isKingFight(int raceType) {
		for (RaceTypeEnum t : values()) {
			if (t.raceType == raceType) {
				return false;
			}
		}
		return true;
	}

}
