/*
 * Repository for MemberHuntingGroundGPAccount that rejects the inherited put, removeById and
 * update with UnsupportedOperationException. Callers must therefore create rows with insert and
 * change balances with increaseAmount or decreaseAmount, each forwarded directly to the DAO along
 * with its boolean result.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberHuntingGroundGPAccount;
import com.mimetia.h5g.account.dao.MemberHuntingGroundGPAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberHuntingGroundGPAccountRepository 
	extends PersistedEntityCollectionRepository<MemberHuntingGroundGPAccount, Long>{
	
	/**
	 * This is the DAO instance given to super, kept with its concrete type because the forwarding
	 * methods below call members of that type.
	 */
	private MemberHuntingGroundGPAccountDao dao;
	@Autowired
	public MemberHuntingGroundGPAccountRepository(MemberHuntingGroundGPAccountDao dao) {
		super(dao);
		this.dao = dao;
	}
	
	/**
	 * Generic writes are blocked here and in the two overrides below, so any caller reaching them
	 * gets an exception instead of a save.
	 */
	@Override
	public void put(MemberHuntingGroundGPAccount entity){
		throw new UnsupportedOperationException("put not unsupported");
	}

	@Override
	public void removeById(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

	@Override
	public void update(MemberHuntingGroundGPAccount entity) {
		throw new UnsupportedOperationException("update not unsupported");
	}

	public boolean insert(MemberHuntingGroundGPAccount entity){
		return dao.insert(entity);
	}
	
	public boolean increaseAmount(Long memberId, int amount){
		return dao.increaseAmount(memberId, amount);
	}
	
	public boolean decreaseAmount(Long memberId, int amount){
		return dao.decreaseAmount(memberId, amount);
	}
}
