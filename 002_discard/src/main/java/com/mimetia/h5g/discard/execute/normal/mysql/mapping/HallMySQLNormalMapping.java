/*
 * Builds, once per instance, the list of table names and id columns that this IMappings
 * implementation reports for its group of tables. It exposes that list alongside an empty specials
 * list and an empty delete list. The constructor appends 155 pairs in a fixed order, every one
 * keyed on member_id, so callers see the same sequence each time. Numbered tables are spelled out
 * one by one rather than generated, so the list covers only the suffixes written here. getMappings
 * and getSpecials return the instance's own lists, so entry order and any changes a caller makes
 * persist for the life of the object.
 */
package com.mimetia.h5g.discard.execute.normal.mysql.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds only data: no method here reads a database or filters by member, and each call just
 * returns what the constructor stored.
 */
public class HallMySQLNormalMapping implements IMappings {

    /**
     * Insertion order is the order callers iterate; first is the table name, second the column to
     * match, which is member_id for every entry in this class.
     */
    private final List<Pair<String, String>> mappings = new ArrayList<>();
    /**
     * Never filled here, so getSpecials returns an empty list unless a caller adds to it.
     */
    private final List<String> specials = new ArrayList<>();

    /**
     * Adds entries in three runs: 18 named and numbered inventory tables, then mail_receive_0
     * through mail_receive_128, then 8 more named tables, giving 18 + 129 + 8 = 155 pairs.
     */
    public HallMySQLNormalMapping() {
        mappings.add(Pair.of("member_storage_slot_pack_item", "member_id"));
        // member_pack and member_packs differ by one letter; both are listed as separate entries
        // and must stay distinct strings.
        mappings.add(Pair.of("member_pack", "member_id"));
        mappings.add(Pair.of("member_packs", "member_id"));
        mappings.add(Pair.of("weapon_full_level_record", "member_id"));
        mappings.add(Pair.of("weapon_upgrade_data", "member_id"));
        // Storage slot tables are numbered 0 to 3; a table with another suffix would need its own
        // line, since nothing here loops over a range.
        mappings.add(Pair.of("storage_slot_item_0", "member_id"));
        mappings.add(Pair.of("storage_slot_item_1", "member_id"));
        mappings.add(Pair.of("storage_slot_item_2", "member_id"));
        mappings.add(Pair.of("storage_slot_item_3", "member_id"));
        // Weapon and character tables come in two numbered copies each, suffixes 0 and 1.
        mappings.add(Pair.of("weapon_0", "member_id"));
        mappings.add(Pair.of("weapon_1", "member_id"));
        mappings.add(Pair.of("game_character_0", "member_id"));
        mappings.add(Pair.of("game_character_1", "member_id"));
        // Prop tables cover suffixes 0 to 3, at list indexes 13 to 16.
        mappings.add(Pair.of("prop_0", "member_id"));
        mappings.add(Pair.of("prop_1", "member_id"));
        mappings.add(Pair.of("prop_2", "member_id"));
        mappings.add(Pair.of("prop_3", "member_id"));
        // Index 17, the last entry before the mail run.
        mappings.add(Pair.of("storage_slot_time_limit", "member_id"));
        // Mail tables start at index 18: mail_receive_n sits at index 18 + n, so mail_receive_0 is
        // at index 18 and mail_receive_128 at index 146. Adding or removing one shifts every later
        // index.
        mappings.add(Pair.of("mail_receive_0", "member_id"));
        mappings.add(Pair.of("mail_receive_1", "member_id"));
        mappings.add(Pair.of("mail_receive_2", "member_id"));
        mappings.add(Pair.of("mail_receive_3", "member_id"));
        mappings.add(Pair.of("mail_receive_4", "member_id"));
        mappings.add(Pair.of("mail_receive_5", "member_id"));
        mappings.add(Pair.of("mail_receive_6", "member_id"));
        mappings.add(Pair.of("mail_receive_7", "member_id"));
        mappings.add(Pair.of("mail_receive_8", "member_id"));
        mappings.add(Pair.of("mail_receive_9", "member_id"));
        mappings.add(Pair.of("mail_receive_10", "member_id"));
        mappings.add(Pair.of("mail_receive_11", "member_id"));
        mappings.add(Pair.of("mail_receive_12", "member_id"));
        mappings.add(Pair.of("mail_receive_13", "member_id"));
        mappings.add(Pair.of("mail_receive_14", "member_id"));
        mappings.add(Pair.of("mail_receive_15", "member_id"));
        mappings.add(Pair.of("mail_receive_16", "member_id"));
        mappings.add(Pair.of("mail_receive_17", "member_id"));
        mappings.add(Pair.of("mail_receive_18", "member_id"));
        mappings.add(Pair.of("mail_receive_19", "member_id"));
        mappings.add(Pair.of("mail_receive_20", "member_id"));
        mappings.add(Pair.of("mail_receive_21", "member_id"));
        mappings.add(Pair.of("mail_receive_22", "member_id"));
        mappings.add(Pair.of("mail_receive_23", "member_id"));
        mappings.add(Pair.of("mail_receive_24", "member_id"));
        mappings.add(Pair.of("mail_receive_25", "member_id"));
        mappings.add(Pair.of("mail_receive_26", "member_id"));
        mappings.add(Pair.of("mail_receive_27", "member_id"));
        // Every suffix from 0 to 128 appears exactly once, 129 entries in all; nothing here checks
        // the run for gaps or duplicates, so each line must be kept by hand.
        mappings.add(Pair.of("mail_receive_28", "member_id"));
        mappings.add(Pair.of("mail_receive_29", "member_id"));
        mappings.add(Pair.of("mail_receive_30", "member_id"));
        mappings.add(Pair.of("mail_receive_31", "member_id"));
        mappings.add(Pair.of("mail_receive_32", "member_id"));
        mappings.add(Pair.of("mail_receive_33", "member_id"));
        mappings.add(Pair.of("mail_receive_34", "member_id"));
        mappings.add(Pair.of("mail_receive_35", "member_id"));
        mappings.add(Pair.of("mail_receive_36", "member_id"));
        mappings.add(Pair.of("mail_receive_37", "member_id"));
        mappings.add(Pair.of("mail_receive_38", "member_id"));
        mappings.add(Pair.of("mail_receive_39", "member_id"));
        mappings.add(Pair.of("mail_receive_40", "member_id"));
        mappings.add(Pair.of("mail_receive_41", "member_id"));
        mappings.add(Pair.of("mail_receive_42", "member_id"));
        mappings.add(Pair.of("mail_receive_43", "member_id"));
        mappings.add(Pair.of("mail_receive_44", "member_id"));
        mappings.add(Pair.of("mail_receive_45", "member_id"));
        mappings.add(Pair.of("mail_receive_46", "member_id"));
        mappings.add(Pair.of("mail_receive_47", "member_id"));
        mappings.add(Pair.of("mail_receive_48", "member_id"));
        mappings.add(Pair.of("mail_receive_49", "member_id"));
        mappings.add(Pair.of("mail_receive_50", "member_id"));
        mappings.add(Pair.of("mail_receive_51", "member_id"));
        mappings.add(Pair.of("mail_receive_52", "member_id"));
        mappings.add(Pair.of("mail_receive_53", "member_id"));
        mappings.add(Pair.of("mail_receive_54", "member_id"));
        mappings.add(Pair.of("mail_receive_55", "member_id"));
        mappings.add(Pair.of("mail_receive_56", "member_id"));
        mappings.add(Pair.of("mail_receive_57", "member_id"));
        mappings.add(Pair.of("mail_receive_58", "member_id"));
        mappings.add(Pair.of("mail_receive_59", "member_id"));
        mappings.add(Pair.of("mail_receive_60", "member_id"));
        mappings.add(Pair.of("mail_receive_61", "member_id"));
        mappings.add(Pair.of("mail_receive_62", "member_id"));
        mappings.add(Pair.of("mail_receive_63", "member_id"));
        mappings.add(Pair.of("mail_receive_64", "member_id"));
        mappings.add(Pair.of("mail_receive_65", "member_id"));
        mappings.add(Pair.of("mail_receive_66", "member_id"));
        mappings.add(Pair.of("mail_receive_67", "member_id"));
        mappings.add(Pair.of("mail_receive_68", "member_id"));
        mappings.add(Pair.of("mail_receive_69", "member_id"));
        mappings.add(Pair.of("mail_receive_70", "member_id"));
        mappings.add(Pair.of("mail_receive_71", "member_id"));
        mappings.add(Pair.of("mail_receive_72", "member_id"));
        mappings.add(Pair.of("mail_receive_73", "member_id"));
        mappings.add(Pair.of("mail_receive_74", "member_id"));
        mappings.add(Pair.of("mail_receive_75", "member_id"));
        mappings.add(Pair.of("mail_receive_76", "member_id"));
        mappings.add(Pair.of("mail_receive_77", "member_id"));
        mappings.add(Pair.of("mail_receive_78", "member_id"));
        mappings.add(Pair.of("mail_receive_79", "member_id"));
        mappings.add(Pair.of("mail_receive_80", "member_id"));
        mappings.add(Pair.of("mail_receive_81", "member_id"));
        mappings.add(Pair.of("mail_receive_82", "member_id"));
        mappings.add(Pair.of("mail_receive_83", "member_id"));
        mappings.add(Pair.of("mail_receive_84", "member_id"));
        mappings.add(Pair.of("mail_receive_85", "member_id"));
        mappings.add(Pair.of("mail_receive_86", "member_id"));
        mappings.add(Pair.of("mail_receive_87", "member_id"));
        mappings.add(Pair.of("mail_receive_88", "member_id"));
        mappings.add(Pair.of("mail_receive_89", "member_id"));
        mappings.add(Pair.of("mail_receive_90", "member_id"));
        mappings.add(Pair.of("mail_receive_91", "member_id"));
        mappings.add(Pair.of("mail_receive_92", "member_id"));
        mappings.add(Pair.of("mail_receive_93", "member_id"));
        mappings.add(Pair.of("mail_receive_94", "member_id"));
        mappings.add(Pair.of("mail_receive_95", "member_id"));
        mappings.add(Pair.of("mail_receive_96", "member_id"));
        mappings.add(Pair.of("mail_receive_97", "member_id"));
        mappings.add(Pair.of("mail_receive_98", "member_id"));
        mappings.add(Pair.of("mail_receive_99", "member_id"));
        mappings.add(Pair.of("mail_receive_100", "member_id"));
        mappings.add(Pair.of("mail_receive_101", "member_id"));
        mappings.add(Pair.of("mail_receive_102", "member_id"));
        mappings.add(Pair.of("mail_receive_103", "member_id"));
        mappings.add(Pair.of("mail_receive_104", "member_id"));
        mappings.add(Pair.of("mail_receive_105", "member_id"));
        mappings.add(Pair.of("mail_receive_106", "member_id"));
        mappings.add(Pair.of("mail_receive_107", "member_id"));
        mappings.add(Pair.of("mail_receive_108", "member_id"));
        mappings.add(Pair.of("mail_receive_109", "member_id"));
        mappings.add(Pair.of("mail_receive_110", "member_id"));
        mappings.add(Pair.of("mail_receive_111", "member_id"));
        mappings.add(Pair.of("mail_receive_112", "member_id"));
        mappings.add(Pair.of("mail_receive_113", "member_id"));
        mappings.add(Pair.of("mail_receive_114", "member_id"));
        mappings.add(Pair.of("mail_receive_115", "member_id"));
        mappings.add(Pair.of("mail_receive_116", "member_id"));
        mappings.add(Pair.of("mail_receive_117", "member_id"));
        mappings.add(Pair.of("mail_receive_118", "member_id"));
        mappings.add(Pair.of("mail_receive_119", "member_id"));
        mappings.add(Pair.of("mail_receive_120", "member_id"));
        mappings.add(Pair.of("mail_receive_121", "member_id"));
        mappings.add(Pair.of("mail_receive_122", "member_id"));
        mappings.add(Pair.of("mail_receive_123", "member_id"));
        mappings.add(Pair.of("mail_receive_124", "member_id"));
        mappings.add(Pair.of("mail_receive_125", "member_id"));
        mappings.add(Pair.of("mail_receive_126", "member_id"));
        mappings.add(Pair.of("mail_receive_127", "member_id"));
        // Last mail table, at index 146; the count of mail tables is 128 - 0 + 1 = 129.
        mappings.add(Pair.of("mail_receive_128", "member_id"));
        // The final run starts at index 147 and ends at index 154, so mappings.size() is 155 once
        // the constructor returns.
        mappings.add(Pair.of("member_amount_stacking_prop_storage_slots", "member_id"));
        mappings.add(Pair.of("member_character_equip", "member_id"));
        mappings.add(Pair.of("member_time_limit_character_storage_slots", "member_id"));
        mappings.add(Pair.of("member_time_limit_prop_storage_slots", "member_id"));
        mappings.add(Pair.of("member_time_limit_weapon_storage_slots", "member_id"));
        mappings.add(Pair.of("player_gamesetting", "member_id"));
        // Two wing entries close the list: game_wing at index 153 and its time-limit storage table
        // at 154.
        mappings.add(Pair.of("game_wing", "member_id"));
        mappings.add(Pair.of("member_time_limit_wing_storage_slots", "member_id"));
    }

    /**
     * Returns the same list object built in the constructor, not a copy, so a caller that adds or
     * removes pairs changes what every later call on this instance sees.
     */
    @Override
    public List<Pair<String, String>> getMappings() {
        return this.mappings;
    }

    @Override
    public List<String> getSpecials() {
        // Also the field itself; it stays empty unless a caller mutates it.
        return this.specials;
    }

    @Override
    public List<String> getDelete() {
        // A new empty ArrayList on each call, so nothing a caller adds to the result is kept
        // between calls and no table is reported here.
        return new ArrayList<>();
    }

}
