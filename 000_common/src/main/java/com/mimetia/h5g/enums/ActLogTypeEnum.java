/*
 * Seven action-log categories; each ordinal follows declaration order.
 */
package com.mimetia.h5g.enums;

public enum ActLogTypeEnum {
    exposure, reward, goldConsume, itemConsume, mission, jump, other
}
