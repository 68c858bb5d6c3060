package com.mimetia.h5g.npp.aggr.OldGamerPush;

/**
 * Veteran-pack task types; getType() is the type column of the push template (2 to 7).
 */
public enum OldGamerTaskType {
	pvp(2),
	bio(3),
	huntground(4),
	upgrade(5),
	upgradeLv10(6),
	newWeapon(7);

	private final int type;

	OldGamerTaskType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
