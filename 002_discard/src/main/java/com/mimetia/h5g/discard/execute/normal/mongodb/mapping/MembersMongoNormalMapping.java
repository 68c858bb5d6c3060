/*
 * Supplies four mappings for this source, with no specials and a new empty delete list on every
 * call.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class MembersMongoNormalMapping implements IMappings {


    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public MembersMongoNormalMapping() {
        mappings.add(Pair.of("offlineIncentiveDTO", "_id"));
        mappings.add(Pair.of("memberInfoAggregationDTO", "memberId"));
        // friendshipApplyDTO appears twice, once per field, so readers get one entry keyed by
        // friendId and another keyed by selfId. Duplicate names are allowed in this list.
        mappings.add(Pair.of("friendshipApplyDTO", "friendId"));
        mappings.add(Pair.of("friendshipApplyDTO", "selfId"));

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
        return new ArrayList<String>();
    }
}
