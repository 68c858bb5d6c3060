/*
 * Declares four constants; reordering them changes their ordinal() values.
 */
package com.mimetia.h5g.smo.ww;

public enum MessageAction {
    SYN_WW, COMPOSE_WEAPON, BUY_WEAPON_SUCCESS, BUY_WEAPON_FUND_INCENTIVE
}
