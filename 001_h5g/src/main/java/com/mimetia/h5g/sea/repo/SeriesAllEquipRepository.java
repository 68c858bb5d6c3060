/*
 * Thin wrapper over SeriesAllEquipDao: findAndModify passes a member's equipment record straight
 * through, and exists builds the itemId@kind key, e.g. item 12 of kind 1 gives "12@1", matching
 * SeriesProcessor's keys.
 */
package com.mimetia.h5g.sea.repo;

import com.mimetia.h5g.sea.dao.SeriesAllEquipDao;
import com.mimetia.h5g.sea.dto.SeriesAllEquipDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 全服装备
 * 
 */
@Component
public class SeriesAllEquipRepository {
	@Autowired
	private SeriesAllEquipDao seriesAllEquipDao;

	public void findAndModify(SeriesAllEquipDTO seriesAllEquip) {
		seriesAllEquipDao.findAndModify(seriesAllEquip);
	}

	public boolean exists(Long memberId, int itemId, int kind) {
		return seriesAllEquipDao.exists(memberId, itemId + "@" + kind);
	}

}
