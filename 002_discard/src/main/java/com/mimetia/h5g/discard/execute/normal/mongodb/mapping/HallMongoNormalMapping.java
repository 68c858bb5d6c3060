/*
 * Lists, for one data source, the names the discard process works on. Each mapping pairs a name
 * with the field that holds its key, and the specials list holds names that carry no field. The
 * constructor fills both lists once. The getters hand out the same list objects, so anything a
 * caller adds or removes is seen by every later caller. The delete list is built new and empty on
 * each call.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class HallMongoNormalMapping implements IMappings {


    /**
     * Order follows the add calls below. Each second value is _id, memberId or the dotted path
     * entity.memberId.
     */
    private final List<Pair<String, String>> mappings = new ArrayList<>();
    private final List<String> specials = new ArrayList<>();

    public HallMongoNormalMapping() {
        mappings.add(Pair.of("battleEndRewardIncentiveFactoryDTO","_id"));
        mappings.add(Pair.of("coinDto","_id"));
        mappings.add(Pair.of("firstMatchFlgDTO","_id"));
        mappings.add(Pair.of("h5WeaponSkin","memberId"));
        mappings.add(Pair.of("hTGChip","memberId"));
        mappings.add(Pair.of("hTGChipSync","_id"));
        mappings.add(Pair.of("hTGDefaultWeapon","_id"));
        
        mappings.add(Pair.of("hTGMemberCurrentCharacter","_id"));
        mappings.add(Pair.of("hTGPlayerCurrentPack","_id"));

        mappings.add(Pair.of("hTGPlayerPacks","_id"));

        mappings.add(Pair.of("lgdWeaponCountsDTO","_id"));
        mappings.add(Pair.of("memberBean", "_id"));
        mappings.add(Pair.of("memberChVipLevelDTO","_id"));
        mappings.add(Pair.of("memberCurrentWing","_id"));
        mappings.add(Pair.of("memberDuplicateBean","_id"));
        mappings.add(Pair.of("memberGameCharacterBean","_id"));
        mappings.add(Pair.of("memberModeMapBean","_id"));
        mappings.add(Pair.of("memberPacksBean","memberId"));
        // A dotted path, so the key is the memberId field nested under entity rather than a
        // top-level field.
        mappings.add(Pair.of("memberRandomPackCounterBean","entity.memberId"));
        mappings.add(Pair.of("newMemberItemsInitializeBean","_id"));
        mappings.add(Pair.of("replaceModeRecommendWeaponDTO","_id"));
        mappings.add(Pair.of("rewardsOrder","memberId"));
        mappings.add(Pair.of("spellDTO","memberId"));
        mappings.add(Pair.of("spellLogDTO","memberId"));
        mappings.add(Pair.of("spellPlateDTO","_id"));
        mappings.add(Pair.of("statusManagerBean","memberId"));
        mappings.add(Pair.of("storageHideDTO","_id"));
        mappings.add(Pair.of("storageSlotItemBean","memberId"));
        mappings.add(Pair.of("weaponChipBean","memberId"));
        mappings.add(Pair.of("weaponRecommendIncentiveFactoryDTO","_id"));
        mappings.add(Pair.of("weaponSpecialRecommendBranchCountDTO","_id"));
        mappings.add(Pair.of("weaponUpgradeIncentiveFactory","memberId"));
        mappings.add(Pair.of("wingUpgradeFailLogDTO","memberId"));
        


        // These three names are kept out of mappings and get no key field, so how they are handled
        // rests on whatever reads getSpecials.
        specials.add("hTGPlayerPackDTO");
        specials.add("hTGPackItem");
        specials.add("hTGSourceObjectEquip");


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
        // A new empty list on each call, so a caller that fills it changes nothing held by this
        // class.
        return new ArrayList<String>();
    }
}
