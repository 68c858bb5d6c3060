/*
 * Fixed set of two message types; their names are case-sensitive.
 */
package com.mimetia.h5g.smo.ww;

public enum WebServiceMessageType {
    wwFreeCommodityWeaponReady, freeWeaponsBoxReady
}
