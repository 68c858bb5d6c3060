/*
 * Declares the storage operations for chips: insert, soft delete by decomposition, capped
 * experience upgrades with rollback, property and equip-state updates, lookups by id, by member or
 * by page, hard delete, and bulk renaming of the weapon name. An upgrade runs as a sequence:
 * updateForUpgrade adds exp, updateForUpgradeProp writes properties tied to the resulting exp, and
 * updateForRollbackUpgrade takes exp back.
 */
package com.mimetia.h5g.hgc.dao;

import com.mimetia.h5g.hgc.aggr.HuntingGroundChip;
import com.mimetia.h5g.hgc.dto.HuntingGroundChipDTO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Implemented by MongodbHuntingGroundChipDao, whose conditional updates return false or 0, or
 * change nothing, when their match conditions fail.
 */
public interface HuntingGroundChipDao {

    /**
     * 新增
     */
    void insert(HuntingGroundChip huntingGroundChip);

    /**
     * 更新：分解，如果成功分解返回true，如果不存在、已删除或者已装备，则返回false
     */
    boolean updateForDecompose(String id);

    /**
     * 更新：升级
     *
     * @return 如果成功则返回剩余经验数，如果升级已达经验最上限，则返回0
     */
    int updateForUpgrade(String id, int incExp, int maxExp);

    /**
     * 更新：升级，回滚，调回原来的经验
     */
    void updateForRollbackUpgrade(String id, int decExp);

    /**
     * 更新：升级时，设置属性
     */
    void updateForUpgradeProp(String id, int exp, String baseProperties, String randomProperties);

    /**
     * 更新：装备位置
     */
    void updateSetupStatus(String id, String weaponName, long weaponStorageId, Boolean setup);

    /**
     * 查询
     */
    HuntingGroundChip findById(String id);

    /**
     * 查询：分页
     */
    Page<HuntingGroundChip> findByPage(Long memberId, int chipType, Pageable pageable);

    /**
     * 查询：所有，包括已删除
     */
    List<HuntingGroundChipDTO> findByMemberId(Long memberId);

    /**
     * 查询: 多个碎片
     */
    List<HuntingGroundChipDTO> findByIds(List<String> ids);

    /**
     * 删除
     */
    void deleteById(String id);

    /**
     * 更新：批量更新weaponName
     */
    void updateNames(List<String> ids, String weaponName);

}
