/*
 * Supplies a fixed set of table and column pairs through IMappings: the constructor fills the list
 * once and the getters hand it out. Here three tables are keyed by member_id, with no special
 * names and an empty delete list.
 */
package com.mimetia.h5g.discard.execute.normal.mysql.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class ActivitiesMySQLNormalMapping implements IMappings {

    /**
     * Each pair holds a table name first and its id column second, in the order added.
     */
    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public ActivitiesMySQLNormalMapping() {
        mappings.add(Pair.of("member_guide", "member_id"));
        mappings.add(Pair.of("novice_guide", "member_id"));
        mappings.add(Pair.of("xdays_sign_in_activity", "member_id"));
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
        // A new empty list on every call, so anything a caller adds is not kept.
        return new ArrayList<>();
    }

}
