/*
 * Supplies ladder-related table lists through IMappings: three tables keyed by a global id column
 * go into the mappings, four names go into specials, and there are no delete entries.
 */
package com.mimetia.h5g.discard.execute.normal.mysql.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class LadderMySQLNormalMapping implements IMappings {

    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public LadderMySQLNormalMapping() {
        mappings.add(Pair.of("league_progress", "global_id"));
        mappings.add(Pair.of("league_season_last_record", "global_id"));
        specials.add("league");
        specials.add("league_ranking_list");
        specials.add("league_season_award");
        // The column here is spelled globalId, unlike global_id above, and the table names mix
        // upper and lower case; strings are kept exactly as written, with no case normalizing.
        mappings.add(Pair.of("Player_Rank_Data_Detail", "globalId"));
        specials.add("player_Rank_Data");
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
        return new ArrayList<>();
    }

}
