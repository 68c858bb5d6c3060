/*
 * Supplies mall-related tables through IMappings as 26 name and column pairs built in the
 * constructor, with no special names and a new empty delete list per call. Most pairs use
 * member_id, and the exceptions are marked where they occur, so a caller must read the second
 * value of each pair to get the right column for each table.
 */
package com.mimetia.h5g.discard.execute.normal.mysql.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class MallMySQLNormalMapping implements IMappings {

    /**
     * Order follows the adds below, at indexes 0 to 25.
     */
    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public MallMySQLNormalMapping() {
        mappings.add(Pair.of("mall_activity_reward", "member_id"));
        mappings.add(Pair.of("mall_blue_crystal_account", "member_id"));
        mappings.add(Pair.of("mall_blue_key_account", "member_id"));
        mappings.add(Pair.of("mall_diamond_account", "member_id"));
        mappings.add(Pair.of("mall_gold_account", "member_id"));
        mappings.add(Pair.of("mall_gp_account", "member_id"));
        mappings.add(Pair.of("mall_hint", "member_id"));
        mappings.add(Pair.of("mall_rmb_direct_account", "member_id"));
        mappings.add(Pair.of("mall_rmb_direct_recharge_count", "member_id"));
        mappings.add(Pair.of("mall_rmb_direct_source_amount", "member_id"));
        mappings.add(Pair.of("mall_rmb_gold_account", "member_id"));
        mappings.add(Pair.of("mall_rmb_order", "member_id"));
        mappings.add(Pair.of("mall_rmb_recharge_count", "member_id"));
        mappings.add(Pair.of("mall_rmb_trade", "member_id"));
        mappings.add(Pair.of("mall_rmb_trade_count", "member_id"));
        mappings.add(Pair.of("mall_trade", "member_id"));
        mappings.add(Pair.of("mall_video_account", "member_id"));
        mappings.add(Pair.of("mall_video_watch_order", "member_id"));
        mappings.add(Pair.of("mall_yellow_crystal_account", "member_id"));
        mappings.add(Pair.of("mall_yellow_key_account", "member_id"));
        mappings.add(Pair.of("member_random_pack_counter", "member_id"));
        // mall_trade_count and mall_video_watch_count, at indexes 21 and 22, are keyed by
        // account_id rather than member_id; copying member_id onto them would name a different
        // column.
        mappings.add(Pair.of("mall_trade_count", "account_id"));
        mappings.add(Pair.of("mall_video_watch_count", "account_id"));
        // The last three entries, at indexes 23 to 25, return to member_id.
        mappings.add(Pair.of("themeshop_count", "member_id"));
        mappings.add(Pair.of("themeshop_order", "member_id"));
        mappings.add(Pair.of("gltdirect_order", "member_id"));
    }

    @Override
    public List<Pair<String, String>> getMappings() {
        // Returns the field itself, so changes a caller makes persist on this instance.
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
