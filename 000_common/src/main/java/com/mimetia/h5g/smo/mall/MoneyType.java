/*
 * Defines the two values a MallRechargeSMO can carry as its money type, CNY and RUB, with no extra
 * data.
 */
package com.mimetia.h5g.smo.mall;

public enum MoneyType {
    CNY, RUB
}
