/*
 * Two-constant enum; valueOf is case-sensitive and matches only "ad" or "sharing".
 */
package com.mimetia.h5g.smo.incentive;

public enum IncentiveActionType {
    ad, sharing
}
