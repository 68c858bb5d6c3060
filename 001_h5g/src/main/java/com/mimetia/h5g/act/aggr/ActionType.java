/*
 * Enumerates the action kinds; pvpBattle is the only constant declared.
 */
package com.mimetia.h5g.act.aggr;

public enum ActionType {
    pvpBattle
}
