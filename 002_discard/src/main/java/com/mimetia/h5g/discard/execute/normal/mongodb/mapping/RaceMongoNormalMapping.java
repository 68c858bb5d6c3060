/*
 * Supplies this source's mappings from names to key fields, with specials left empty. Unlike the
 * other mongo mapping classes shown, it keeps its delete list as a field. getDelete returns that
 * same instance, which nothing in this class fills.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class RaceMongoNormalMapping implements IMappings {


    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();
    /**
     * Returned as is by getDelete, so it starts empty and holds only what callers add to it.
     */
    private final List<String> deletes = new ArrayList<>();

    public RaceMongoNormalMapping() {
        mappings.add(Pair.of("challengeRoadBattleEndBean", "memberId"));
        mappings.add(Pair.of("pPBBattleRewardBuffBean", "_id"));
        mappings.add(Pair.of("battleTaskBean", "_id"));
        mappings.add(Pair.of("challengeRoadBattleEndDTO", "memberId"));
        // Dotted path: the key is memberId nested inside entity.
        mappings.add(Pair.of("challengeRoadClientBattleReportBean", "entity.memberId"));
        mappings.add(Pair.of("htgBountyLevelsRewardDailyIncentive", "_id"));
        mappings.add(Pair.of("htgPlayer", "_id"));
        // The ladder mapping also names leagueBattleReportBean, but keys it by globalId; here the
        // same name is keyed by memberId.
        mappings.add(Pair.of("leagueBattleReportBean", "memberId"));
        mappings.add(Pair.of("mainLevelsBattleTask", "_id"));
        mappings.add(Pair.of("mainLevelsRewardDailyIncentive", "_id"));
        mappings.add(Pair.of("memberBountyFirstWinReward", "_id"));
        mappings.add(Pair.of("memberFirstWinReward", "_id"));
        mappings.add(Pair.of("memberFirstWinState", "_id"));
        mappings.add(Pair.of("memberHtgPrivateRoomTickets", "memberId"));
        mappings.add(Pair.of("memberHtgPropCount", "memberId"));
        mappings.add(Pair.of("memberMainLevelsDifficulty", "memberId"));
        mappings.add(Pair.of("memberMainLevelsDifficultyLoading", "memberId"));
        mappings.add(Pair.of("memberMainLevelsLastPlay", "_id"));
        mappings.add(Pair.of("pPBBattleRewardBuffDTO", "_id"));
        mappings.add(Pair.of("teamMemberInfo", "_id"));
        mappings.add(Pair.of("hgaDTO", "memberId"));
        mappings.add(Pair.of("spellBuffsDTO", "_id"));


    }

    @Override
    public List<Pair<String, String>> getMappings() {
        return mappings;
    }

    @Override
    public List<String> getSpecials() {
        return specials;
    }

    @Override
    public List<String> getDelete() {
        return deletes;
    }
}
