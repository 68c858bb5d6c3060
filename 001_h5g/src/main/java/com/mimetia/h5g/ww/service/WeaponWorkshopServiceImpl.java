/*
 * Runs the player-facing weapon workshop actions for one member at a time: it loads the member's
 * WeaponWorkshop aggregate, calls the matching operation on it, then reads the changed balances,
 * interest and slot data back into a result object. Most calls take a globalId and turn it into
 * the repository key with IdUtils.memberId; the rest take the memberId directly. Alongside the
 * workshop each member has a Rewards record, a FreeWeaponBox, a WorkshopStore and several
 * incentive opportunity factories. These are created in checkAndCreateOrUpdateWorkshop, or lazily
 * when first needed, and each factory is written back with put after getOpportunity. The two-step
 * flows come in pairs: an opportunity call previews an incentive, and a matching
 * AfterCompleteOrder call applies it once the order is done.
 */
package com.mimetia.h5g.ww.service;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ww.aggr.CommodityWeaponsPriceInfo;
import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.aggr.FreeCommodityWeaponOpportunity;
import com.mimetia.h5g.ww.aggr.FreeWeaponBox;
import com.mimetia.h5g.ww.aggr.FreeWeaponIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.FreeWeaponIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.aggr.FundIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.FundIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.aggr.NewWeaponIncentive;
import com.mimetia.h5g.ww.aggr.NewWeaponIncentiveFactory;
import com.mimetia.h5g.ww.aggr.OfflineIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.OfflineIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.aggr.RewardState;
import com.mimetia.h5g.ww.aggr.Rewards;
import com.mimetia.h5g.ww.aggr.SpeedupIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.SpeedupIncentiveOpportunityFactory;
import com.mimetia.h5g.ww.aggr.WeaponWorkshop;
import com.mimetia.h5g.ww.aggr.WorkshopStore;
import com.mimetia.h5g.ww.aggr.result.AddCrystalResult;
import com.mimetia.h5g.ww.aggr.result.AddResearchFundResult;
import com.mimetia.h5g.ww.aggr.result.AllCommodityWeaponsResult;
import com.mimetia.h5g.ww.aggr.result.BuyWeaponResult;
import com.mimetia.h5g.ww.aggr.result.CheckAndCreateOrUpdateWorkshopResult;
import com.mimetia.h5g.ww.aggr.result.ComposeWeaponResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponCompleteOrderResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponOpportunityResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponReadyResult;
import com.mimetia.h5g.ww.aggr.result.GenerateInterestForTodayResult;
import com.mimetia.h5g.ww.aggr.result.HarvestInterestResult;
import com.mimetia.h5g.ww.aggr.result.PrePutWeaponResult;
import com.mimetia.h5g.ww.aggr.result.PurchaseCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.RemoveWorkshopResult;
import com.mimetia.h5g.ww.aggr.result.SellWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SetLowestBuyLevelReductionResult;
import com.mimetia.h5g.ww.aggr.result.SetResearchFundResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopBuyLevelReductionResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopLevelResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopRepeatBuyRatioResult;
import com.mimetia.h5g.ww.aggr.result.SpeedupInterestResult;
import com.mimetia.h5g.ww.aggr.result.TakeFreeCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.TakeOfflineFundResult;
import com.mimetia.h5g.ww.aggr.result.TakeRewardResult;
import com.mimetia.h5g.ww.aggr.result.UpdateSlotLevelResult;
import com.mimetia.h5g.ww.aggr.result.WorkshopBuyResult;
import com.mimetia.h5g.ww.aggr.result.WorkshopComposeOrMoveResult;
import com.mimetia.h5g.ww.aggr.result.WorkshopPurchaseCommodityResult;
import com.mimetia.h5g.ww.repo.ComposeIncentiveOpportunityFactoryRepository;
import com.mimetia.h5g.ww.repo.FreeWeaponBoxRepository;
import com.mimetia.h5g.ww.repo.FreeWeaponIncentiveOpportunityFactoryRepository;
import com.mimetia.h5g.ww.repo.FundIncentiveOpportunityFactoryRepository;
import com.mimetia.h5g.ww.repo.LevelWeaponBeanRepository;
import com.mimetia.h5g.ww.repo.NewWeaponIncentiveFactoryRepository;
import com.mimetia.h5g.ww.repo.OfflineIncentiveOpportunityFactoryRepository;
import com.mimetia.h5g.ww.repo.RewardsRepository;
import com.mimetia.h5g.ww.repo.SpeedupIncentiveOpportunityFactoryRepository;
import com.mimetia.h5g.ww.repo.WeaponWorkshopRepository;
import com.mimetia.h5g.ww.repo.WorkshopStoreRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-request state; every piece of member data lives in the injected repositories, so
 * all state is shared through them rather than through fields.
 */
public class WeaponWorkshopServiceImpl implements WeaponWorkshopService {
	private static final Logger LOG = LoggerFactory.getLogger(WeaponWorkshopServiceImpl.class);

	private WeaponWorkshopRepository weaponWorkshopRepository;
	private RewardsRepository rewardsRepository;
	private FreeWeaponBoxRepository freeWeaponBoxRepository;
	private ComposeIncentiveOpportunityFactoryRepository composeIncentiveOpportunityFactoryRepository;
	private FundIncentiveOpportunityFactoryRepository fundIncentiveOpportunityFactoryRepository;
	private SpeedupIncentiveOpportunityFactoryRepository speedupIncentiveOpportunityFactoryRepository;
	private FreeWeaponIncentiveOpportunityFactoryRepository freeWeaponIncentiveOpportunityFactoryRepository;
	private OfflineIncentiveOpportunityFactoryRepository offlineIncentiveOpportunityFactoryRepository;
	private WorkshopStoreRepository workshopStoreRepository;
	private NewWeaponIncentiveFactoryRepository newWeaponIncentiveFactoryRepository;
	private LevelWeaponBeanRepository levelWeaponBeanRepository;

	/**
	 * 7,200,000 ms is two hours: the offline incentive is offered only when the member has been
	 * away at least this long.
	 */
	private static final long OFFLINE_FUND_INCENTIVE_TIME_LIMIT = 7200000;
	/**
	 * 28,800,000 ms is eight hours: offline interest is counted only up to this long after logout.
	 */
	private static final long OFFLINE_INTEREST_TIME_LIMIT = 28800000;
	

	/**
	 * Wires all eleven repositories through the constructor; nothing here checks them, so every
	 * one must be supplied for the methods that use it.
	 */
	public WeaponWorkshopServiceImpl(WeaponWorkshopRepository weaponWorkshopRepository,
			RewardsRepository rewardsRepository, FreeWeaponBoxRepository freeWeaponBoxRepository,
			ComposeIncentiveOpportunityFactoryRepository composeIncentiveOpportunityFactoryRepository,
			FundIncentiveOpportunityFactoryRepository fundIncentiveOpportunityFactoryRepository,
			SpeedupIncentiveOpportunityFactoryRepository speedupIncentiveOpportunityFactoryRepository,
			FreeWeaponIncentiveOpportunityFactoryRepository freeWeaponIncentiveOpportunityFactoryRepository,
			OfflineIncentiveOpportunityFactoryRepository offlineIncentiveOpportunityFactoryRepository,
			WorkshopStoreRepository workshopStoreRepository,
			NewWeaponIncentiveFactoryRepository newWeaponIncentiveFactoryRepository,
			LevelWeaponBeanRepository levelWeaponBeanRepository) {
		this.weaponWorkshopRepository = weaponWorkshopRepository;
		this.rewardsRepository = rewardsRepository;
		this.freeWeaponBoxRepository = freeWeaponBoxRepository;
		this.composeIncentiveOpportunityFactoryRepository = composeIncentiveOpportunityFactoryRepository;
		this.fundIncentiveOpportunityFactoryRepository = fundIncentiveOpportunityFactoryRepository;
		this.speedupIncentiveOpportunityFactoryRepository = speedupIncentiveOpportunityFactoryRepository;
		this.freeWeaponIncentiveOpportunityFactoryRepository = freeWeaponIncentiveOpportunityFactoryRepository;
		this.offlineIncentiveOpportunityFactoryRepository = offlineIncentiveOpportunityFactoryRepository;
		this.workshopStoreRepository = workshopStoreRepository;
		this.newWeaponIncentiveFactoryRepository = newWeaponIncentiveFactoryRepository;
		this.levelWeaponBeanRepository = levelWeaponBeanRepository;
	}

