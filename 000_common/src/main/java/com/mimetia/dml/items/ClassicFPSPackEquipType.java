package com.mimetia.dml.items;

/**
 * Equipment slots of a classic FPS pack.
 */
public enum ClassicFPSPackEquipType {
	mainWeapons, secondaryWeapons, meleeWeapons, throwingWeapons
}
