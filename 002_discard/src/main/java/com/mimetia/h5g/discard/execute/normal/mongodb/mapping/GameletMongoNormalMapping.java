/*
 * Declares the table layout of a gamelet MongoDB source: 97 collections, each paired with the
 * field that holds the member id, and 10 collections listed as specials. Both lists are built once
 * in the constructor, and getMappings() and getSpecials() return those same instances on every
 * call. getDelete() yields a fresh empty list, so no collection of this source is marked for
 * dropping.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb.mapping;

import com.mimetia.h5g.discard.execute.IMappings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class GameletMongoNormalMapping implements IMappings {

    /**
     * Key field per collection, in four spellings that must match the stored documents exactly:
     * "_id", "memberId", "memberID" and the nested "entity.memberId".
     */
    private final List<Pair<String, String>> mappings;
    /**
     * Collection names only, with no key field; what is done with them is left to the code that
     * calls getSpecials().
     */
    private final List<String> specials;

    public GameletMongoNormalMapping() {
        this.mappings = new ArrayList<>();
        // memberID with a capital D is kept as written. MongoDB field names are case-sensitive, so
        // changing it to memberId would address a different field in these ad-ticket collections.
        this.mappings.add(Pair.of("bargainAdTicketDTO", "memberID"));
        // entity.memberId is a dotted path. In a MongoDB query it addresses the memberId field
        // inside an embedded entity document, not a top-level field with a dot in its name.
        this.mappings.add(Pair.of("bargainDTO", "entity.memberId"));
        this.mappings.add(Pair.of("cDBoxAdTicketDTO", "memberID"));
        this.mappings.add(Pair.of("cDBoxDTO", "entity.memberId"));
        // Collections keyed on "_id" are matched on the document id itself. Since _id is unique
        // within a collection, each holds at most one document per member id value.
        this.mappings.add(Pair.of("composeIncentiveOpportunityFactoryDTO", "_id"));
        this.mappings.add(Pair.of("conditionActivDTO", "entity.memberId"));
        this.mappings.add(Pair.of("conditionAdTicketDTO", "memberID"));
        this.mappings.add(Pair.of("customerServiceInteractionDTO", "entity.memberId"));
        this.mappings.add(Pair.of("dailyActionDTO", "entity.memberId"));
        this.mappings.add(Pair.of("exchangeCodeRecordDTO", "memberId"));
        this.mappings.add(Pair.of("freeWeaponBoxDTO", "_id"));
        this.mappings.add(Pair.of("freeWeaponIncentiveOpportunityFactoryDTO", "_id"));
        this.mappings.add(Pair.of("fundIncentiveOpportunityFactoryDTO", "_id"));
        this.mappings.add(Pair.of("gameDurationDTO", "_id"));
        this.mappings.add(Pair.of("giDTO", "entity.memberId"));
        this.mappings.add(Pair.of("huntingGroundChipDTO", "memberId"));
        this.mappings.add(Pair.of("huntingGroundChipExpAccountDTO", "_id"));
        this.mappings.add(Pair.of("huntingGroundMallDTO", "_id"));
        this.mappings.add(Pair.of("huntingGroundMallExchangeRecordDTO", "memberId"));
        this.mappings.add(Pair.of("huntingGroundMallOrderDTO", "memberId"));
        this.mappings.add(Pair.of("huntingGroundTaskDTO", "_id"));
        this.mappings.add(Pair.of("huntingGroundWeapon", "memberId"));
        this.mappings.add(Pair.of("huntingGroundWeaponStrengthenConsumable", "memberId"));
        this.mappings.add(Pair.of("levelRewardDTO", "_id"));
        this.mappings.add(Pair.of("lotteryIncentiveOpportunityFactoryDTO", "entity.memberId"));
        this.mappings.add(Pair.of("lotteryRewardRecordDTO", "memberId"));
        this.mappings.add(Pair.of("luckDrawDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberActionDynamicLotteryDrawTicketsDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberActionDynamicLotteryDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberActionHintDTO", "memberId"));
        this.mappings.add(Pair.of("memberAdOpportunityFactoryDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberADTicketsDTO", "_id"));
        this.mappings.add(Pair.of("memberAdVipDTO", "_id"));
        this.mappings.add(Pair.of("memberAirdropProgressDTO", "_id"));
        this.mappings.add(Pair.of("memberBattleTaskDTO", "_id"));
        this.mappings.add(Pair.of("memberBlueCrystalAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberBlueKeyAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberBoughtRewardDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberCastingChipDTO", "_id"));
        this.mappings.add(Pair.of("memberCastingDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberConsumableDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberDailyAdCountDTO", "_id"));
        this.mappings.add(Pair.of("memberDailyLevelRewardsDTO", "_id"));
        this.mappings.add(Pair.of("memberDiamondAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberGoldAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberHTGFirstWinRewardsState", "_id"));
        this.mappings.add(Pair.of("memberHTGFirstWinState", "_id"));
        this.mappings.add(Pair.of("memberHuntingGroundActiveMoneyAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberHuntingGroundGPAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberInviteForCharDTO", "_id"));
        this.mappings.add(Pair.of("memberInviteForMoneyDTO", "_id"));
        this.mappings.add(Pair.of("memberRandomPackCounterDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberRechargeRewardTimesDTO", "memberId"));
        this.mappings.add(Pair.of("memberRewardOpportunityDTO", "_id"));
        this.mappings.add(Pair.of("memberRewardRateDTO", "_id"));
        this.mappings.add(Pair.of("memberRoadToGloryDTO", "_id"));
        this.mappings.add(Pair.of("memberSeasonDTO", "entity.memberId"));
        this.mappings.add(Pair.of("memberSeasonsDTO", "_id"));
        this.mappings.add(Pair.of("memberTicketsDTO", "_id"));
        this.mappings.add(Pair.of("memberYellowCrystalAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberYellowKeyAccountDTO", "_id"));
        this.mappings.add(Pair.of("monthlyCardDTO", "_id"));
        this.mappings.add(Pair.of("mysteryShopDTO", "_id"));
        this.mappings.add(Pair.of("mysteryShopTradeDTO", "memberId"));
        this.mappings.add(Pair.of("newWeaponIncentiveFactoryDTO", "_id"));
        this.mappings.add(Pair.of("nppDTO", "entity.memberId"));
        this.mappings.add(Pair.of("offlineIncentiveOpportunityFactoryDTO", "_id"));
        this.mappings.add(Pair.of("oneshotActionDTO", "entity.memberId"));
        this.mappings.add(Pair.of("packWeaponInfo", "_id"));
        this.mappings.add(Pair.of("packWeaponReceiveInfo", "_id"));
        this.mappings.add(Pair.of("popupRuleCountDTO", "_id"));
        this.mappings.add(Pair.of("putToDesktopDTO", "_id"));
        this.mappings.add(Pair.of("seriesAllEquipDTO", "_id"));
        this.mappings.add(Pair.of("seriesExchangeActivityDTO", "memberId"));
        this.mappings.add(Pair.of("speedupIncentiveOpportunityFactoryDTO", "_id"));
        this.mappings.add(Pair.of("suitDTO", "memberId"));
        this.mappings.add(Pair.of("summerMechaTreasureBoxDTO", "_id"));
        this.mappings.add(Pair.of("summerTreasureBoxDTO", "_id"));
        this.mappings.add(Pair.of("swapDTO", "entity.memberId"));
        this.mappings.add(Pair.of("ticketIncentiveOpportunityFactoryDTO", "_id"));
        this.mappings.add(Pair.of("weaponWorkshopDTO", "_id"));
        this.mappings.add(Pair.of("workshopStoreDTO", "_id"));
        // The list is alphabetical up to workshopStoreDTO; later entries are appended after it.
        // Check the whole list for an existing name before adding a collection, so that no
        // collection is listed twice.
        this.mappings.add(Pair.of("rewardsDTO", "_id"));
        this.mappings.add(Pair.of("oldGamerDTO", "entity.memberId"));
        this.mappings.add(Pair.of("oldGamerLogDTO", "entity.memberId"));
        this.mappings.add(Pair.of("hunterActiveMoney1AccountDTO", "_id"));
        this.mappings.add(Pair.of("memberHuntTre1MonetAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberHuntTre2MonetAccountDTO", "_id"));
        this.mappings.add(Pair.of("memberHuntTre3MonetAccountDTO", "_id"));
        this.mappings.add(Pair.of("doubleFloorDTO", "memberId"));
        this.mappings.add(Pair.of("chipLogDTO", "memberId"));
        this.mappings.add(Pair.of("hgmLogsDTO", "memberId"));
        // Related collections can differ in key field: neoLoginAggrDTO is matched by memberId,
        // while neoLoginMainDTO on the next line is matched by _id.
        this.mappings.add(Pair.of("neoLoginAggrDTO", "memberId"));
        this.mappings.add(Pair.of("neoLoginMainDTO", "_id"));
        this.mappings.add(Pair.of("ordersDTO", "memberId"));
        this.mappings.add(Pair.of("directLoginDTO", "memberId"));
        this.mappings.add(Pair.of("directPayOrderDTO", "memberId"));

        // Ten names: four fss-prefixed ones each mirror a plain one (task updater, update
        // user-action types, user-action task register, task), plus userActionDTO and
        // activeMemberLoginSignInDTO. None of them also appears in mappings.
        this.specials = new ArrayList<>();
        this.specials.add("userActionDTO");
        this.specials.add("userActionTaskRegisterDTO");
        this.specials.add("fssTaskUpdaterDTO");
        this.specials.add("fssTaskUpdateUserActionTypesDTO");
        this.specials.add("fssUserActionTaskRegisterDTO");
        this.specials.add("fssTaskDTO");
        this.specials.add("taskUpdaterDTO");
        this.specials.add("taskUpdateUserActionTypesDTO");
        this.specials.add("taskDTO");
        this.specials.add("activeMemberLoginSignInDTO");
    }

    @Override
    public List<Pair<String, String>> getMappings() {
        // Returns the field itself, not a copy. A caller that modifies it changes the mapping seen
        // by every later call on this instance.
        return mappings;
    }

    @Override
    public List<String> getSpecials() {
        // Same rule as getMappings(): the field is returned directly, so changes by a caller
        // persist.
        return specials;
    }

    @Override
    public List<String> getDelete() {
        // A new empty list per call; adding to it has no effect on later calls or on what gets
        // dropped.
        return new ArrayList<>();
    }
}
