/*
 * Two int ids for the casting fragment kinds, used for chip and prop lookups.
 */
package com.mimetia.h5g.cst.aggr;

public class CastingChipType {

    public static final int magicalFragments = 66;

    public static final int newMagicalFragments = 318;
}