	/**
	 * Has two paths. For a new member it builds the workshop, gives a starter weapon, and stores
	 * fresh Rewards, FreeWeaponBox and WorkshopStore records, returning a full snapshot. For an
	 * existing member it changes no workshop settings and only fills in whichever companion
	 * records are missing. rewardLevels is expected in ascending order, because the unlock loop on
	 * the existing-member path stops at the first level above the workshop level.
	 */
	@Override
	public CheckAndCreateOrUpdateWorkshopResult checkAndCreateOrUpdateWorkshop(Long memberId, int highestLevel,
			int slotsSize, Map<Integer, String> levelPrice, double repeatBuyRatio, int buyLevelReduction,
			int lowestBuyLevelReduction, String researchFund, Map<Integer, Long> levelInterest,
			Map<Integer, Integer> levelDailyInterestActionCount, long currentTime, List<Integer> rewardLevels, Map<Integer, Long> levelCrystalPrice) {
		// The workshop's presence alone picks the path, so after removeWorkshop this branch runs
		// again and puts brand-new Rewards, box and store records over any that remain.
		if (!weaponWorkshopRepository.containsEntity(memberId)) {
			WeaponWorkshop weaponWorkshop = new WeaponWorkshop(memberId, highestLevel, slotsSize, levelPrice,
					repeatBuyRatio, buyLevelReduction, lowestBuyLevelReduction, researchFund, levelInterest,
					levelDailyInterestActionCount, currentTime, levelCrystalPrice);

			// 建造成功礼物，建立初始武器
			int giveIndex = 1;// 第几个位置，暂时写死
			int giveLevel = 1;// 几级武器，暂时写死
			// The gift is placed before updateNextBuy and before any snapshot values are read, so
			// the returned interest for slot 1 and the totals already include it.
			weaponWorkshop.putWeapon(giveIndex, giveLevel, currentTime);

			// 兵工廠等級開放，更新下一個准备購買的武器
			weaponWorkshop.updateNextBuy();
			// These reads come after updateNextBuy, so the next purchase level and price reflect
			// the workshop level that was just opened.
			int nextBuyLevel = weaponWorkshop.getNextBuyLevel();
			String nextBuyPrice = weaponWorkshop.getNextBuyPrice();

			long dayOfToday = weaponWorkshop.getDayOfToday();
			int level = weaponWorkshop.getLevel();// 兵工厂最高等级
			long startTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
			long interest = weaponWorkshop.getInterest(giveIndex);
			long totalInterest = weaponWorkshop.getTotalInterest();
			long totalInterestNoBuff = weaponWorkshop.getTotalInterestNoBuff();
			int todayInterestActionLeft = weaponWorkshop.getTodayInterestActionLeft();
			// 存储
			weaponWorkshopRepository.put(weaponWorkshop);

			// 初始rewards信息，全部为locked
			Map<Integer, RewardState> levelRewardStates = new HashMap<>();
			// Each reward level becomes a map key, so duplicates in rewardLevels collapse into one
			// locked entry.
			for (int rewardLevel : rewardLevels) {
				levelRewardStates.put(rewardLevel, RewardState.locked);
			}
			Rewards wwRewards = new Rewards(memberId, levelRewardStates);
			rewardsRepository.put(wwRewards);

			// 初始化 免费card
			FreeWeaponBox freeWeaponBox = new FreeWeaponBox(memberId);
			freeWeaponBoxRepository.put(freeWeaponBox);

			// 初始商店
			WorkshopStore workshopStore = new WorkshopStore(memberId);
			workshopStoreRepository.put(workshopStore);

			// highestLevel is echoed from the argument, while level is read back from the built
			// workshop; both are sent to the client.
			return CheckAndCreateOrUpdateWorkshopResult.successByCreate(memberId, researchFund, nextBuyLevel,
					nextBuyPrice, dayOfToday, highestLevel, slotsSize, levelPrice, repeatBuyRatio, buyLevelReduction,
					lowestBuyLevelReduction, levelInterest, levelDailyInterestActionCount, giveIndex, giveLevel, level,
					startTimeForHarvest, interest, totalInterest, totalInterestNoBuff, todayInterestActionLeft,
					wwRewards.getLevelRewardStates());
		} else {
			// This plain result carries reward states only if byUpdateRewards is called below,
			// which happens only when a Rewards record had to be created.
			CheckAndCreateOrUpdateWorkshopResult result = CheckAndCreateOrUpdateWorkshopResult.success(memberId);

			if (!rewardsRepository.containsEntity(memberId)) {

				// 初始rewards信息
				Map<Integer, RewardState> levelRewardStates = new HashMap<>();
				for (int rewardLevel : rewardLevels) {
					levelRewardStates.put(rewardLevel, RewardState.locked);
				}
				Rewards wwRewards = new Rewards(memberId, levelRewardStates);
				rewardsRepository.put(wwRewards);

				// 检查现有的兵工厂等级，把没有解锁的level解锁掉
				WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
				// Unlocks every reward level up to the current workshop level and stops at the
				// first higher one. For example, with levels [1, 3, 5] and workshop level 4,
				// levels 1 and 3 are unlocked and the loop breaks at 5.
				for (int rewardLevel : rewardLevels) {
					if (rewardLevel <= weaponWorkshop.getLevel()) {
						wwRewards.unlock(rewardLevel);
					} else {
						break;
					}
				}

				result.byUpdateRewards(wwRewards.getLevelRewardStates());
			}
			// A missing box or store is created empty; existing ones are left untouched.
			if(!freeWeaponBoxRepository.containsEntity(memberId)) {
				// 免费card
				FreeWeaponBox freeWeaponBox = new FreeWeaponBox(memberId);
				freeWeaponBoxRepository.put(freeWeaponBox);
			}
			if(!workshopStoreRepository.containsEntity(memberId)) {
				// 初始商店
				WorkshopStore workshopStore = new WorkshopStore(memberId);
				workshopStoreRepository.put(workshopStore);
			}

			return result;
		}
	}

