/*
 * Supplies race-related table lists through IMappings: five tables keyed by member_id and three
 * special names, with an empty delete list.
 */
package com.mimetia.h5g.discard.execute.normal.mysql.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class RaceMySQLNormalMapping implements IMappings {

    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public RaceMySQLNormalMapping() {
        // The same two league tables and three league specials also appear in
        // LadderMySQLNormalMapping, but there they are paired with global_id; each class keeps its
        // own column choice.
        mappings.add(Pair.of("league_progress", "member_id"));
        mappings.add(Pair.of("league_season_last_record", "member_id"));
        mappings.add(Pair.of("member_enhanced_weapon", "member_id"));
        mappings.add(Pair.of("member_id_weapon_type_level", "member_id"));
        mappings.add(Pair.of("member_weapon_type_level_reward", "member_id"));
        specials.add("league");
        specials.add("league_ranking_list");
        specials.add("league_season_award");
    }

    @Override
    public List<Pair<String, String>> getMappings() {
        return this.mappings;
    }

    @Override
    public List<String> getSpecials() {
        return this.specials;
    }

    @Override
    public List<String> getDelete() {
        // A new empty list on each call.
        return new ArrayList<>();
    }

}
