/*
 * Keeps a per-member balance through a MongoDB DAO keyed by member id. The getter is a pure load
 * that may return null. Increase, decrease and getUpdateTime run an existence check that inserts a
 * zero-amount record for an unseen member, then forward to the DAO method of the same purpose.
 */
package com.mimetia.h5g.account.service;

import com.mimetia.h5g.account.dao.mongodb.MongodbMemberHuntTreMoney2AccountDao;
import com.mimetia.h5g.account.dto.MemberHuntTre2MonetAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HuntTre2MoneyAccountService {
	@Autowired
	private MongodbMemberHuntTreMoney2AccountDao dao;
	
	public MemberHuntTre2MonetAccountDTO getHuntingGroundActiveMoneyAccount(Long memberId){
		return dao.loadOne(memberId);
	}
	
	/**
	 * If the load finds nothing, a record is inserted with id memberId and amount 0 before any
	 * change or timestamp read is attempted for that member.
	 */
	private void checkAccount(Long memberId) {
		MemberHuntTre2MonetAccountDTO dto = getHuntingGroundActiveMoneyAccount(memberId);
		if (dto == null) {	
			dto = new MemberHuntTre2MonetAccountDTO();
			dto.setId(memberId);
			dto.setAmount(0L);
			dao.insert(dto);
		}
	}
	
	public boolean increaseHGActiveMoneyAmount(Long memberId, int amount){
		// The amount is used by magnitude only, so increase with -9 passes 9 to increaseAmount.
		// Integer.MIN_VALUE overflows on negation and is passed on unchanged.
		if(amount <0) amount = -amount;
		checkAccount(memberId);
		return dao.increaseAmount(memberId, amount);
	}
	
	public boolean decreaseHGActiveMoneyAmount(Long memberId, int amount){
		if(amount <0) amount = -amount;
		checkAccount(memberId);
		return dao.decreaseAmount(memberId, amount);
	}
	
	public long getUpdateTime(Long memberId){
		checkAccount(memberId);
		return dao.getUpdateTime(memberId);
	}
	
}
