/*
 * Persists the weapon workshop aggregate in MongoDB as one WeaponWorkshopDTO document per member,
 * keyed by member id. Whole documents are read, written and deleted through the Spring Data
 * repository. Each game action instead hands in its result object, and only the fields that action
 * changed are written with a MongoTemplate $set on dotted paths. All values arrive precomputed in
 * the results, so nothing here does arithmetic. Reward unlocks are written to the RewardsDTO
 * mapping under the same _id.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ww.aggr.RewardState;
import com.mimetia.h5g.ww.aggr.WeaponWorkshop;
import com.mimetia.h5g.ww.aggr.result.AddCrystalResult;
import com.mimetia.h5g.ww.aggr.result.AddResearchFundResult;
import com.mimetia.h5g.ww.aggr.result.BuyWeaponResult;
import com.mimetia.h5g.ww.aggr.result.ComposeWeaponResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponCompleteOrderResult;
import com.mimetia.h5g.ww.aggr.result.GenerateInterestForTodayResult;
import com.mimetia.h5g.ww.aggr.result.HarvestInterestResult;
import com.mimetia.h5g.ww.aggr.result.PurchaseCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SellWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SetLowestBuyLevelReductionResult;
import com.mimetia.h5g.ww.aggr.result.SetResearchFundResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopBuyLevelReductionResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopLevelResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopRepeatBuyRatioResult;
import com.mimetia.h5g.ww.aggr.result.TakeFreeCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.TakeOfflineFundResult;
import com.mimetia.h5g.ww.aggr.result.UpdateSlotLevelResult;
import com.mimetia.h5g.ww.dao.WeaponWorkshopDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.WeaponWorkshopDTORepository;
import com.mimetia.h5g.ww.dto.AccountDTO;
import com.mimetia.h5g.ww.dto.BigAccountDTO;
import com.mimetia.h5g.ww.dto.LevelCompositePanelDTO;
import com.mimetia.h5g.ww.dto.RewardsDTO;
import com.mimetia.h5g.ww.dto.WeaponWorkshopCrystalTransactionManagerDTO;
import com.mimetia.h5g.ww.dto.WeaponWorkshopDTO;
import com.mimetia.h5g.ww.dto.WeaponWorkshopInterestManagerDTO;
import com.mimetia.h5g.ww.dto.WeaponWorkshopTransactionManagerDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * Spring bean that holds no state beyond the two injected Mongo accessors, so concurrent calls
 * share only the database.
 */
