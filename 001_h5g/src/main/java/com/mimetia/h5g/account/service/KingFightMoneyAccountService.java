/*
 * Reads and updates one member's balance through MongodbMemberKingFightAccountDao. Every increase,
 * decrease and update-time read first calls checkAccount, which inserts a DTO with amount 0 when
 * loadOne returns null, so even getUpdateTime creates the account. Amounts are taken as absolute
 * values, and the method name picks the direction.
 */
package com.mimetia.h5g.account.service;

import com.mimetia.h5g.account.dao.mongodb.MongodbMemberKingFightAccountDao;
import com.mimetia.h5g.account.dto.MemberKingFightAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class KingFightMoneyAccountService {
	@Autowired
	private MongodbMemberKingFightAccountDao dao;

	public MemberKingFightAccountDTO getHuntingGroundActiveMoneyAccount(Long memberId) {
		return dao.loadOne(memberId);
	}

	/**
	 * getHuntingGroundActiveMoneyAccount itself creates nothing; only the other public methods go
	 * through this check.
	 */
	private void checkAccount(Long memberId) {
		if (getHuntingGroundActiveMoneyAccount(memberId) == null) {
			MemberKingFightAccountDTO dto = new MemberKingFightAccountDTO();
			dto.setId(memberId);
			dto.setAmount(0L);
			dao.insert(dto);
		}
	}

	public boolean increaseHGActiveMoneyAmount(Long memberId, int amount) {
		if (amount < 0) amount = -amount;
		checkAccount(memberId);
		return dao.increaseAmount(memberId, amount);
	}

	public boolean decreaseHGActiveMoneyAmount(Long memberId, int amount) {
		if (amount < 0) amount = -amount;
		checkAccount(memberId);
		return dao.decreaseAmount(memberId, amount);
	}

	public long getUpdateTime(Long memberId) {
		checkAccount(memberId);
		return dao.getUpdateTime(memberId);
	}
}
