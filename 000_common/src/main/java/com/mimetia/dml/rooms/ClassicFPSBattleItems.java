package com.mimetia.dml.rooms;

/**
 * Items a player brings into a battle.
 */
public class ClassicFPSBattleItems {
}
