/*
 * Turns a finished battle report into one military rank update per player: experience comes from
 * the player report's own calculation, and kill, death, headshot, fire, hit, multi-kill and ace
 * counts are copied into an SMO that MessageService sends.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;
import com.mimetia.h5g.ladder.aggr.PPBBattleReport;
import com.mimetia.h5g.smo.members.MemberBattleInfoSMO;
import com.mimetia.h5g.smo.members.MemberMilitaryRankSMO;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MilitaryRankService {

	@Autowired
	private MessageService messageService;

	public void calculateBattleReport(PPBBattleReport battleReport) {
		// A null report or a null player map sends nothing.
		if (battleReport == null || battleReport.getPlayersReports() == null) {
			return;
		}
		for (Map.Entry<Long, PPBBattlePlayerReport> entry : battleReport.getPlayersReports().entrySet()) {
			PPBBattlePlayerReport report = entry.getValue();
			// The id is taken from the player report, not from the map key.
			long globalId = report.getGlobalId();
			MemberMilitaryRankSMO smo = new MemberMilitaryRankSMO();
			smo.setGlobalId(globalId);
			smo.setExperience(report.calculateExperience());
			MemberBattleInfoSMO memberBattleInfo = new MemberBattleInfoSMO();
			memberBattleInfo.setKillCount(report.getKillCount());
			memberBattleInfo.setDeathCount(report.getBeKilledCount());
			memberBattleInfo.setHeadshotKillCount(report.getHeadKillCount());
			memberBattleInfo.setFireCount(report.getFireCount());
			memberBattleInfo.setHitCount(report.getHitCount());
			memberBattleInfo.setHighestMultiKill(report.getMoreLianShaCount());
			// The battle count is set to 1 only for normal battles; otherwise it is left unset.
			if (report.isNormalBattle()) {
				memberBattleInfo.setBattleCount(1);
			}
			memberBattleInfo.setAceCount(report.getBattleAce());
			smo.setMemberBattleInfo(memberBattleInfo);
			messageService.updateMilitaryRank(smo, globalId);
		}
	}

}
