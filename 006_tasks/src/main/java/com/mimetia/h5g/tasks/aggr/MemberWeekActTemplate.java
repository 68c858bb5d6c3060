/*
 * Builds a fresh MemberWeekAct for one member from the configured threshold-to-pack map. Each key
 * becomes a threshold in state notAchieved, and the thresholds are sorted ascending into
 * levelWeekActs. levelPackRewards must be set before generateMemberWeekAct is called.
 */
package com.mimetia.h5g.tasks.aggr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员计算周时使用的模板参数
 */
public class MemberWeekActTemplate {

    /**
     * 活跃度等级下的礼包编号
     */
    private Map<Integer, Integer> levelPackRewards;

    public Map<Integer, Integer> getLevelPackRewards() {
        return levelPackRewards;
    }

    public void setLevelPackRewards(Map<Integer, Integer> levelPackRewards) {
        this.levelPackRewards = levelPackRewards;
    }

    public MemberWeekAct generateMemberWeekAct(Long memberId) {

        MemberWeekAct memberWeekAct = new MemberWeekAct();
        memberWeekAct.setMemberId(memberId);
        // A copy is handed over, so a member's object never shares this template's map.
        memberWeekAct.setLevelPackRewards(new HashMap<>(levelPackRewards));

        //设置为未达成
        Map<Integer, ActLevelState> levelStates = new HashMap<>();
        List<Integer> levelWeekActs = new ArrayList<>();

        for(int level : levelPackRewards.keySet()) {
            levelStates.put(level, ActLevelState.notAchieved);
            levelWeekActs.add(level);
        }

        // Sorting is required because addAct walks the list in order and HashMap key order is
        // arbitrary.
        Collections.sort(levelWeekActs);
        memberWeekAct.setLevelWeekActs(levelWeekActs);

        memberWeekAct.setLevelStates(levelStates);

        return memberWeekAct;
    }
}
