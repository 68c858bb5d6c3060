package com.mimetia.h5g.tasks.vo;

/**
 * An incentive (ad or sharing) order offered with a task; orderRewards holds a RewardsOrderRewardsBean.
 */
public class IncentiveBean extends com.mimetia.h5g.smo.incentive.IncentiveBean {
}
