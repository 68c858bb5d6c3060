/*
 * Holds one shared integer constant, BROKEN_STAR, with value 17000.
 */
package com.mimetia.h5g.ld.common;

public class LdActivity {
    //夙师
    public static final int BROKEN_STAR = 17000;
}
