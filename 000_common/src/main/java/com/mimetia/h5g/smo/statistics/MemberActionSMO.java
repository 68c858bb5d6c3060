/*
 * Lists ten action constants; valueOf needs their exact lower-camel names, such as mallUIHint.
 */
package com.mimetia.h5g.smo.statistics;

public enum MemberActionSMO {
    storageUIHint, storageItemTypeUIHint, mallUIHint, mallCategoryUIHint, mallCategoryItemTypeUIHint,
    workShopHint, challengeRoadHint, checkTasks, checkDailyTasks, checkGrowupTasks
}
