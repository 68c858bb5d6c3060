/*
 * Names how a game-data value is aggregated; callers pass name() strings, SUM being the default.
 */
package com.mimetia.h5g.act.framework;

/**
 * 获取GameData的值的方式
 */
public enum GameDataValueType {
    SUM,
    LAST,
    FIRST,
    MAX,
    MIN,
    COUNT,
    FIRST_TIMESTAMP;
}
