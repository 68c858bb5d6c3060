package com.mimetia.h5g.template.aggr;

/**
 * The templates a sysAction message reloads; the action is the constant's name.
 */
public enum TemplateUpdateConstant {
    weapon, character, wing, prop, pack, randomPack, loginSign, compose, luckPack, lotteryReward, prizewheel, activity,
    activitySheet2, activitySheet3, activitySheet4, activitySheet5, activitySheet6, activitySheet7, activitySheet8;

    /** Returns null for an unknown action. */
    public static TemplateUpdateConstant getTemplateUpdateConstant(String action) {
        for (TemplateUpdateConstant constant : values()) {
            if (constant.name().equals(action)) {
                return constant;
            }
        }
        return null;
    }
}
