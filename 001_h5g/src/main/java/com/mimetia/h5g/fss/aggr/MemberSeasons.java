/*
 * Records which seasons a member belongs to, as a set of season ids, plus a map of card amounts
 * keyed by integer. Adding the same id twice has no effect, and removing an absent id is a no-op.
 * Getters return the live collections, so changes through them alter this object.
 */
package com.mimetia.h5g.fss.aggr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

//用户赛季ID
public class MemberSeasons {
    private Long memberId;
    private Set<Integer> seasonIds = new HashSet<>();

    //记录用户的卡片数量
    private Map<Integer, Integer> cardAmountMap = new HashMap<>();

    public boolean hasSeason(int id) {
        return seasonIds.contains(id);
    }

    public void addSeason(int id) {
        seasonIds.add(id);
    }

    public void removeSeason(int id) {
        seasonIds.remove(id);
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Set<Integer> getSeasonIds() {
        return seasonIds;
    }

    public void setSeasonIds(Set<Integer> seasonIds) {
        this.seasonIds = seasonIds;
    }

    public Map<Integer, Integer> getCardAmountMap() {
        return cardAmountMap;
    }

    public void setCardAmountMap(Map<Integer, Integer> cardAmountMap) {
        this.cardAmountMap = cardAmountMap;
    }
}
