/*
 * Declares storage for each member's pooled chip experience, keyed by member id: create the
 * account, add to it, take from it, test for it and load it.
 */
package com.mimetia.h5g.hgc.dao;

import com.mimetia.h5g.hgc.aggr.HuntingGroundChipExpAccount;

public interface HuntingGroundChipExpAccountDao {

    /**
     * 新增
     */
    void insert(HuntingGroundChipExpAccount huntingGroundChipExpAccount);

    /**
     * 更新：增加经验值
     */
    void increaseExpAmount(Long memberId, int value);

    /**
     * 更新：减少经验值
     */
    int decreaseExpAmount(Long memberId, int value);

    /**
     * 检查是否存在玩家经验值统计
     */
    boolean isExistsByMemberId(Long memberId);

    /**
     * Returns null when the member has no account.
     */
    HuntingGroundChipExpAccount findByMemberId(Long memberId);

}
