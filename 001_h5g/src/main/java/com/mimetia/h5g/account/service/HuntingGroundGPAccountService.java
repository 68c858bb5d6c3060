/*
 * Changes a member's GP balance through MemberHuntingGroundGPAccountRepository. When the read-only
 * lookup finds no account, a zero-amount account is inserted first, so increase and decrease run
 * after the record exists. Both methods take the absolute value of amount, so the method chosen,
 * not the sign, decides the direction, and each returns the repository's boolean unchanged.
 */
package com.mimetia.h5g.account.service;

import com.mimetia.h5g.account.aggr.MemberHuntingGroundGPAccount;
import com.mimetia.h5g.account.repo.MemberHuntingGroundGPAccountRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HuntingGroundGPAccountService {
	@Autowired
	private MemberHuntingGroundGPAccountRepository memberHuntingGroundGPAccountRepository;

	public MemberHuntingGroundGPAccount getHuntingGroundGPAccount(Long memberId) {
		return memberHuntingGroundGPAccountRepository.findByIdReadOnly(memberId);
	}

	private void checkMemberHuntingGroundGPAccount(Long memberId) {
		if (getHuntingGroundGPAccount(memberId) == null) {
			MemberHuntingGroundGPAccount account = new MemberHuntingGroundGPAccount();
			account.setMemberId(memberId);
			account.setAmount(0L);
			memberHuntingGroundGPAccountRepository.insert(account);
		}
	}

	public boolean increaseHGGPAmount(Long memberId, int amount) {
		// Integer.MIN_VALUE has no positive int counterpart, so negating it leaves it negative.
		if (amount < 0) amount = -amount;
		checkMemberHuntingGroundGPAccount(memberId);
		return memberHuntingGroundGPAccountRepository.increaseAmount(memberId, amount);
	}

	public boolean decreaseHGGPAmount(Long memberId, int amount) {
		if (amount < 0) amount = -amount;
		checkMemberHuntingGroundGPAccount(memberId);
		return memberHuntingGroundGPAccountRepository.decreaseAmount(memberId, amount);
	}
}