	/**
	 * Delegates the purchase to the workshop, which reports success, fund shortage or a full
	 * panel. On a fund shortage it may attach a fund incentive; on success it returns the slot
	 * filled, the counts and the new next-buy price. The workshop must already exist for this
	 * member.
	 */
	@Override
	public BuyWeaponResult buyWeapon(Long globalId, long currentTime) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(IdUtils.memberId(globalId));
		WorkshopBuyResult workshopBuyResult = weaponWorkshop.buyWeapon(currentTime);
		if (!workshopBuyResult.isSuccess()) {
			// Any failure other than a fund shortage is reported as a full panel.
			if (workshopBuyResult.isFundNotEnough()) {
				// 资金不足，给推荐激励购买
				FundIncentiveOpportunityFactory fundIncentiveOpportunityFactory = fundIncentiveOpportunityFactoryRepository
						.findById(IdUtils.memberId(globalId));
				// The fund incentive factory is created on first need with the current time as its
				// start.
				if (null == fundIncentiveOpportunityFactory) {
					fundIncentiveOpportunityFactory = new FundIncentiveOpportunityFactory(IdUtils.memberId(globalId),
							currentTime);
				}
				FundIncentiveOpportunity fundIncentiveOpportunity = null;
				// The suggested incentive amount is the next-buy price for the level four below
				// the workshop level. For example, at level 10 the price for level 6 is offered;
				// at level 4 or lower no opportunity is made and the factory is not stored.
				int level = weaponWorkshop.getLevel() - 4;
				if (level > 0) {
					String amount = weaponWorkshop.getFundLevelNextBuyPriceByLevel(level);
					fundIncentiveOpportunity = fundIncentiveOpportunityFactory.getOpportunity(currentTime, amount);
					fundIncentiveOpportunityFactoryRepository.put(fundIncentiveOpportunityFactory);
				}
				long startTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
				long accountingNo = weaponWorkshop.getFundAccountingNo();
				String balance = weaponWorkshop.getFundBalance();
				// addedResearchFundAmount is returned even though the purchase failed, since the
				// workshop call may have credited fund as a side effect.
				return BuyWeaponResult.unsuccessByFundNotEnough(globalId, startTimeForHarvest, accountingNo, balance,
						fundIncentiveOpportunity, weaponWorkshop.getLevel(),
						workshopBuyResult.getAddedResearchFundAmount());
			} else {
				return BuyWeaponResult.unsuccessByPanelFull();
			}
		}
		// Everything below is read after the purchase, so level, balance, interest totals and
		// remaining daily actions all describe the post-purchase state.
		int level = weaponWorkshop.getLevel();
		long startTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();
		int boughtIndex = workshopBuyResult.getSlotIndex();
		int boughtLevel = workshopBuyResult.getBoughtLevel();
		int levelBoughtCount = weaponWorkshop.getLevelBoughtCount(boughtLevel);
		int nextBuyLevel = weaponWorkshop.getNextBuyLevel();
		// The next price comes from the buy result while the next level comes from the workshop
		// itself.
		String nextBuyPrice = workshopBuyResult.getNextBuyPrice();
		long interest = weaponWorkshop.getInterest(boughtIndex);
		long totalInterest = weaponWorkshop.getTotalInterest();
		long totalInterestNoBuff = weaponWorkshop.getTotalInterestNoBuff();
		int todayInterestActionLeft = weaponWorkshop.getTodayInterestActionLeft();
		return BuyWeaponResult.success(globalId, level, startTimeForHarvest, accountingNo, balance, boughtIndex,
				boughtLevel, levelBoughtCount, nextBuyLevel, nextBuyPrice, interest, totalInterest, totalInterestNoBuff,
				todayInterestActionLeft, workshopBuyResult.getAddedResearchFundAmount());
	}

	/**
	 * Drags the weapon in fromSlotIndex onto toSlotIndex. The workshop decides whether this is a
	 * move into an empty slot, an exchange of two different weapons, or a merge of two same-level
	 * weapons. Only a merge can unlock a reward, grant a new-weapon incentive with crystals,
	 * refill the source slot from the free weapon box and offer a compose incentive.
	 */
	@Override
	public ComposeWeaponResult composeWeapon(Long globalId, int fromSlotIndex, int toSlotIndex, long currentTime) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(IdUtils.memberId(globalId));
		WorkshopComposeOrMoveResult workshopComposeResult = weaponWorkshop.composeOrMove(fromSlotIndex, toSlotIndex,
				currentTime);
		// Failure is split by whether the merge was refused because the weapon is already at the
		// highest level.
		if (!workshopComposeResult.isSuccess()) {
			if (!workshopComposeResult.isHighestLevel()) {
				return ComposeWeaponResult.unsuccess(workshopComposeResult.getAddedResearchFundAmount());
			} else {
				return ComposeWeaponResult.unsuccessByHighestLevel(workshopComposeResult.getAddedResearchFundAmount());
			}
		}

		// After a move the source slot is empty, so only the target slot's interest and level are
		// reported.
		if (workshopComposeResult.isMove()) {
			long afterToInterest = weaponWorkshop.getInterest(toSlotIndex);
			int afterToLevel = weaponWorkshop.getSlotLevel(toSlotIndex);
			long afterTotalInterest = weaponWorkshop.getTotalInterest();
			long afterTotalInterestNoBuff = weaponWorkshop.getTotalInterestNoBuff();
			long afterStartTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
			long afterAccountingNo = weaponWorkshop.getFundAccountingNo();
			String afterBalance = weaponWorkshop.getFundBalance();
			return ComposeWeaponResult.successByMove(globalId, fromSlotIndex, toSlotIndex, afterToInterest, afterToLevel,
					afterTotalInterest, afterTotalInterestNoBuff, afterStartTimeForHarvest, afterAccountingNo,
					afterBalance, workshopComposeResult.getAddedResearchFundAmount());
		} // 非合成的两个位置的交换
		else if (workshopComposeResult.isExchange()) {
			long afterFromInterest = weaponWorkshop.getInterest(fromSlotIndex);
			long afterToInterest = weaponWorkshop.getInterest(toSlotIndex);
			int afterFromLevel = weaponWorkshop.getSlotLevel(fromSlotIndex);
			int afterToLevel = weaponWorkshop.getSlotLevel(toSlotIndex);
			long afterTotalInterest = weaponWorkshop.getTotalInterest();
			long afterTotalInterestNoBuff = weaponWorkshop.getTotalInterestNoBuff();
			long afterStartTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
			long afterAccountingNo = weaponWorkshop.getFundAccountingNo();
			String afterBalance = weaponWorkshop.getFundBalance();
			return ComposeWeaponResult.successByExchange(globalId, fromSlotIndex, toSlotIndex, afterFromInterest,
					afterToInterest, afterFromLevel, afterToLevel, afterTotalInterest, afterTotalInterestNoBuff,
					afterStartTimeForHarvest, afterAccountingNo, afterBalance,
					workshopComposeResult.getAddedResearchFundAmount());
		} // 同级合成
		else {
			// 新等级首次合成激励
			boolean unlockReward = false;
			NewWeaponIncentive newWeaponIncentive = null;
			// Runs only when the merge produced a level the workshop had not reached before. By
			// this point weaponWorkshop.getLevel() already returns that new level, and the reward
			// unlock and the weapon id both use it.
			if (workshopComposeResult.isNewLevelByCompose()) {
				// 奖励标签 新等级奖励解锁
				Rewards wwRewards = rewardsRepository.findById(IdUtils.memberId(globalId));
				// The Rewards record is expected to exist here; checkAndCreateOrUpdateWorkshop
				// guarantees that for members it has processed.
				unlockReward = wwRewards.unlock(weaponWorkshop.getLevel());
				// 武器激励
				NewWeaponIncentiveFactory newWeaponIncentiveFactory = newWeaponIncentiveFactoryRepository
						.findById(IdUtils.memberId(globalId));
				if (newWeaponIncentiveFactory == null) {
					// A new factory is created with the weapon id for the new level, and an
					// existing one has its id switched, so the incentive always points at the
					// weapon of the current highest level.
					newWeaponIncentiveFactory = new NewWeaponIncentiveFactory(IdUtils.memberId(globalId),
							levelWeaponBeanRepository.findByLevel(weaponWorkshop.getLevel()).getWid());
				} else {
					newWeaponIncentiveFactory.setWid(
							levelWeaponBeanRepository.findByLevel(weaponWorkshop.getLevel()).getWid());
				}
				// The factory receives the merged slot's level and the workshop's crystal price
				// table, and may return null when it grants nothing.
				newWeaponIncentive = newWeaponIncentiveFactory.getOpportunity(weaponWorkshop.getSlotLevel(toSlotIndex),
						weaponWorkshop.getCrystalLevelPrice());
				newWeaponIncentiveFactoryRepository.put(newWeaponIncentiveFactory);
				// 加晶币
				if (null != newWeaponIncentive) {
					// Crystals are added before the crystal accounting number and balance are read
					// below, so the returned balance already includes this grant.
					weaponWorkshop.addCrystal(newWeaponIncentive.getCrystal());
				}

			}

			// 2合1，如果radio是1， fromSlot可能就没有武器了
			// 给一个免费的大炮到from槽
			long afterFromInterest = 0L;
			// Without a box, or with an empty one, these stay at 0, 0 and null, and the source
			// slot stays empty in the result.
			long freeWeaponListEmptyTime = 0L;
			List<Integer> freeWeaponLevels = null;
			FreeWeaponBox freeWeaponBox = freeWeaponBoxRepository.findById(IdUtils.memberId(globalId));
			if (null != freeWeaponBox) {
				// tryRemoveOne returning 0 is treated as "no free weapon"; any other value is a
				// level placed into the slot the merge just emptied.
				int freeWeaponLevel = freeWeaponBox.tryRemoveOne();
				if (0 != freeWeaponLevel) {
					weaponWorkshop.putWeapon(fromSlotIndex, freeWeaponLevel, currentTime);
					afterFromInterest = weaponWorkshop.getInterest(fromSlotIndex);
				}
				freeWeaponListEmptyTime = freeWeaponBox.getFreeWeaponListEmptyTime();
				freeWeaponLevels = freeWeaponBox.getFreeWeaponLevels();
			}
			long afterToInterest = weaponWorkshop.getInterest(toSlotIndex); // 一定有
			int composedLevel = weaponWorkshop.getSlotLevel(toSlotIndex);
			// Read after the refill, so the source slot's level is the free weapon's level when
			// one was placed.
			int afterFromLevel = weaponWorkshop.getSlotLevel(fromSlotIndex);
			long afterTotalInterest = weaponWorkshop.getTotalInterest();
			long afterTotalInterestNoBuff = weaponWorkshop.getTotalInterestNoBuff();
			long afterStartTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
			long afterAccountingNo = weaponWorkshop.getFundAccountingNo();
			String afterBalance = weaponWorkshop.getFundBalance();
			int level = weaponWorkshop.getLevel();
			int todayInterestActionLeft = weaponWorkshop.getTodayInterestActionLeft();

			long crystalAccountingNo = weaponWorkshop.getCrystalAccountingNo();
			long crystalBalance = weaponWorkshop.getCrystalBalance();

			// 推荐激励返回，有可能没有
			ComposeIncentiveOpportunityFactory incentiveOpportunityFactory = composeIncentiveOpportunityFactoryRepository
					.findById(IdUtils.memberId(globalId));
			// Created lazily with the current time. It is stored even when getOpportunity returns
			// null, so the factory's internal counters persist.
			if (incentiveOpportunityFactory == null) {
				incentiveOpportunityFactory = new ComposeIncentiveOpportunityFactory(IdUtils.memberId(globalId),
						currentTime);
			}
			ComposeIncentiveOpportunity inceOpp = incentiveOpportunityFactory.getOpportunity(currentTime, level,
					composedLevel);
			composeIncentiveOpportunityFactoryRepository.put(incentiveOpportunityFactory);

			return ComposeWeaponResult.successByCompose(globalId, fromSlotIndex, toSlotIndex, afterFromInterest,
					afterToInterest, composedLevel, afterTotalInterest, afterTotalInterestNoBuff,
					afterStartTimeForHarvest, afterAccountingNo, afterBalance, level, todayInterestActionLeft,
					workshopComposeResult.isNewLevelByCompose(), unlockReward, inceOpp, afterFromLevel,
					freeWeaponListEmptyTime, freeWeaponLevels, newWeaponIncentive, crystalAccountingNo, crystalBalance,
					workshopComposeResult.getAddedResearchFundAmount());
		}
	}

	/**
	 * Sells the weapon in a slot, then tries to refill that slot with a free weapon from the box.
	 * The two strings in the sell pair are passed through to the result unchanged. The workshop
	 * must already exist.
	 */
	@Override
	public SellWeaponResult sellWeapon(Long memberId, int slotIndex, long currentTime) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		Pair<String, String> sellResult = weaponWorkshop.sellWeapon(slotIndex, currentTime);
		// These totals and the fund balance are read before the refill below, so they leave out
		// the interest of any free weapon put into the sold slot; afterSellInterest reports that
		// interest separately.
		long totalInterest = weaponWorkshop.getTotalInterest();
		long totalInterestNoBuff = weaponWorkshop.getTotalInterestNoBuff();
		long startTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();

		// 卖出后的空槽补发一个免费武器
		long afterSellInterest = 0L;
		long freeWeaponListEmptyTime = 0L;
		List<Integer> freeWeaponLevels = null;
		FreeWeaponBox freeWeaponBox = freeWeaponBoxRepository.findById(memberId);
		if (null != freeWeaponBox) {
			// A returned level of 0 means nothing was taken, and the slot is left empty.
			int freeWeaponLevel = freeWeaponBox.tryRemoveOne();
			if (0 != freeWeaponLevel) {
				weaponWorkshop.putWeapon(slotIndex, freeWeaponLevel, currentTime);
				afterSellInterest = weaponWorkshop.getInterest(slotIndex);
			}
			freeWeaponListEmptyTime = freeWeaponBox.getFreeWeaponListEmptyTime();
			freeWeaponLevels = freeWeaponBox.getFreeWeaponLevels();
		}

		// Read after the refill attempt, so this is the free weapon's level if one was placed.
		int slotIndexLevel = weaponWorkshop.getSlotLevel(slotIndex);

		return SellWeaponResult.success(memberId, slotIndex, totalInterest, totalInterestNoBuff, startTimeForHarvest,
				accountingNo, balance, sellResult.getLeft(), slotIndexLevel, afterSellInterest, freeWeaponListEmptyTime,
				freeWeaponLevels, sellResult.getRight());
	}

	/**
	 * Lets the workshop start today's interest cycle; when it refuses, for example because today
	 * was already generated, no state is returned.
	 */
	@Override
	public GenerateInterestForTodayResult generateInterestForToday(Long memberId, long currentTime) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		boolean success = weaponWorkshop.generateInterestForToday(currentTime);
		if (!success) {
			return GenerateInterestForTodayResult.unsuccess();
		}
		long dayOfToday = weaponWorkshop.getDayOfToday();
		int todayInterestActionLeft = weaponWorkshop.getTodayInterestActionLeft();
		long startTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();
		return GenerateInterestForTodayResult.success(memberId, dayOfToday, todayInterestActionLeft, startTimeForHarvest,
				accountingNo, balance);
	}

	/**
	 * The Boolean in the pair is success; the string is passed through in the result. On failure
	 * nothing else is reported.
	 */
	@Override
	public HarvestInterestResult harvestInterest(Long globalId, long harvestTime) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(IdUtils.memberId(globalId));
		Pair<Boolean, String> result = weaponWorkshop.harvestInterest(harvestTime);
		if (!result.getLeft()) {
			return HarvestInterestResult.unsuccess();
		}
		long startTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();
		return HarvestInterestResult.success(globalId, startTimeForHarvest, accountingNo, balance, result.getRight());
	}

	/**
	 * Credits interest earned while the member was away. It counts at most eight hours after
	 * logout and may replace the direct credit with an offline incentive. The clock is read here
	 * rather than taken as a parameter, so callers supply only the logout time.
	 */
	@Override
	public HarvestInterestResult harvestOfflineInterest(Long globalId, long logoutTime) {
		long currentTime = System.currentTimeMillis();
		long harvestTime = 0L;
		
		// This caps the harvest end. Logout at T with now at T+3h gives harvestTime = now; with
		// now at T+10h it gives T+8h. A logoutTime in the future also gives now.
		if(currentTime - logoutTime < OFFLINE_INTEREST_TIME_LIMIT) {
			harvestTime = currentTime;
		}else {
			harvestTime = logoutTime + OFFLINE_INTEREST_TIME_LIMIT;
		}
		
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(IdUtils.memberId(globalId));
		//只是处理最后时间点，需要计算离线钱
		long harvested = weaponWorkshop.preHarvestInterest(harvestTime,currentTime);
		

		// currentTime is logged under newStartTimeForHarvest, and the value read after
		// preHarvestInterest under startTimeForHarvest.
		LOG.info("[preHarvestInterest] globalId:{} memberId: {}, harvestTime: {}, logoutTime: {}, newStartTimeForHarvest: {}, startTimeForHarvest: {}, harvested: {}",
				globalId, IdUtils.memberId(globalId), harvestTime, logoutTime, currentTime, 
				weaponWorkshop.getStartTimeForHarvest(), harvested);

		// Nothing earned means no incentive and no credit.
		if (0L == harvested)
			return HarvestInterestResult.unsuccess();

		OfflineIncentiveOpportunity offlineIncentiveOpportunity = null;
		// Only an absence of two hours or more, for example logout at T with now at T+2h, asks the
		// offline factory for an opportunity sized by the harvested amount. The factory keeps that
		// amount for takeOfflineFund or addFundAfterCompleteOfflineOrder.
		if (currentTime - logoutTime >= OFFLINE_FUND_INCENTIVE_TIME_LIMIT) {
			OfflineIncentiveOpportunityFactory offlineIncentiveOpportunityFactory = offlineIncentiveOpportunityFactoryRepository
				.findById(IdUtils.memberId(globalId));
			if (null == offlineIncentiveOpportunityFactory)
				offlineIncentiveOpportunityFactory = new OfflineIncentiveOpportunityFactory(IdUtils.memberId(globalId));
			offlineIncentiveOpportunity = offlineIncentiveOpportunityFactory.getOpportunity(harvested);
			offlineIncentiveOpportunityFactoryRepository.put(offlineIncentiveOpportunityFactory);
		}

		String addedResearchFundAmount = null;
		// The harvested amount is credited now only when no incentive was issued; otherwise
		// crediting is left to the offline-fund methods, so the same amount is not added twice.
		if(null == offlineIncentiveOpportunity)
			addedResearchFundAmount = weaponWorkshop.addResearchFund(String.valueOf(harvested));

		long startTimeForHarvest = weaponWorkshop.getStartTimeForHarvest();
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();
		return HarvestInterestResult.success(globalId, startTimeForHarvest, accountingNo, balance,
			offlineIncentiveOpportunity, addedResearchFundAmount);
	}

	/**
	 * Overwrites the research fund with the given string instead of adding to it, and returns the
	 * new accounting number and balance.
	 */
	@Override
	public SetResearchFundResult setResearchFund(Long memberId, String fund) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return SetResearchFundResult.unsuccess();
		}
		weaponWorkshop.setResearchFund(fund);
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();
		return SetResearchFundResult.success(memberId, accountingNo, balance);
	}
	
	/**
	 * Overwrites the crystal amount, parsed inside the workshop from the string, and returns the
	 * crystal accounting number and balance.
	 */
	@Override
	public AddCrystalResult setCrystal(Long memberId, String crystal) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return AddCrystalResult.unSuccess();
		}
		weaponWorkshop.setCrystal(crystal);
		long accountingNo = weaponWorkshop.getCrystalAccountingNo();
		long balance = weaponWorkshop.getCrystalBalance();
		return AddCrystalResult.success(memberId, accountingNo,balance);
	}

	/**
	 * Forces the workshop level, then unlocks the reward for that level. A Rewards record must
	 * exist, and it is stored again after unlocking.
	 */
	@Override
	public SetWorkshopLevelResult setWorkshopLevel(Long memberId, int level) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return SetWorkshopLevelResult.unsuccess();
		}
		weaponWorkshop.setLevel(level);
		Rewards wwRewards = rewardsRepository.findById(memberId);
		boolean unlockReward = wwRewards.unlock(weaponWorkshop.getLevel());
		rewardsRepository.put(wwRewards);
		return SetWorkshopLevelResult.success(memberId, level, unlockReward);
	}

	/**
	 * Only changes the buy level reduction value; no next-buy recalculation happens in this
	 * method.
	 */
	@Override
	public SetWorkshopBuyLevelReductionResult setWorkshopBuyLevelReduction(Long memberId, int buyLevelReduction) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return SetWorkshopBuyLevelReductionResult.unsuccess();
		}
		weaponWorkshop.setBuyLevelReduction(buyLevelReduction);
		return SetWorkshopBuyLevelReductionResult.success(memberId, buyLevelReduction);
	}

	/**
	 * Deletes only the workshop. Rewards, box, store and factories stay, and the next
	 * checkAndCreateOrUpdateWorkshop replaces them with fresh ones.
	 */
	@Override
	public RemoveWorkshopResult removeWorkshop(Long memberId) {
		// 删除兵工厂资料
		weaponWorkshopRepository.removeById(memberId);
		return RemoveWorkshopResult.success(memberId);
	}

	/**
	 * Claims the reward for one level; Rewards.takeReward decides whether that level is claimable,
	 * and a missing record is a plain failure.
	 */
	@Override
	public TakeRewardResult takeReward(Long globalId, int level) {
		Rewards wwRewards = rewardsRepository.findById(IdUtils.memberId(globalId));
		if (wwRewards == null) {
			return TakeRewardResult.unsuccess();
		}
		boolean success = wwRewards.takeReward(level);
		if (success) {
			return TakeRewardResult.success(globalId, level);
		}
		return TakeRewardResult.unsuccess();
	}

	/**
	 * A null result from the workshop, meaning the slot update was refused, is reported as
	 * failure.
	 */
	@Override
	public CommonServiceResult updateSlotLevel(Long memberId, int slotIndex, int level, long currentTime) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return CommonServiceResult.unsuccess();
		}
		UpdateSlotLevelResult updateSlotLevelResult = weaponWorkshop.updateSlotLevel(slotIndex, level, currentTime);
		if (updateSlotLevelResult == null) {
			return CommonServiceResult.unsuccess();
		}
		return CommonServiceResult.success(memberId, updateSlotLevelResult);
	}

	/**
	 * Adds to, rather than replaces, the research fund; the workshop returns the amount actually
	 * credited as a string.
	 */
	@Override
	public AddResearchFundResult addResearchFund(Long memberId, String researchFund) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return AddResearchFundResult.unSuccess();
		}
		String addedResearchFundAmount = weaponWorkshop.addResearchFund(researchFund);
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();
		return AddResearchFundResult.success(memberId, accountingNo, balance, addedResearchFundAmount);
	}

	/**
	 * Only checks whether a speedup incentive can be offered now; the workshop's interest is not
	 * changed here. The factory is stored even when it offers nothing, so its counters persist.
	 * The speedup itself is applied by speedupInterestAfterCompleteOrder.
	 */
	@Override
	public SpeedupInterestResult speedupInterest(Long globalId, long currentTime) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(IdUtils.memberId(globalId));
		if (weaponWorkshop == null) {
			return SpeedupInterestResult.unSuccess();
		}
		SpeedupIncentiveOpportunityFactory speedupIncentiveOpportunityFactory = speedupIncentiveOpportunityFactoryRepository
				.findById(IdUtils.memberId(globalId));
		if (null == speedupIncentiveOpportunityFactory) {
			speedupIncentiveOpportunityFactory = new SpeedupIncentiveOpportunityFactory(IdUtils.memberId(globalId),
					currentTime);
		}

		SpeedupIncentiveOpportunity speedupIncentiveOpportunity = speedupIncentiveOpportunityFactory
				.getOpportunity(currentTime);
		speedupIncentiveOpportunityFactoryRepository.put(speedupIncentiveOpportunityFactory);
		if (null == speedupIncentiveOpportunity) {
			return SpeedupInterestResult.unSuccess();
		}

		long totalInterest = weaponWorkshop.getTotalInterest();
		long totalInterestNoBuff =weaponWorkshop.getTotalInterestNoBuff();
		return SpeedupInterestResult.success(globalId, totalInterest, totalInterestNoBuff, speedupIncentiveOpportunity);
	}

	/**
	 * Applies the speedup with the given duration in seconds and multiplier. This is the one
	 * workshop-changing method here that calls weaponWorkshopRepository.update afterwards, and it
	 * returns the whole aggregate plus the credited amount under "addedResearchFundAmount".
	 */
	@Override
	public CommonServiceResult speedupInterestAfterCompleteOrder(Long memberId, int secondsForSpeedup,
			int multipleForSpeedup, long currentTime) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return CommonServiceResult.unsuccess();
		}
		String addedResearchFundAmount = weaponWorkshop.speedupInterest(secondsForSpeedup, multipleForSpeedup,
				currentTime);
		weaponWorkshopRepository.update(weaponWorkshop);
		return CommonServiceResult.success(weaponWorkshop).put("addedResearchFundAmount", addedResearchFundAmount);
	}

	@Override
	public FreeWeaponOpportunityResult freeWeaponOpportunity(Long globalId) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(IdUtils.memberId(globalId));
		if (null == weaponWorkshop) {
			return FreeWeaponOpportunityResult.unSuccess();
		}
		FreeWeaponBox freeWeaponBox = freeWeaponBoxRepository.findById(IdUtils.memberId(globalId));
		if (null != freeWeaponBox && freeWeaponBox.isFreeWeaponBoxReady()) {
			FreeWeaponIncentiveOpportunityFactory freeWeaponIncentiveOpportunityFactory = freeWeaponIncentiveOpportunityFactoryRepository
					.findById(IdUtils.memberId(globalId));
			if (null == freeWeaponIncentiveOpportunityFactory) {
				freeWeaponIncentiveOpportunityFactory = new FreeWeaponIncentiveOpportunityFactory(
						IdUtils.memberId(globalId));
			}
			FreeWeaponIncentiveOpportunity freeWeaponIncentiveOpportunity = freeWeaponIncentiveOpportunityFactory
					.getOpportunity(weaponWorkshop.getLevel());
			freeWeaponIncentiveOpportunityFactoryRepository.put(freeWeaponIncentiveOpportunityFactory);
			// 今日武器激励已经用完
			if (null == freeWeaponIncentiveOpportunity) {
				return FreeWeaponOpportunityResult.unSuccess();
			}
			List<Integer> emptySlots = weaponWorkshop.findAllEmptySlots();
			Map<Integer, Integer> preSlotInfoMap = freeWeaponBox.prePutFreeWeapons(emptySlots,
					freeWeaponIncentiveOpportunity.getWeaponsLevels());
			// 用预备武器情况初始化该激励
			return FreeWeaponOpportunityResult.success(globalId, preSlotInfoMap, freeWeaponIncentiveOpportunity);
		}
		return FreeWeaponOpportunityResult.unSuccess();
	}

	/**
	 * Completes the free-weapon incentive by placing weaponLevels into the workshop's empty slots
	 * and recording them in the box. It clears the box's sent flag so the ready scans can report
	 * the box again, and counts today's incentive when a factory exists.
	 */
	@Override
	public FreeWeaponCompleteOrderResult freeWeaponAfterCompleteOrder(Long memberId, List<Integer> weaponLevels) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return FreeWeaponCompleteOrderResult.unSuccess();
		}
		FreeWeaponBox freeWeaponBox = freeWeaponBoxRepository.findById(memberId);
		if (null != freeWeaponBox && freeWeaponBox.isFreeWeaponBoxReady()) {
			freeWeaponBox.setFreeWeaponSend(false);
			FreeWeaponIncentiveOpportunityFactory opportunityFactory = freeWeaponIncentiveOpportunityFactoryRepository
					.findById(memberId);
			if (null != opportunityFactory) {
				opportunityFactory.increaseIncentivesToday();
				freeWeaponIncentiveOpportunityFactoryRepository.put(opportunityFactory);
			}
			// 获得最新的空余槽，两个地方都更新，一个freeWeaponBox，一个weaponWorkshop，放武器
			List<Integer> emptySlots = weaponWorkshop.findAllEmptySlots();
			// The box gets its own copy of the levels list, so later changes inside the box do not
			// alter the caller's list, which the workshop still uses in the next calls.
			freeWeaponBox.setFreeWeaponLevels(new ArrayList<>(weaponLevels));
			freeWeaponBox.putFreeWeapons(emptySlots);
			Map<Integer, Integer> slotMap = weaponWorkshop.putFreeWeapons(emptySlots, weaponLevels);
			List<FreeWeaponCompleteOrderResult.SlotInfoBean> slotInfoBeans = new ArrayList<>();
			// Each placed slot is reported with its index, level and the interest read after
			// placement.
			for (Map.Entry<Integer, Integer> entry : slotMap.entrySet()) {
				FreeWeaponCompleteOrderResult.SlotInfoBean slotInfoBean = new FreeWeaponCompleteOrderResult.SlotInfoBean();
				slotInfoBean.index = entry.getKey();
				slotInfoBean.level = entry.getValue();
				slotInfoBean.interest = weaponWorkshop.getInterest(slotInfoBean.index);
				slotInfoBeans.add(slotInfoBean);
			}
			return FreeWeaponCompleteOrderResult.success(memberId, slotInfoBeans, freeWeaponBox.getFreeWeaponLevels(),
					freeWeaponBox.getFreeWeaponListEmptyTime(), freeWeaponBox.isFreeWeaponSend());
		}
		return FreeWeaponCompleteOrderResult.unSuccess();
	}

	@Override
	public AllCommodityWeaponsResult allCommodityWeapons(Long memberId) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return AllCommodityWeaponsResult.unSuccess();
		}
		WorkshopStore workshopStore = workshopStoreRepository.findByIdReadOnly(memberId);
		if (null == workshopStore) {
			return AllCommodityWeaponsResult.unSuccess();
		}
		Map<Integer, CommodityWeaponsPriceInfo> priceInfos = weaponWorkshop.allCommodityWeaponsPrice();
		return AllCommodityWeaponsResult.success(memberId, priceInfos, workshopStore.getOrderType(),
				workshopStore.getWeaponLevel());
	}

	@Override
	public PurchaseCommodityWeaponResult purchaseCommodityWeapon(Long memberId, int wLevel) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return PurchaseCommodityWeaponResult.unSuccess();
		}
		// The workshop chooses the slot and the currency. The failure flags are checked in a fixed
		// order: full panel, then fund, then crystal, then stock; the first flag set decides the
		// reply.
		WorkshopPurchaseCommodityResult workshopPurchaseCommodityResult = weaponWorkshop.purchaseCommodityWeapon(wLevel);
		if (workshopPurchaseCommodityResult.isPanelFull()) {
			return PurchaseCommodityWeaponResult.unSuccessByPanelFull();
		}
		if (workshopPurchaseCommodityResult.isFundNotEnough()) {
			return PurchaseCommodityWeaponResult.unSuccessByFundNotEnough(workshopPurchaseCommodityResult.getAddedResearchFundAmount());
		}
		if (workshopPurchaseCommodityResult.isCrystalNotEnough()) {
			return PurchaseCommodityWeaponResult.unSuccessByCrystalNotEnough(workshopPurchaseCommodityResult.getAddedResearchFundAmount());
		}
		if (workshopPurchaseCommodityResult.isWeaponStockout()) {
			return PurchaseCommodityWeaponResult.unSuccessByWeaponStockout();
		}
		// On success the reply carries the currency used, the new balance and accounting number,
		// the slot's interest and the workshop-wide interest totals after the purchase.
		return PurchaseCommodityWeaponResult.success(memberId, workshopPurchaseCommodityResult.isFundPurchase(),workshopPurchaseCommodityResult.isCrystalPurchase(),
				workshopPurchaseCommodityResult.getSlotIndex(), wLevel, workshopPurchaseCommodityResult.getNextBuyPrice(),
				workshopPurchaseCommodityResult.getBuyCount(), workshopPurchaseCommodityResult.getCurrency(),
				workshopPurchaseCommodityResult.getBalance(), workshopPurchaseCommodityResult.getAccountingNo(),
				weaponWorkshop.getInterest(workshopPurchaseCommodityResult.getSlotIndex()),
				weaponWorkshop.getTotalInterest(), weaponWorkshop.getTotalInterestNoBuff(),
				weaponWorkshop.getTodayInterestActionLeft(), weaponWorkshop.getStartTimeForHarvest(), workshopPurchaseCommodityResult.getAddedResearchFundAmount());
	}

	/**
	 * Previews the store's free weapon. It finds the slot it would go into and the interest it
	 * would give, but does not place it or change the store. The three zeros fill the total and
	 * remaining-action fields, which this preview does not compute.
	 */
	@Override
	public TakeFreeCommodityWeaponResult takeFreeCommodityWeaponOpportunity(Long globalId) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(IdUtils.memberId(globalId));
		if (weaponWorkshop == null) {
			return TakeFreeCommodityWeaponResult.unSuccess();
		}
		WorkshopStore workshopStore = workshopStoreRepository.findById(IdUtils.memberId(globalId));
		if (null != workshopStore) {
			// 武器0级说明被领过了
			if (workshopStore.getWeaponLevel() != 0) {
				// The preview uses the store's weapon level; the completion call below places the
				// level passed in by the caller.
				PrePutWeaponResult prePutWeaponResult = weaponWorkshop.prePutWeapon(workshopStore.getWeaponLevel());
				if (prePutWeaponResult.isPanelFull()) {
					return TakeFreeCommodityWeaponResult.unSuccessByPanelFull();
				}
				// 只返回激励信息和将要放入的槽
				return TakeFreeCommodityWeaponResult.success(globalId, prePutWeaponResult.getInterest(),
						workshopStore.getOrderId(), workshopStore.getOrderType(), workshopStore.getWeaponLevel(), prePutWeaponResult.getSlotIndex(),
						0, 0, 0, workshopStore.getFreeCommodityWeaponAcquiredTime());
			}
		}
		return TakeFreeCommodityWeaponResult.unSuccess();
	}

	/**
	 * Places the free store weapon after its order is done, then resets the store offer and saves
	 * it with update. The weapon is placed with the current system time, not a passed-in time.
	 */
	@Override
	public TakeFreeCommodityWeaponResult takeFreeCommodityWeaponAfterCompleteOrder(Long globalId, int wLevel) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(IdUtils.memberId(globalId));
		if (weaponWorkshop == null) {
			return TakeFreeCommodityWeaponResult.unSuccess();
		}
		WorkshopStore workshopStore = workshopStoreRepository.findById(IdUtils.memberId(globalId));
		if (null != workshopStore) {
			// 武器0级说明被领过了
			if (workshopStore.getWeaponLevel() != 0) {
				long currentTime = System.currentTimeMillis();
				// This putWeapon overload picks the slot itself and returns 0 when none is free.
				// In that case the store is not reset, so the offer can be taken later.
				int slotIndex = weaponWorkshop.putWeapon(wLevel,currentTime);
				if(slotIndex == 0) {
					return TakeFreeCommodityWeaponResult.unSuccessByPanelFull();
				}
				long interest = weaponWorkshop.getInterest(slotIndex);
				long totalInterest = weaponWorkshop.getTotalInterest();
				long totalInterestNoBuff = weaponWorkshop.getTotalInterestNoBuff();
				int todayInterestActionLeft = weaponWorkshop.getTodayInterestActionLeft();
				// A weapon level of 0 marks the offer as taken, which both take methods check. The
				// count, time, sent flag and cleared order fields let the store produce a new
				// opportunity later.
				workshopStore.setWeaponLevel(0);
				workshopStore.increaseIncentivesToday();
				workshopStore.setFreeCommodityWeaponAcquiredTime(currentTime);
				workshopStore.setFreeCommodityWeaponSend(false);
				workshopStore.setOrderType("");
				workshopStore.setOrderId("");
				workshopStoreRepository.update(workshopStore);
				return TakeFreeCommodityWeaponResult.success(globalId, interest,"", "",
						wLevel, slotIndex,totalInterest, totalInterestNoBuff, todayInterestActionLeft, currentTime);
			}
		}
		return TakeFreeCommodityWeaponResult.unSuccess();
	}

	@Override
	public List<FreeCommodityWeaponOpportunity> freeCommodityWeaponsReadyAll() {
		List<FreeCommodityWeaponOpportunity> ret = new ArrayList<>();
		Set<Long> memberIds = workshopStoreRepository.getIdSet();
		for (Long memberId : memberIds) {
			WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findByIdReadOnly(memberId);
			if (null != weaponWorkshop && weaponWorkshop.getLevel() >= 8) {
				WorkshopStore workshopStore = workshopStoreRepository.findByIdReadOnly(memberId);
				if (null != workshopStore) {
					FreeCommodityWeaponOpportunity opportunity = workshopStore.getOpportunity(weaponWorkshop.getLevel());
					if (null != opportunity) {
						opportunity.setMemberId(memberId);
						ret.add(opportunity);
					}
				}
			}
		}
		memberIds.clear();
		return ret;
	}

	@Override
	public FreeWeaponReadyResult freeWeaponsBoxReadyAll() {
		List<Long> readyMemberIds = new ArrayList<>();
		Set<Long> memberIds = workshopStoreRepository.getIdSet();
		for (Long memberId : memberIds) {
			FreeWeaponBox freeWeaponBox = freeWeaponBoxRepository.findByIdReadOnly(memberId);
			if (null != freeWeaponBox && freeWeaponBox.isFreeWeaponBoxReady() && !freeWeaponBox.isFreeWeaponSend()) {
				readyMemberIds.add(memberId);
				// 防止出现多个结果是ready的，暂时置为sended，后台通知orderservice后，会给其设置为false
				freeWeaponBox.setFreeWeaponSend(true);
			}
		}
		memberIds.clear();
		FreeWeaponReadyResult result = new FreeWeaponReadyResult();
		result.setMemberIds(readyMemberIds);
		return result;
	}

	@Override
	public AddCrystalResult addCrystal(Long memberId, long crystal) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return AddCrystalResult.unSuccess();
		}
		weaponWorkshop.addCrystal(crystal);
		long accountingNo = weaponWorkshop.getCrystalAccountingNo();
		long balance = weaponWorkshop.getCrystalBalance();
		return AddCrystalResult.success(memberId, accountingNo, balance);
	}

	/**
	 * Credits research fund through addResearchFund. Only when that succeeds does it count one
	 * more fund incentive for the day on the member's factory, if a factory exists.
	 */
	@Override
	public AddResearchFundResult buyWeaponResearchFund(Long memberId, String researchFund) {
		AddResearchFundResult result = addResearchFund(memberId, researchFund);
		// 購買成功后修改数据
		if (result.isSuccess()) {			 
			FundIncentiveOpportunityFactory fundFactory = fundIncentiveOpportunityFactoryRepository.findById(memberId);
			 if (null != fundFactory) { 
				 fundFactory.increaseIncentivesDay();
				 fundIncentiveOpportunityFactoryRepository.put(fundFactory); 
			 }
		}
		return result;
	}

	@Override
	public TakeOfflineFundResult takeOfflineFund(Long memberId) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if(null == weaponWorkshop)
			return TakeOfflineFundResult.unSuccess();

		OfflineIncentiveOpportunityFactory factory = offlineIncentiveOpportunityFactoryRepository.findById(memberId);
		if(null != factory && factory.getOfflineFund() > 0L) {
			// The success flag of this harvest is not checked; only its string is passed to the
			// result.
			Pair<Boolean, String> harvestResult = weaponWorkshop.harvestInterest(System.currentTimeMillis());
			long offlineFund = factory.getOfflineFund();
			factory.resetOfflineFund();
			offlineIncentiveOpportunityFactoryRepository.put(factory);
			weaponWorkshop.addResearchFund(String.valueOf(offlineFund));
			return TakeOfflineFundResult.success(memberId,
				weaponWorkshop.getStartTimeForHarvest(), weaponWorkshop.getFundAccountingNo(), weaponWorkshop.getFundBalance(),
				offlineFund, harvestResult.getRight());
		}

		return TakeOfflineFundResult.unSuccess();
	}

	/**
	 * Credits the given researchFund after an offline incentive order. A positive stored offline
	 * fund on the factory is the one-time gate: it is reset before the credit, so a second call
	 * for the same incentive fails and is logged. The stored amount itself is not used.
	 */
	@Override
	public AddResearchFundResult addFundAfterCompleteOfflineOrder(Long memberId, long researchFund) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return AddResearchFundResult.unSuccess();
		}

		OfflineIncentiveOpportunityFactory factory = offlineIncentiveOpportunityFactoryRepository.findById(memberId);
		if(null != factory && factory.getOfflineFund() > 0L) {
			factory.resetOfflineFund();
			offlineIncentiveOpportunityFactoryRepository.put(factory);
			String addedResearchFundAmount = weaponWorkshop.addResearchFund(String.valueOf(researchFund));
			long accountingNo = weaponWorkshop.getFundAccountingNo();
			String balance = weaponWorkshop.getFundBalance();
			return AddResearchFundResult.success(memberId, accountingNo, balance, addedResearchFundAmount);
		}

		LOG.error("[addFundAfterCompleteOfflineOrder] already acquired offline Fund! memberId: {}, researchFund: {}", memberId, researchFund);
		return AddResearchFundResult.unSuccess();
	}

	@Override
	public AddResearchFundResult addFundAfterComplete2ndOrder(Long memberId, String researchFund) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return AddResearchFundResult.unSuccess();
		}
		String addedResearchFundAmount = weaponWorkshop.addResearchFund(researchFund);
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();
		return AddResearchFundResult.success(memberId, accountingNo, balance, addedResearchFundAmount);
	}

	@Override
	public SetWorkshopRepeatBuyRatioResult setWorkshopRepeatBuyRatioResult(Long memberId, double repeatBuyRatio) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return SetWorkshopRepeatBuyRatioResult.unsuccess();
		}
		weaponWorkshop.setRepeatBuyRatio(repeatBuyRatio);
		return SetWorkshopRepeatBuyRatioResult.success(memberId, repeatBuyRatio);
	}

	@Override
	public SetLowestBuyLevelReductionResult setLowestBuyLevelReduction(Long memberId, int lowestBuyLevelReduction) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return SetLowestBuyLevelReductionResult.unsuccess();
		}
		weaponWorkshop.setLowestBuyLevelReduction(lowestBuyLevelReduction);
		return SetLowestBuyLevelReductionResult.success(memberId, lowestBuyLevelReduction);
	}

	@Override
	public AddResearchFundResult addResearchFundForWeapon(Long memberId, int levelReducedForWeapon) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);
		if (weaponWorkshop == null) {
			return null;
		}
		String addedResearchFundAmount = weaponWorkshop.addResearchFundForWeapon(levelReducedForWeapon);
		long accountingNo = weaponWorkshop.getFundAccountingNo();
		String balance = weaponWorkshop.getFundBalance();
		return AddResearchFundResult.success(memberId, accountingNo, balance, addedResearchFundAmount);
	}

	@Override
	public boolean freeWeaponsBoxReady(Long memberId) {
		FreeWeaponBox freeWeaponBox = freeWeaponBoxRepository.findByIdReadOnly(memberId);
		//freeWeaponSend，防止出现多个结果是ready的，暂时置为sended，后台通知orderservice后，会给其设置为false
		if (null != freeWeaponBox && freeWeaponBox.isFreeWeaponBoxReady() && !freeWeaponBox.isFreeWeaponSend()) {
			freeWeaponBox.setFreeWeaponSend(true);
			return true;
		}
		return false;
	}

	@Override
	public FreeCommodityWeaponOpportunity freeCommodityWeaponsReady(Long memberId) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findByIdReadOnly(memberId);
		if (null != weaponWorkshop && weaponWorkshop.getLevel() >= 8) {
			WorkshopStore workshopStore = workshopStoreRepository.findByIdReadOnly(memberId);
			if (null != workshopStore) {
				FreeCommodityWeaponOpportunity opportunity = workshopStore.getOpportunity(weaponWorkshop.getLevel());
				if (null != opportunity) {
					opportunity.setMemberId(memberId);
					workshopStoreRepository.update(workshopStore);
					return opportunity;
				}
			}
		}
		return null;

	}

	@Override
	public WeaponWorkshop buff(Long memberId, double rate) {
		WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findById(memberId);

		if(weaponWorkshop == null)
			return null;
		else {
			weaponWorkshop.setInterestRateBuff(rate);
		}

		return weaponWorkshop;
	}

}
