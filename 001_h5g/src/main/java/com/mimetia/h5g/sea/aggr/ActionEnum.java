/*
 * Fixed set of three action values: OFF_SHELF, MALL_GET and TAKEN.
 */
package com.mimetia.h5g.sea.aggr;

public enum ActionEnum {
    OFF_SHELF,

    MALL_GET,

    TAKEN

}
