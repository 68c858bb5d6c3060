/*
 * Supplies statistics-related tables through IMappings: 20 name and column pairs plus five log_
 * names in specials, with a new empty delete list per call. Pairs and specials are separate lists,
 * and names in specials carry no column.
 */
package com.mimetia.h5g.discard.execute.normal.mysql.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class StatisticsMySQLNormalMapping implements IMappings {

    /**
     * Holds twenty entries, at indexes 0 to 19, once the constructor finishes.
     */
    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public StatisticsMySQLNormalMapping() {
        mappings.add(Pair.of("new_member_stay_record", "member_id"));
        mappings.add(Pair.of("cmge_login", "member_id"));
        mappings.add(Pair.of("mbrs_action_period_counter", "member_id"));
        mappings.add(Pair.of("mbrs_challenge_road_hint", "member_id"));
        mappings.add(Pair.of("mbrs_mall_hint", "member_id"));
        mappings.add(Pair.of("mbrs_storage_hint", "member_id"));
        mappings.add(Pair.of("mbrs_work_shop_hint", "member_id"));
        mappings.add(Pair.of("member_challenge_road_hint", "member_id"));
        mappings.add(Pair.of("member_day_online_stat", "member_id"));
        // member_invite is the only pair here whose column is invited_id instead of member_id; it
        // sits at index 9.
        mappings.add(Pair.of("member_invite", "invited_id"));
        mappings.add(Pair.of("member_login_info", "member_id"));
        mappings.add(Pair.of("member_mall_hint", "member_id"));
        mappings.add(Pair.of("member_operation", "member_id"));
        mappings.add(Pair.of("member_stay_record", "member_id"));
        mappings.add(Pair.of("member_storage_hint", "member_id"));
        mappings.add(Pair.of("member_work_shop_hint", "member_id"));
        mappings.add(Pair.of("military_rank_experience_counter", "member_id"));
        mappings.add(Pair.of("plat_mbrs_login_and_logout", "member_id"));
        mappings.add(Pair.of("rank_kill_counter", "member_id"));
        mappings.add(Pair.of("rank_research_fund", "member_id"));
        // Special names hold only the table name, added in order from log_activity_change to
        // log_item_change.
        specials.add("log_activity_change");
        specials.add("log_currency_change");
        specials.add("log_exp_change");
        specials.add("log_gold_change");
        specials.add("log_item_change");
    }

    @Override
    public List<Pair<String, String>> getMappings() {
        return this.mappings;
    }

    @Override
    public List<String> getSpecials() {
        // Returns the five-entry list itself, not a copy.
        return this.specials;
    }

    @Override
    public List<String> getDelete() {
        return new ArrayList<>();
    }

}
