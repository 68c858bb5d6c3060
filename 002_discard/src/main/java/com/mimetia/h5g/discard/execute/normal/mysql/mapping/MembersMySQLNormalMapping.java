/*
 * Supplies member-related tables through IMappings: the constructor stores 16 pairs, each keyed on
 * member_id, and leaves the specials list empty. getMappings and getSpecials return those same
 * list objects on every call, while getDelete builds a new empty list each time.
 */
package com.mimetia.h5g.discard.execute.normal.mysql.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class MembersMySQLNormalMapping implements IMappings {

    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public MembersMySQLNormalMapping() {
        mappings.add(Pair.of("member_activation_code", "member_id"));
        mappings.add(Pair.of("member_platform_user", "member_id"));
        mappings.add(Pair.of("member_novice_guide", "member_id"));
        mappings.add(Pair.of("member_platform_gift", "member_id"));
        // The base member table sits at index 4, after four other member_ tables; list order is
        // kept as written, so callers iterating the list reach it fifth.
        mappings.add(Pair.of("member", "member_id"));
        mappings.add(Pair.of("member_ad_incentive", "member_id"));
        mappings.add(Pair.of("member_ad_vip_info", "member_id"));
        mappings.add(Pair.of("member_all_amount", "member_id"));
        mappings.add(Pair.of("member_authorization", "member_id"));
        mappings.add(Pair.of("member_battle_info", "member_id"));
        mappings.add(Pair.of("member_device", "member_id"));
        mappings.add(Pair.of("member_info", "member_id"));
        mappings.add(Pair.of("member_league", "member_id"));
        mappings.add(Pair.of("member_military_rank_experience_buff", "member_id"));
        mappings.add(Pair.of("member_military_rank_info", "member_id"));
        mappings.add(Pair.of("member_ranking_init_sync", "member_id"));
    }

    @Override
    public List<Pair<String, String>> getMappings() {
        // No copy is made.
        return this.mappings;
    }

    @Override
    public List<String> getSpecials() {
        return this.specials;
    }

    @Override
    public List<String> getDelete() {
        // Nothing is added here, so the result is always empty.
        return new ArrayList<>();
    }

}