@Component
public class MongoWeaponWorkshopDao implements WeaponWorkshopDao {
    /**
     * Used for the whole-document operations: findAll, findById, save and deleteById.
     */
    @Autowired
    private WeaponWorkshopDTORepository weaponWorkshopDTORepository;
    /**
     * Used for partial updates. Every updateFirst below matches on _id only, does not upsert and
     * ignores the returned UpdateResult, so a missing document means the write changes nothing.
     */
    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Records a purchase into one slot. Index-suffixed paths address single entries: with
     * boughtIndex 3 and boughtLevel 5 it sets compositePanel.slots.3 to 5 and
     * interestManager.interests.3 to the new interest. It also sets
     * transactionManager.levelBoughtCount.5 and levelNextBuyPrice.5 for that level.
     */
    @Override
    public void buyWeapon(BuyWeaponResult result) {
        if (result.isSuccess()) {
            // The result carries a global id, and IdUtils.memberId turns it into the member id
            // used as the document _id.
            Query query = new Query().addCriteria(Criteria.where("_id").is(IdUtils.memberId(Long.valueOf(result.getGlobalId()))));
            // Every field goes into one $set on one document, so the changes apply together. The
            // workshop level is written to both transactionManager.level and
            // interestManager.workshopLevel, which keeps the two copies equal.
            Update update = new Update().set("compositePanel.slots." + result.getBoughtIndex(), result.getBoughtLevel())
                    .set("transactionManager.levelBoughtCount." + result.getBoughtLevel(), result.getLevelBoughtCount())
                    .set("transactionManager.level", result.getLevel())
                    .set("transactionManager.researchFundAccount.accountingNo", result.getAccountingNo())
                    .set("transactionManager.researchFundAccount.balance", result.getBalance())
                    .set("transactionManager.nextBuyLevel", result.getNextBuyLevel())
                    .set("transactionManager.levelNextBuyPrice." + result.getBoughtLevel(), result.getNextBuyPrice())
                    .set("interestManager.startTimeForHarvest", result.getStartTimeForHarvest())
                    .set("interestManager.interests." + result.getBoughtIndex(), result.getInterest())
                    .set("interestManager.workshopLevel", result.getLevel())
                    .set("interestManager.totalInterest", result.getTotalInterestNoBuff())
                    .set("interestManager.todayInterestActionLeft", result.getTodayInterestActionLeft());
            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Persists a drag between two slots. The result says which of three outcomes happened, and
     * each branch writes only what that outcome changed. Every branch writes the slot interests,
     * total interest, harvest start time and fund account.
     */
    @Override
    public void composeWeapon(ComposeWeaponResult result) {
        if (result.isSuccess()) {
            if (result.isMove()) {
                Query query = new Query().addCriteria(Criteria.where("_id").is(IdUtils.memberId(Long.valueOf(result.getGlobalId()))));
                // Move into an empty slot: the source slot and its interest become 0, and the
                // target takes the after-values. For example, moving level 4 from slot 1 to slot 6
                // writes slots.1=0 and slots.6=4.
                Update update = new Update().set("compositePanel.slots." + result.getFromSlotIndex(), 0)
                        .set("compositePanel.slots." + result.getToSlotIndex(), result.getAfterToLevel())
                        .set("interestManager.interests." + result.getFromSlotIndex(), 0)
                        .set("interestManager.interests." + result.getToSlotIndex(), result.getAfterToInterest())
                        .set("interestManager.totalInterest", result.getAfterTotalInterestNoBuff())
                        .set("interestManager.startTimeForHarvest", result.getAfterStartTimeForHarvest())
                        .set("transactionManager.researchFundAccount.accountingNo", result.getAfterAccountingNo())
                        .set("transactionManager.researchFundAccount.balance", result.getAfterBalance());

                this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
            } else if (result.isExchange()) {
                Query query = new Query().addCriteria(Criteria.where("_id").is(IdUtils.memberId(Long.valueOf(result.getGlobalId()))));
                // Exchange: both slots take their after-levels and after-interests, effectively
                // swapping. The workshop level and crystals are left untouched.
                Update update = new Update().set("compositePanel.slots." + result.getFromSlotIndex(), result.getAfterFromLevel())
                        .set("compositePanel.slots." + result.getToSlotIndex(), result.getAfterToLevel())
                        .set("interestManager.interests." + result.getFromSlotIndex(), result.getAfterFromInterest())
                        .set("interestManager.interests." + result.getToSlotIndex(), result.getAfterToInterest())
                        .set("interestManager.totalInterest", result.getAfterTotalInterestNoBuff())
                        .set("interestManager.startTimeForHarvest", result.getAfterStartTimeForHarvest())
                        .set("transactionManager.researchFundAccount.accountingNo", result.getAfterAccountingNo())
                        .set("transactionManager.researchFundAccount.balance", result.getAfterBalance());
                this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
            } else {
                // Otherwise two weapons were merged and the target gets the composed level.
                // Because a merge can change the workshop level and the crystal account, this
                // branch also writes both level copies, the daily interest actions left and the
                // crystal accountingNo and balance.
                Query query = new Query().addCriteria(Criteria.where("_id").is(IdUtils.memberId(Long.valueOf(result.getGlobalId()))));
                Update update = new Update().set("compositePanel.slots." + result.getFromSlotIndex(), result.getAfterFromLevel())
                        .set("compositePanel.slots." + result.getToSlotIndex(), result.getComposedLevel())
                        .set("transactionManager.level", result.getLevel())
                        .set("transactionManager.researchFundAccount.accountingNo", result.getAfterAccountingNo())
                        .set("transactionManager.researchFundAccount.balance", result.getAfterBalance())
                        .set("interestManager.startTimeForHarvest", result.getAfterStartTimeForHarvest())
                        .set("interestManager.interests." + result.getFromSlotIndex(), result.getAfterFromInterest())
                        .set("interestManager.interests." + result.getToSlotIndex(), result.getAfterToInterest())
                        .set("interestManager.workshopLevel", result.getLevel())
                        .set("interestManager.totalInterest", result.getAfterTotalInterestNoBuff())
                        .set("interestManager.todayInterestActionLeft", result.getTodayInterestActionLeft())
                        .set("crystalTransactionManager.crystalAccount.accountingNo", result.getCrystalAccountingNo())
                        .set("crystalTransactionManager.crystalAccount.balance", result.getCrystalBalance());
                this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
                // A newly reached level unlocks its reward in the RewardsDTO mapping under the
                // same _id. This is a second, separate updateFirst, so it is not applied
                // atomically with the slot update above.
                if (result.isUnlockReward()) {
                    query = new Query().addCriteria(Criteria.where("_id").is(IdUtils.memberId(Long.valueOf(result.getGlobalId()))));
                    // Keyed by workshop level; for example, level 12 sets levelRewardStates.12 to
                    // available.
                    update = new Update().set("levelRewardStates." + result.getLevel(), RewardState.available);
                    this.mongoTemplate.updateFirst(query, update, RewardsDTO.class);
                }
            }
        }

    }

    /**
     * Writes the sold slot's new level and interest, the fund account after the sale and the new
     * total interest. Unlike buyWeapon, it matches directly on the member id the result carries.
     */
    @Override
    public void sellWeapon(SellWeaponResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("compositePanel.slots." + result.getSlotIndex(), result.getSlotIndexLevel())
                    .set("transactionManager.researchFundAccount.accountingNo", result.getAccountingNo())
                    .set("transactionManager.researchFundAccount.balance", result.getBalance())
                    .set("interestManager.startTimeForHarvest", result.getStartTimeForHarvest())
                    .set("interestManager.interests." + result.getSlotIndex(), result.getAfterSellInterest())
                    .set("interestManager.totalInterest", result.getTotalInterestNoBuff());
            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Stores the start of a new interest day: dayOfToday, the daily interest actions left, the
     * harvest start time and the fund account as the result computed it.
     */
    @Override
    public void generateInterestForToday(GenerateInterestForTodayResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update()
                    .set("transactionManager.researchFundAccount.accountingNo", result.getAccountingNo())
                    .set("transactionManager.researchFundAccount.balance", result.getBalance())
                    .set("interestManager.startTimeForHarvest", result.getStartTimeForHarvest())
                    .set("interestManager.todayInterestActionLeft", result.getTodayInterestActionLeft())
                    .set("interestManager.dayOfToday", result.getDayOfToday());

            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);

        }
    }

    /**
     * Writes the fund account after the harvest and moves startTimeForHarvest to the value the
     * result carries. The global id is converted to the member id through IdUtils.memberId.
     */
    @Override
    public void harvestInterest(HarvestInterestResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(IdUtils.memberId(result.getGlobalId())));
            Update update = new Update()
                    .set("transactionManager.researchFundAccount.accountingNo", result.getAccountingNo())
                    .set("transactionManager.researchFundAccount.balance", result.getBalance())
                    .set("interestManager.startTimeForHarvest", result.getStartTimeForHarvest());
            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Converts every stored document through toEntity. A null from the repository gives an empty
     * list, so callers always receive a non-null list.
     */
    @Override
    public List<WeaponWorkshop> loadAll() {
        List<WeaponWorkshop> list = new ArrayList<>();
        List<WeaponWorkshopDTO> allDTOs = weaponWorkshopDTORepository.findAll();
        if (allDTOs != null) {
            for (WeaponWorkshopDTO dto : allDTOs) {
                WeaponWorkshop entity = dto.toEntity();
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Overwrites the fund account's accountingNo and balance together with the values in the
     * result.
     */
    @Override
    public void setResearchFund(SetResearchFundResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update()
                    .set("transactionManager.researchFundAccount.accountingNo", result.getAccountingNo())
                    .set("transactionManager.researchFundAccount.balance", result.getBalance());

            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Writes only transactionManager.level; interestManager.workshopLevel is not changed by this
     * method.
     */
    @Override
    public void setWorkshopLevel(SetWorkshopLevelResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("transactionManager.level", result.getLevel());

            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
        // This block sits outside the success check, so the reward for getLevel is marked
        // available whenever getUnlockReward is true.
        if (result.getUnlockReward()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("levelRewardStates." + result.getLevel(), RewardState.available);
            mongoTemplate.updateFirst(query, update, RewardsDTO.class);
        }
    }

    /**
     * Stores the buy-level reduction the result carries; a single field is written, guarded by
     * success.
     */
    @Override
    public void setWorkshopBuyLevelReduction(SetWorkshopBuyLevelReductionResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("transactionManager.buyLevelReduction", result.getBuyLevelReduction());

            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Stores the repeat-buy ratio used on the fund side; the crystal side's ratio is only written
     * by save.
     */
    @Override
    public void setWorkshopRepeatBuyRatio(SetWorkshopRepeatBuyRatioResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("transactionManager.repeatBuyRatio", result.getRepeatBuyRatio());

            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Stores the lowest buy-level reduction as a single field, guarded by success.
     */
    @Override
    public void setLowestBuyLevelReduction(SetLowestBuyLevelReductionResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("transactionManager.lowestBuyLevelReduction", result.getLowestBuyLevelReduction());

            mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Returns null rather than throwing when no document has this id, so callers must null-check
     * the entity.
     */
    @Override
    public WeaponWorkshop loadOne(Long key) {
        WeaponWorkshopDTO dto = weaponWorkshopDTORepository.findById(key).orElse(null);
        if (dto != null) {
            return dto.toEntity();
        }
        return null;
    }

    /**
     * Builds a complete document from the entity and hands it to the repository, which inserts or
     * replaces the whole document with that _id. Fields not set here keep whatever a new DTO
     * holds.
     */
    @Override
    public void save(WeaponWorkshop entity) {
        WeaponWorkshopDTO weaponWorkshopDTO = new WeaponWorkshopDTO();
        // The member id becomes the _id that every partial update in this class matches on.
        weaponWorkshopDTO.setId(entity.getMemberId());

        LevelCompositePanelDTO compositePanel = new LevelCompositePanelDTO();
        compositePanel.setHighestLevel(entity.getHighestLevel());
        compositePanel.setSlotsSize(entity.getSlotsSize());
        compositePanel.setSlots(entity.getSlots());
        weaponWorkshopDTO.setCompositePanel(compositePanel);

        // The level set here is also written into interestManager.workshopLevel below, so both
        // copies start equal.
        WeaponWorkshopTransactionManagerDTO transactionManager = new WeaponWorkshopTransactionManagerDTO();
        transactionManager.setLevel(entity.getLevel());
        transactionManager.setBuyLevelReduction(entity.getBuyLevelReduction());
        transactionManager.setLevelPrice(entity.getLevelPrice());
        transactionManager.setLowestBuyLevelReduction(entity.getLowestBuyLevelReduction());
        transactionManager.setNextBuyLevel(entity.getNextBuyLevel());
        transactionManager.setLevelNextBuyPrice(entity.getFundLevelNextBuyPrice());
        transactionManager.setRepeatBuyRatio(entity.getRepeatBuyRatio());
        transactionManager.setLevelBoughtCount(entity.getLevelBoughtCount());

        // Only the balance is copied into the fund account; accountingNo keeps the value of a new
        // BigAccountDTO.
        BigAccountDTO researchFundAccount = new BigAccountDTO();
        researchFundAccount.setBalance(entity.getFundBalance());
        transactionManager.setResearchFundAccount(researchFundAccount);

        weaponWorkshopDTO.setTransactionManager(transactionManager);

        // Crystal pricing mirrors the fund side with per-level prices, a repeat-buy ratio, bought
        // counts and next prices. Its balance lives in an AccountDTO rather than the BigAccountDTO
        // used for funds.
        WeaponWorkshopCrystalTransactionManagerDTO crystalTransactionManager = new WeaponWorkshopCrystalTransactionManagerDTO();
        crystalTransactionManager.setLevelPrice(entity.getCrystalLevelPrice());
        crystalTransactionManager.setRepeatBuyRatio(entity.getCrystalRepeatBuyRatio());
        crystalTransactionManager.setLevelBoughtCount(entity.getCrystalLevelBoughtCount());
        crystalTransactionManager.setLevelNextBuyPrice(entity.getCrystalLevelNextBuyPrice());
        AccountDTO crystalAccount = new AccountDTO();
        crystalAccount.setBalance(entity.getCrystalBalance());
        crystalTransactionManager.setCrystalAccount(crystalAccount);
        weaponWorkshopDTO.setCrystalTransactionManager(crystalTransactionManager);

        // totalInterest is stored without the buff. The buff itself goes to interestRateBuff,
        // which setInterestRateBuff can also update on its own.
        WeaponWorkshopInterestManagerDTO interestManager = new WeaponWorkshopInterestManagerDTO();
        interestManager.setTodayInterestActionLeft(entity.getTodayInterestActionLeft());
        interestManager.setTotalInterest(entity.getTotalInterestNoBuff());
        interestManager.setStartTimeForHarvest(entity.getStartTimeForHarvest());
        interestManager.setInterests(entity.getInterests());
        interestManager.setWorkshopLevel(entity.getLevel());
        interestManager.setDayOfToday(entity.getDayOfToday());
        interestManager.setLevelDailyInterestActionCount(entity.getLevelDailyInterestActionCount());
        interestManager.setLevelInterest(entity.getLevelInterest());
        interestManager.setEndTimeForSpeedup(entity.getEndTimeForSpeedup());
        interestManager.setMultipleForSpeedup(entity.getMultipleForSpeedup());
        interestManager.setInterestRateBuff(entity.getInterestRateBuff());
        weaponWorkshopDTO.setInterestManager(interestManager);

        weaponWorkshopDTORepository.save(weaponWorkshopDTO);
    }

    /**
     * Deletes the whole document whose _id is this member id.
     */
    @Override
    public void remove(Long id) {
        weaponWorkshopDTORepository.deleteById(id);
    }

    /**
     * The generic result holds its values by type: get(Long.class) gives the member id and
     * get(UpdateSlotLevelResult.class) gives the slot change. The fund balance is written without
     * an accountingNo.
     */
    @Override
    public void updateSlotLevel(CommonServiceResult result) {
        if (result.isSuccess()) {
            Long memberId = result.get(Long.class);
            UpdateSlotLevelResult updateSlotLevelResult = result.get(UpdateSlotLevelResult.class);

            Query query = new Query().addCriteria(Criteria.where("_id").is(memberId));
            Update update = new Update().set("compositePanel.slots." + updateSlotLevelResult.getSlotIndex(), updateSlotLevelResult.getLevel())
                    .set("transactionManager.researchFundAccount.balance", updateSlotLevelResult.getFundBalance())
                    .set("interestManager.interests." + updateSlotLevelResult.getSlotIndex(), updateSlotLevelResult.getSlotInterest())
                    .set("interestManager.totalInterest", updateSlotLevelResult.getTotalInterestNoBuff());

            this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Writes the fund account's accountingNo and balance after the credit the result computed.
     */
    @Override
    public void addResearchFund(AddResearchFundResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("transactionManager.researchFundAccount.accountingNo", result.getAccountingNo())
                    .set("transactionManager.researchFundAccount.balance", result.getBalance());

            this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Writes several slots in one update, with each bean setting the level and interest at
     * bean.index. An empty list sends no update at all. The total interest is not written here.
     */
    @Override
    public void freeWeaponAfterCompleteOrder(FreeWeaponCompleteOrderResult result) {
        if (result.isSuccess() && !result.getSlotInfoBeans().isEmpty()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update();
            // If two beans share an index, the later set on the same path replaces the earlier one
            // within the single $set.
            for (FreeWeaponCompleteOrderResult.SlotInfoBean bean : result.getSlotInfoBeans()) {
                update.set("compositePanel.slots." + bean.index, bean.level).set("interestManager.interests." + bean.index, bean.interest);
            }
            this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * The slot and interest fields are common to both currencies. The branch below picks which
     * account and which per-level counters change.
     */
    @Override
    public void purchaseCommodityWeapon(PurchaseCommodityWeaponResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update();

            update.set("compositePanel.slots." + result.getSlotIndex(), result.getSlotLevel())
                    .set("interestManager.startTimeForHarvest", result.getStartTimeForHarvest())
                    .set("interestManager.interests." + result.getSlotIndex(), result.getInterest())
                    .set("interestManager.totalInterest", result.getTotalInterestNoBuff())
                    .set("interestManager.todayInterestActionLeft", result.getTodayInterestActionLeft());

            // Counters are keyed by the bought slot level. For example, buying level 7 with
            // crystals sets crystalTransactionManager.levelBoughtCount.7 and levelNextBuyPrice.7.
            // getAccountingNo and getBalance belong to whichever account paid, and if neither flag
            // is set, only the common fields are written.
            if (result.isCrystalPurchase()) {
                update.set("crystalTransactionManager.crystalAccount.accountingNo", result.getAccountingNo())
                        .set("crystalTransactionManager.crystalAccount.balance", result.getBalance())
                        .set("crystalTransactionManager.levelBoughtCount." + result.getSlotLevel(), result.getBuyCount())
                        .set("crystalTransactionManager.levelNextBuyPrice." + result.getSlotLevel(), result.getNextBuyPrice());
            } else if (result.isFundPurchase()) {
                update.set("transactionManager.researchFundAccount.accountingNo", result.getAccountingNo())
                        .set("transactionManager.researchFundAccount.balance", result.getBalance())
                        .set("transactionManager.levelBoughtCount." + result.getSlotLevel(), result.getBuyCount())
                        .set("transactionManager.levelNextBuyPrice." + result.getSlotLevel(), result.getNextBuyPrice());
            }

            this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * No account is written here, only the slot level, its interest, the total interest and the
     * daily interest actions left. The global id is converted through IdUtils.memberId.
     */
    @Override
    public void takeFreeCommodityWeaponAfterCompleteOrder(TakeFreeCommodityWeaponResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(IdUtils.memberId(Long.valueOf(result.getGlobalId()))));
            Update update = new Update();

            update.set("compositePanel.slots." + result.getSlotIndex(), result.getwLevel())
                    .set("interestManager.interests." + result.getSlotIndex(), result.getLevelInterest())
                    .set("interestManager.totalInterest", result.getTotalInterestNoBuff())
                    .set("interestManager.todayInterestActionLeft", result.getTodayInterestActionLeft());

            this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Writes the crystal account's accountingNo and balance as computed by the result.
     */
    @Override
    public void addCrystal(AddCrystalResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("crystalTransactionManager.crystalAccount.accountingNo", result.getAccountingNo())
                    .set("crystalTransactionManager.crystalAccount.balance", result.getBalance());

            this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Writes the fund account after the offline credit and sets startTimeForHarvest to the time
     * the result carries.
     */
    @Override
    public void takeOfflineFund(TakeOfflineFundResult result) {
        if (result.isSuccess()) {
            Query query = new Query().addCriteria(Criteria.where("_id").is(result.getMemberId()));
            Update update = new Update().set("transactionManager.researchFundAccount.accountingNo", result.getAccountingNo())
                    .set("transactionManager.researchFundAccount.balance", result.getBalance())
                    .set("interestManager.startTimeForHarvest", result.getStartTimeForHarvest());

            this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
        }
    }

    /**
     * Takes the entity rather than a result and has no success check, so the entity's current buff
     * is always written for that member.
     */
    @Override
    public void setInterestRateBuff(WeaponWorkshop weaponWorkshop) {
        Query query = new Query().addCriteria(Criteria.where("_id").is(weaponWorkshop.getMemberId()));
        Update update = new Update().set("interestManager.interestRateBuff", weaponWorkshop.getInterestRateBuff());
        this.mongoTemplate.updateFirst(query, update, WeaponWorkshopDTO.class);
    }

}
