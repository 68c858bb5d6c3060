/*
 * Tag values that AcquiredItemBean sets to match its data object.
 */
package com.mimetia.h5g.ww.bean;

//前端获得物品类型
public enum AcquiredItemBeanDataType {
    weapon,
    gameCharacter,
    prop,
    pack,
    randomGift,
    wing
}
