/*
 * Wraps MongodbMemberNeonSpringBondAccountDao for one member's balance. checkAccount inserts a
 * zero-amount document when loadOne finds none. Increase, decrease and getUpdateTime each call it
 * before reaching the DAO, while the plain getter does not. Negative amounts are flipped to
 * positive, so -3 and 3 both add 3 in the increase method.
 */
package com.mimetia.h5g.account.service;

import com.mimetia.h5g.account.dao.mongodb.MongodbMemberNeonSpringBondAccountDao;
import com.mimetia.h5g.account.dto.MemberNeonSpringBondAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NeonSpringBondMoneyAccountService {
	@Autowired
	private MongodbMemberNeonSpringBondAccountDao dao;

	public MemberNeonSpringBondAccountDTO getHuntingGroundActiveMoneyAccount(Long memberId) {
		return dao.loadOne(memberId);
	}

	private void checkAccount(Long memberId) {
		if (getHuntingGroundActiveMoneyAccount(memberId) == null) {
			MemberNeonSpringBondAccountDTO dto = new MemberNeonSpringBondAccountDTO();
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

	/**
	 * Calling this for an unknown member inserts a new account before the read.
	 */
	public long getUpdateTime(Long memberId) {
		checkAccount(memberId);
		return dao.getUpdateTime(memberId);
	}
}
