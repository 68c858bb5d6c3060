/*
 * Repository for treasure boxes that rejects put, removeById and update. State changes go through
 * insert and the two conditional updates, which pass straight to the DAO, and everything else
 * comes from the base repository.
 */
package com.mimetia.h5g.smtb.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.smtb.aggr.SummerMechaTreasureBox;
import com.mimetia.h5g.smtb.dao.SummerMechaTreasureBoxDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SummerMechaTreasureBoxRepository extends PersistedEntityCollectionRepository<SummerMechaTreasureBox, Long> {
	
	private SummerMechaTreasureBoxDao dao;
	
	@Autowired
	public SummerMechaTreasureBoxRepository(SummerMechaTreasureBoxDao dao) {
		super(dao);
		// Keeps its own DAO reference because insert and the conditional updates are not part of
		// the generic persistence type handed to super.
		this.dao = dao;
	}

	@Override
	public void put(SummerMechaTreasureBox entity) {
		throw new UnsupportedOperationException("put not unsupported");
	}

	@Override
	public void removeById(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

	@Override
	public void update(SummerMechaTreasureBox entity) {
		throw new UnsupportedOperationException("update not unsupported");
	}

	public boolean insert(SummerMechaTreasureBox summerMechaTreasureBox) {
		return dao.insert(summerMechaTreasureBox);
	}

	/**
	 * Returns false when the stored take time or count no longer equals the old values, or when
	 * the id is unknown.
	 */
	public boolean updateForTakeCount(Long id, int takeCount, long takeTime, long oldTakeTime, int oldTakeCount) {
		return dao.updateForTakeCount(id, takeCount, takeTime, oldTakeTime, oldTakeCount);
	}

	/**
	 * Returns false when the box already has the requested flag or does not exist.
	 */
	public boolean updateSafeMode(Long id, boolean safeMode) {
		return dao.updateSafeMode(id, safeMode);
	}

}
