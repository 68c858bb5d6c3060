/*
 * Lists, for an activities MongoDB source, three collections with the field that holds the member
 * key and one collection marked as special; none is marked for dropping.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class ActivitiesMongoNormalMapping implements IMappings {

    /**
     * Pairs each collection name with the field the member id is matched on; two of the three use
     * the document id "_id".
     */
    private final List<Pair<String, String>> mappings;
    private final List<String> specials;

    public ActivitiesMongoNormalMapping() {
        this.mappings = new ArrayList<>();
        this.mappings.add(Pair.of("memberActivityUserActionHints", "memberId"));
        this.mappings.add(Pair.of("memberData", "_id"));
        this.mappings.add(Pair.of("noviceGuide2DTO", "_id"));

        this.specials = new ArrayList<>();
        this.specials.add("memberActivityVisitDailyCounter");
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
        // Returns a new empty list on each call, so nothing is dropped and anything added to it is
        // not kept.
        return new ArrayList<>();
    }
}
