/*
 * Repository for MemberHuntingGroundActiveMoneyAccount that disables the inherited put, removeById
 * and update by throwing UnsupportedOperationException. Writes go only through narrow DAO calls:
 * insert to create a record, and increaseAmount or decreaseAmount to change a balance.
 * getUpdateTime covers reads of the timestamp. Each added method forwards directly to the typed
 * DAO and returns its result unchanged.
 */
package com.mimetia.h5g.account.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.account.aggr.MemberHuntingGroundActiveMoneyAccount;
import com.mimetia.h5g.account.dao.MemberHuntingGroundActiveMoneyAccountDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberHuntingGroundActiveMoneyAccountRepository 
	extends PersistedEntityCollectionRepository<MemberHuntingGroundActiveMoneyAccount, Long>{
	
	/**
	 * This is the same DAO instance passed to super, kept under its concrete type so the insert,
	 * amount and timestamp methods below can be called on it.
	 */
	private MemberHuntingGroundActiveMoneyAccountDao dao;
	@Autowired
	public MemberHuntingGroundActiveMoneyAccountRepository(MemberHuntingGroundActiveMoneyAccountDao dao) {
		super(dao);
		this.dao = dao;
	}
	
	@Override
	public void put(MemberHuntingGroundActiveMoneyAccount entity){
		throw new UnsupportedOperationException("put not unsupported");
	}

	@Override
	public void removeById(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

	@Override
	public void update(MemberHuntingGroundActiveMoneyAccount entity) {
		throw new UnsupportedOperationException("update not unsupported");
	}

	public boolean insert(MemberHuntingGroundActiveMoneyAccount entity){
		return dao.insert(entity);
	}
	
	public boolean increaseAmount(Long memberId, int amount){
		return dao.increaseAmount(memberId, amount);
	}
	
	public boolean decreaseAmount(Long memberId, int amount){
		return dao.decreaseAmount(memberId, amount);
	}
	
	public long getUpdateTime(Long memberId){
		return dao.getUpdateTime(memberId);
	}
}
