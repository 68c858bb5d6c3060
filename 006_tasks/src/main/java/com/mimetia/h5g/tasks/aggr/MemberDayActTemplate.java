/*
 * Creates a fresh MemberDayAct for a member from the level-to-pack map. Every level starts
 * notAchieved, and the levels are sorted into the ascending list that addAct walks through.
 */
package com.mimetia.h5g.tasks.aggr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberDayActTemplate {
	
	private Map<Integer, Integer> levelPackRewards;
	
	public MemberDayAct generateMemberDayAct(Long memberId) {
		MemberDayAct memberDayAct = new MemberDayAct();
		memberDayAct.setMemberId(memberId);
		// Each member gets its own copy of the map, separate from the template's.
		memberDayAct.setLevelPackRewards(new HashMap<Integer, Integer>(levelPackRewards));
		Map<Integer, ActLevelState> levelStates = new HashMap<>();
		List<Integer> levelDayActs = new ArrayList<>();
		for (int level : levelPackRewards.keySet()) {
			levelStates.put(level, ActLevelState.notAchieved);
			levelDayActs.add(level);
		}
		// HashMap key order is unspecified; sorting gives addAct and takeReward their ascending
		// level order.
		Collections.sort(levelDayActs);
		memberDayAct.setLevelDayActs(levelDayActs);
		memberDayAct.setLevelStates(levelStates);
		return memberDayAct;
	}

	public Map<Integer, Integer> getLevelPackRewards() {
		return levelPackRewards;
	}

	public void setLevelPackRewards(Map<Integer, Integer> levelPackRewards) {
		this.levelPackRewards = levelPackRewards;
	}
		

}
