package com.mimetia.h5g.swap.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.swap.aggr.SwapMbrData;
import com.mimetia.h5g.swap.dto.SeriesAllEquipDTO;

/**
 * 兑换系统
 *
 */
public interface SwapDao extends EntityCollectionPersistence<SwapMbrData, String> {

    /**
     * 兑换 从兑换物品里扣除所需数量物品，返回次数加一
     *
     * <pre>
     * 需增加一层条件以保证次数不超出上限
     * 所以采用单点自减\自增的取巧方式实现
     * </pre>
     *
     * @param memberId 成员id
     * @param id 兑换系统id
     * @param swapId 兑换项编号
     * @param value itemAmount: -value ; counts : + 1(添加上限约束的次数)
     * @param maxLoop 最大兑换次数
     * @return true:更改成功 , false:更改失败
     */
    boolean doSwap(Long memberId, int id, int swapId, int value, int maxLoop);

    /**
     * 更新 兑换的物品数量
     *
     * @param memberId 成员id
     * @param id 兑换系统id
     * @param swapId 兑换项编号
     * @param value itemAmount - 写法 实现set,更新相对不大常用，采用取值更新的方式
     */
    void updateSwapAmount(Long memberId, int id, int swapId, int value);

    /**
     * 查询 100S 系列装备Id map
     *
     * @param memberId
     * @return
     */
    SeriesAllEquipDTO findDto(Long memberId);

}
