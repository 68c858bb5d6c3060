/*
 * Persistence gateway for member action hints keyed by String ids. The base class receives the DAO
 * for generic storage, and the two extra methods forward straight to DAO queries.
 */
package com.mimetia.h5g.mah.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.mah.aggr.MemberActionHint;
import com.mimetia.h5g.mah.dao.MemberActionHintDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberActionHintRepository
		extends PersistedEntityCollectionRepository<MemberActionHint, String> {

	/**
	 * Kept alongside the base-class copy so the DAO-specific update and active-hint query can be
	 * reached.
	 */
	private MemberActionHintDao dao;

	@Autowired
	public MemberActionHintRepository(MemberActionHintDao dao) {
		super(dao);
		this.dao = dao;
	}

	public void updateHintAmount(MemberActionHint hint, int amount) {
		this.dao.updateHintAmount(hint, amount);
	}

	public List<MemberActionHint> findAllActiveByMemberId(Long memberId) {
		return this.dao.findAllActiveByMemberId(memberId);
	}
}
