/*
 * Stores and reads an experience buff for each global id through LeagueBattleRewardBuffRepository.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.LeagueBattleRewardBuff;
import com.mimetia.h5g.ladder.aggr.repository.LeagueBattleRewardBuffRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LeagueBattleRewardBuffService {

	@Autowired
	private LeagueBattleRewardBuffRepository leagueBattleRewardBuffRepository;
	
	/**
	 * Works as an upsert. When no record exists for globalId, a new one is created with the buff
	 * and put; otherwise the record read back gets the new buff and is passed to update.
	 */
	public void saveExpBuff(long globalId,double buff) {
		LeagueBattleRewardBuff leagueBattleRewardBuff = leagueBattleRewardBuffRepository.findByIdReadOnly(globalId);
		if(leagueBattleRewardBuff == null) {
			leagueBattleRewardBuff = new LeagueBattleRewardBuff();
			leagueBattleRewardBuff.setGlobalId(globalId);
			leagueBattleRewardBuff.setExpBuff(buff);
			leagueBattleRewardBuffRepository.put(leagueBattleRewardBuff);
		}else {
			leagueBattleRewardBuff.setExpBuff(buff);
			leagueBattleRewardBuffRepository.update(leagueBattleRewardBuff);
		}
	}
	
	/**
	 * Returns the repository result as is; saveExpBuff treats null as meaning no record exists.
	 */
	public LeagueBattleRewardBuff queryLeagueBattleRewardBuff(long globalId) {
		return leagueBattleRewardBuffRepository.findByIdReadOnly(globalId);
	}
}
