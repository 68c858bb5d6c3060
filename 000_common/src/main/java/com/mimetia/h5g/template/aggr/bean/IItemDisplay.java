package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

/**
 * What the display map holds for one (kind, id): the item shown as a reward.
 */
public interface IItemDisplay {

    RewardVo toRewardVo(long amount);
}
