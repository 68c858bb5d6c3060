/*
 * Shared values for the ad pop-up gift: the gift code to create, its amount, prize type and
 * activity id.
 */
package com.mimetia.h5g.adPop.aggr;

public class AdPopUpConstant {

    /**
     * 指定创建礼包码ID
     */
    public static final int GIFT_CODE = 2033;

    /**
     * 礼品数量
     */
    public static final int GIFT_AMOUNT = 1;

    /**
     * 奖品类型 4:代表礼包码
     */
    public static final int GIFT_TYPE = 4;

    /**
     * 活动id
     */
    public static final int ACTIVITY_ID = 1104;

}
