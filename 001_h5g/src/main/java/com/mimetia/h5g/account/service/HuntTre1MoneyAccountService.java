/*
 * Keeps a per-member balance through a MongoDB DAO keyed by member id. The getter returns the
 * stored record or null. Each of the two amount methods and getUpdateTime first ensures a record
 * exists, seeding it with amount 0, and then delegates to the DAO.
 */
package com.mimetia.h5g.account.service;

import com.mimetia.h5g.account.dao.mongodb.MongodbMemberHuntTreMoney1AccountDao;
import com.mimetia.h5g.account.dto.MemberHuntTre1MonetAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HuntTre1MoneyAccountService {
	@Autowired
	private MongodbMemberHuntTreMoney1AccountDao dao;
	
	public MemberHuntTre1MonetAccountDTO getHuntingGroundActiveMoneyAccount(Long memberId){
		return dao.loadOne(memberId);
	}
	
	/**
	 * If no record is loaded for memberId, this builds one with that id and amount 0 and inserts
	 * it. Repeat calls for the same member therefore insert only when the load still returns null.
	 */
	private void checkAccount(Long memberId) {
		MemberHuntTre1MonetAccountDTO dto = getHuntingGroundActiveMoneyAccount(memberId);
		if (dto == null) {	
			dto = new MemberHuntTre1MonetAccountDTO();
			dto.setId(memberId);
			dto.setAmount(0L);
			dao.insert(dto);
		}
	}
	
	public boolean increaseHGActiveMoneyAmount(Long memberId, int amount){
		// A negative amount is flipped, so -4 becomes 4. Integer.MIN_VALUE is the one value that
		// stays negative, because its negation overflows to itself.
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
