/*
 * Manages a member's hunting-ground active money balance through its repository rather than a raw
 * DAO. Reads use findByIdReadOnly. Increase and decrease first make the amount non-negative; those
 * two and getUpdateTime then ensure the account exists before calling the repository's narrow
 * amount or timestamp methods. The repository rejects put and update, so every write here goes
 * through insert, increaseAmount or decreaseAmount.
 */
package com.mimetia.h5g.account.service;

import com.mimetia.h5g.account.aggr.MemberHuntingGroundActiveMoneyAccount;
import com.mimetia.h5g.account.repo.MemberHuntingGroundActiveMoneyAccountRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HuntingGroundActiveMoneyAccountService {
	@Autowired
	private MemberHuntingGroundActiveMoneyAccountRepository memberHuntingGroundActiveMoneyAccountRepository;
	
	public MemberHuntingGroundActiveMoneyAccount getHuntingGroundActiveMoneyAccount(Long memberId){
		return memberHuntingGroundActiveMoneyAccountRepository.findByIdReadOnly(memberId);
	}
	
	/**
	 * The load goes through the read-only lookup, and a missing account is created with memberId
	 * and amount 0. Callers run this before any amount change or timestamp read, so those calls
	 * never start on a member without an account.
	 */
	private void checkMemberHuntingGroundActiveMoneyAccount(Long memberId) {
		MemberHuntingGroundActiveMoneyAccount memberHuntingGroundActiveMoneyAccount = getHuntingGroundActiveMoneyAccount(memberId);
		if (memberHuntingGroundActiveMoneyAccount == null) {	
			memberHuntingGroundActiveMoneyAccount = new MemberHuntingGroundActiveMoneyAccount();
			memberHuntingGroundActiveMoneyAccount.setMemberId(memberId);
			memberHuntingGroundActiveMoneyAccount.setAmount(0L);
			// This uses insert rather than put because the repository's put throws
			// UnsupportedOperationException.
			memberHuntingGroundActiveMoneyAccountRepository.insert(memberHuntingGroundActiveMoneyAccount);
		}
	}
	
	public boolean increaseHGActiveMoneyAmount(Long memberId, int amount){
		// The sign is dropped, so increase with -50 adds 50 via increaseAmount. Integer.MIN_VALUE
		// is the exception: its negation overflows and leaves it negative.
		if(amount <0) amount = -amount;
		checkMemberHuntingGroundActiveMoneyAccount(memberId);
		return memberHuntingGroundActiveMoneyAccountRepository.increaseAmount(memberId, amount);
	}
	
	public boolean decreaseHGActiveMoneyAmount(Long memberId, int amount){
		if(amount <0) amount = -amount;
		checkMemberHuntingGroundActiveMoneyAccount(memberId);
		return memberHuntingGroundActiveMoneyAccountRepository.decreaseAmount(memberId, amount);
	}
	
	public long getUpdateTime(Long memberId){
		checkMemberHuntingGroundActiveMoneyAccount(memberId);
		return memberHuntingGroundActiveMoneyAccountRepository.getUpdateTime(memberId);
	}
	
}
