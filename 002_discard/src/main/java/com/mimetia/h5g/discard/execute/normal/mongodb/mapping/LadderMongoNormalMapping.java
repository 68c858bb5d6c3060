/*
 * Names the six entries for this source with their key fields. Specials stay empty, and getDelete
 * yields a new empty list on each call.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class LadderMongoNormalMapping implements IMappings {


    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public LadderMongoNormalMapping() {
        mappings.add(Pair.of("battleTaskBean", "_id"));
        // These two entries are keyed by globalId, while the rest here use _id.
        mappings.add(Pair.of("exchangeCodeRecordBean", "globalId"));
        mappings.add(Pair.of("leagueBattleReportBean", "globalId"));
        mappings.add(Pair.of("leagueBattleRewardBuffBean","_id"));
        mappings.add(Pair.of("leagueMemberInfoBean", "_id"));
        mappings.add(Pair.of("webBindDTO", "_id"));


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
        // A fresh list per call; nothing is marked for deletion by this mapping.
        return new ArrayList<String>();
    }
}
