/*
 * Three operation kinds, move, exchange and compose, with no data attached.
 */
package com.mimetia.h5g.ww.bean;

public enum ComposeType {
    move,
    exchange,
    compose
}
