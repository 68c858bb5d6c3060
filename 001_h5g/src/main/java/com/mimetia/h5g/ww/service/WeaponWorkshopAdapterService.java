/*
 * Exposes the weapon-workshop operations as a Spring component that hands each call to a privately
 * built WeaponWorkshopServiceImpl and then saves and announces what it returned. Each public
 * method runs the domain call inside ProcessExecuter.execute and passes the typed result to an
 * overloaded persistAggregates, which writes it through the matching DAO. It then passes the
 * result to an overloaded notify, which sends events through one of the two message processors.
 * Research-fund events all go through notifyAccumulateResearchFund, which sends only positive
 * amounts.
 */
package com.mimetia.h5g.ww.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ww.aggr.FreeCommodityWeaponOpportunity;
import com.mimetia.h5g.ww.aggr.WeaponWorkshop;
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
import com.mimetia.h5g.ww.dao.FreeWeaponBoxDao;
import com.mimetia.h5g.ww.dao.RewardsDao;
import com.mimetia.h5g.ww.dao.WeaponWorkshopDao;
import com.mimetia.h5g.ww.dao.WorkshopStoreDao;
import com.mimetia.h5g.ww.msg.WWMsgProcesser;
import com.mimetia.h5g.ww.msg.WWNotifyMsgProcesser;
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

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 武器工坊领域服务-外观
 */
@Component
public class WeaponWorkshopAdapterService implements WeaponWorkshopService {

	/**
	 * Used only to trace research-fund notifications and the outcome of
	 * speedupInterestAfterCompleteOrder.
	 */
	private static final Logger logger = LoggerFactory.getLogger(WeaponWorkshopAdapterService.class);
	
	/**
	 * Built in the constructor rather than injected, so each instance of this facade owns its own
	 * domain service, wired to the repositories Spring passes in.
	 */
	private WeaponWorkshopServiceImpl weaponWorkshopServiceImpl ;
	
	/**
	 * Target of most persistAggregates overloads; each domain result type has its own DAO method
	 * here.
	 */
	@Autowired
	private WeaponWorkshopDao weaponWorkshopDao;
	
	/**
	 * Used only by takeReward, whose result is saved through the rewards DAO instead of the
	 * workshop DAO.
	 */
	@Autowired
	private RewardsDao wwRewardsDao;
	
	/**
	 * Receives the buy, compose, reward, speedup and free-weapon-opportunity events.
	 */
	@Autowired
	private WWNotifyMsgProcesser wwNotifyMsgProcesser;
	

	/**
	 * Receives research-fund accumulation events and the readiness and opportunity messages for
	 * free weapons, free commodity weapons and offline incentives.
	 */
	@Autowired
	private WWMsgProcesser wwMsgProcesser;
	
	/**
	 * Updates the free weapon box after compose, sell and order-completion results, and sets its
	 * send flag when a box is reported ready.
	 */
	@Autowired
	private FreeWeaponBoxDao wwFreeWeaponBoxDao;
	
	/**
	 * Used only to record when a free commodity weapon was acquired.
	 */
	@Autowired
	private WorkshopStoreDao workshopStoreDao;
	
	@Autowired
	public WeaponWorkshopAdapterService(WeaponWorkshopRepository weaponWorkshopRepository,
			RewardsRepository rewardsRepository,
			FreeWeaponBoxRepository freeWeaponBoxRepository,
			ComposeIncentiveOpportunityFactoryRepository composeIncentiveOpportunityFactoryRepository,
			FundIncentiveOpportunityFactoryRepository fundIncentiveOpportunityFactoryRepository,
			SpeedupIncentiveOpportunityFactoryRepository speedupIncentiveOpportunityFactoryRepository,
			FreeWeaponIncentiveOpportunityFactoryRepository freeWeaponIncentiveOpportunityFactoryRepository,
			OfflineIncentiveOpportunityFactoryRepository offlineIncentiveOpportunityFactoryRepository,
			WorkshopStoreRepository workshopStoreRepository, 
			NewWeaponIncentiveFactoryRepository newWeaponIncentiveFactoryRepository,
			LevelWeaponBeanRepository levelWeaponBeanRepository
			) {
		// The repositories are passed on positionally, so this argument order must match the
		// WeaponWorkshopServiceImpl constructor exactly.
		weaponWorkshopServiceImpl = new WeaponWorkshopServiceImpl(weaponWorkshopRepository, 
				rewardsRepository,
				freeWeaponBoxRepository,
				composeIncentiveOpportunityFactoryRepository,
				fundIncentiveOpportunityFactoryRepository,
				speedupIncentiveOpportunityFactoryRepository,
				freeWeaponIncentiveOpportunityFactoryRepository,
				offlineIncentiveOpportunityFactoryRepository,
				workshopStoreRepository,
				newWeaponIncentiveFactoryRepository,
				levelWeaponBeanRepository);
	}


	/**
	 * 
	 * 检查并创建或更新保存不存在或者版本过期得工坊
	 * 
	 * 参见{@link WeaponWorkshopServiceImpl#checkAndCreateOrUpdateWorkshop(Long, int, int, Map, double, int, int, String, Map, Map, long, List, Map)}
	 * 
	 * @param memberId
	 * @param highestLevel
	 * @param slotsSize
	 * @param levelPrice
	 * @param repeatBuyRatio
	 * @param buyLevelReduction
	 * @param lowestBuyLevelReduction
	 * @param researchFund
	 * @param levelInterest
	 * @param levelDailyInterestActionCount
	 * @param currentTime
	 * @param rewardLevels
	 * @param levelCrystalPrice
	 * @return CheckAndCreateOrUpdateWorkshopResult
	 */
	@Override
	public CheckAndCreateOrUpdateWorkshopResult checkAndCreateOrUpdateWorkshop(Long memberId, int highestLevel,
			int slotsSize, Map<Integer, String> levelPrice, double repeatBuyRatio,
			int buyLevelReduction, int lowestBuyLevelReduction, String researchFund, Map<Integer, Long> levelInterest,
			Map<Integer, Integer> levelDailyInterestActionCount, long currentTime, List<Integer> rewardLevels, Map<Integer, Long> levelCrystalPrice) {
		// No DAO call is made here; persisting the created or updated workshop is left to the
		// domain call.
		return ProcessExecuter.execute(()->{
			CheckAndCreateOrUpdateWorkshopResult result =  weaponWorkshopServiceImpl.checkAndCreateOrUpdateWorkshop(
					memberId, 
					highestLevel, 
					slotsSize, 
					levelPrice, 
					repeatBuyRatio, 
					buyLevelReduction, 
					lowestBuyLevelReduction, 
					researchFund, 
					levelInterest, 
					levelDailyInterestActionCount, 
					currentTime, 
					rewardLevels,
					levelCrystalPrice
				);
			// The event amount is the researchFund argument as passed in, not a value read back
			// from the result. An update of an existing workshop sends nothing.
			if(result.isByCreate()){
				//新建工坊时为初始研究经费发送累计研究经费事件
				notifyAccumulateResearchFund(memberId, researchFund, "create");
			}
			return result;
		});
	}

	/**
	 * 购买新武器
	 * 
	 * 参见{@link WeaponWorkshopService#buyWeapon(Long, long)}
	 * 
	 * @param globalId
	 * @param currentTime
	 * @return BuyWeaponResult
	 */
	@Override
	public BuyWeaponResult buyWeapon(Long globalId, long currentTime) {
		// Persisting happens inside the executed block, but the notification below only runs after
		// execute has returned its result.
		BuyWeaponResult result =  ProcessExecuter.execute(()->{
			BuyWeaponResult r =  weaponWorkshopServiceImpl.buyWeapon(globalId, currentTime);
			persistAggregates(r);
			return r;
		});
		
		// Sent unconditionally; the result is not checked for success before it is published.
		notify(result);
		
		return result;
	}

	/**
	 * Overload chosen by the static result type; a buy sends only the notify-processor event and
	 * no research-fund event.
	 */
	private void notify(BuyWeaponResult result) {
		wwNotifyMsgProcesser.buyWeapon(result);
	}
	
	
	/**
	 * Single path for research-fund events. A null fund is skipped entirely. The fund is parsed as
	 * a decimal, and only a strictly positive amount is forwarded, together with the member id and
	 * a source tag naming the triggering action. For example, "0" and "-3" are logged but not
	 * sent, while "12.5" is sent.
	 */
	private void notifyAccumulateResearchFund(Long memberId, String fund, String source){
		if(null != fund){
			logger.info("notifyAccumulateResearchFund:memberId={},researchFund={},source={}",memberId,fund,source);
			// A fund string that is not a valid decimal makes this constructor throw
			// NumberFormatException, which aborts the caller after its persistence step has
			// already run.
			java.math.BigDecimal big = new java.math.BigDecimal(fund);
			// compareTo is used rather than equals, so "0.00" also counts as zero and is not sent.
			if(big.compareTo(java.math.BigDecimal.ZERO) > 0){
				wwMsgProcesser.accumulateResearchFund(memberId, fund, source);
			}
		}
	}

	/**
	 * A buy changes only the workshop aggregate, so a single DAO write suffices.
	 */
	private void persistAggregates(BuyWeaponResult result) {
		weaponWorkshopDao.buyWeapon(result);
	}
	
	/**
	 * 选择工坊内某一个武器槽位, 合成之
	 * 
	 * 参见{@link WeaponWorkshopService#composeWeapon(Long, int, int, long)}
	 * 
	 * @param globalId
	 * @param fromSlotIndex
	 * @param toSlotIndex
	 * @param currentTime
	 * @return ComposeWeaponResult
	 */
	@Override
	public ComposeWeaponResult composeWeapon(Long globalId, int fromSlotIndex, int toSlotIndex, long currentTime) {
		
		// Same shape as buyWeapon: save inside execute, then notify once execute has returned.
		ComposeWeaponResult result = ProcessExecuter.execute(()->{
			ComposeWeaponResult r = weaponWorkshopServiceImpl.composeWeapon(globalId, fromSlotIndex, toSlotIndex, currentTime);
			persistAggregates(r);
			return r;
		});
		
		// The "compose" tag is the source passed to the research-fund event.
		notify(result, "compose");
		
		return result;
	}

	/**
	 * Sends the compose event first, then any research fund the compose added. The member id is
	 * derived from the global id with IdUtils.
	 */
	private void notify(ComposeWeaponResult result, String source) {
		
		wwNotifyMsgProcesser.composeWeapon(result);
		
		notifyAccumulateResearchFund(IdUtils.memberId(result.getGlobalId()), result.getAddedResearchFundAmount(), source);
	}

	/**
	 * Composing can change the free weapon box as well as the workshop, so both are written, the
	 * box keyed by the member id derived from the global id.
	 */
	private void persistAggregates(ComposeWeaponResult result) {
		weaponWorkshopDao.composeWeapon(result);
		
		wwFreeWeaponBoxDao.updateFreeWeaponBox(IdUtils.memberId(result.getGlobalId()), result.getFreeWeaponListEmptyTime(), result.getFreeWeaponLevels());
	}
	
	/**
	 * 从指定槽位上回收当前武器
	 * 
	 * 参见{@link WeaponWorkshopService#sellWeapon(Long, int, long)}
	 * 
	 * @param memberId
	 * @param slotIndex
	 * @param currentTime
	 * @return SellWeaponResult
	 */
	@Override
	public SellWeaponResult sellWeapon(Long memberId, int slotIndex, long currentTime) {
		
		// Unlike buy and compose, the notification here runs inside the executed block, right
		// after persistence.
		return ProcessExecuter.execute(()->{
			SellWeaponResult r =  weaponWorkshopServiceImpl.sellWeapon(memberId, slotIndex, currentTime);
			
			persistAggregates(r);
			
			notify(r, "sell");
			
			return r;
		});
		
	}

	/**
	 * A sell produces no notify-processor event, only the research-fund event under the given
	 * source tag.
	 */
	private void notify(SellWeaponResult result, String source) {
		notifyAccumulateResearchFund(result.getMemberId(), result.getAddedResearchFundAmount(), source);
	}

	/**
	 * Like compose, a sell rewrites both the workshop and the free weapon box; here the result
	 * already carries the member id.
	 */
	private void persistAggregates(SellWeaponResult result) {
		weaponWorkshopDao.sellWeapon(result);
		
		wwFreeWeaponBoxDao.updateFreeWeaponBox(result.getMemberId(), result.getFreeWeaponListEmptyTime(), result.getFreeWeaponLevels());
	}
	
	
	
	/**
	 * 系统以一天为基本单位为工坊生成利息
	 * 
	 * 参见{@link WeaponWorkshopServiceImpl#generateInterestForToday(Long, long)}
	 * 
	 * 
	 * @param memberId
	 * @param currentTime
	 * @return GenerateInterestForTodayResult
	 */
	@Override
	public GenerateInterestForTodayResult generateInterestForToday(Long memberId, long currentTime) {
		
		// Only persists; generating the daily interest sends no event.
		return ProcessExecuter.execute(()->{
			GenerateInterestForTodayResult r = weaponWorkshopServiceImpl.generateInterestForToday(memberId, currentTime);
			
			persistAggregates(r);
			
			return r;
		});
		
	}

	private void persistAggregates(GenerateInterestForTodayResult result) {
		weaponWorkshopDao.generateInterestForToday(result);
	}

	/**
	 * 提取当前生成的利息
	 * 
	 * 参见{@link WeaponWorkshopService#harvestInterest(Long, long)}
	 * 
	 * @param globalId
	 * @param harvestTime
	 * @return HarvestInterestResult
	 */
	@Override
	public HarvestInterestResult harvestInterest(Long globalId, long harvestTime) {
		
		// The interest is saved before the research-fund event, inside the executed block.
		return ProcessExecuter.execute(()->{
			HarvestInterestResult r = weaponWorkshopServiceImpl.harvestInterest(globalId, harvestTime);
			
			persistAggregates(r);
			
	        // The event is tagged "logout" and is sent without first checking r.isSuccess(). Any
	        // non-positive or null amount is still dropped by notifyAccumulateResearchFund.
	        notifyAccumulateResearchFund(IdUtils.memberId(r.getGlobalId()), r.getAddedResearchFundAmount(), "logout");
			
			return r;
		});
		
		
    }
	

	/**
	 * Shared by harvestInterest and harvestOfflineInterest, since both return
	 * HarvestInterestResult.
	 */
	private void persistAggregates(HarvestInterestResult result) {
		weaponWorkshopDao.harvestInterest(result);
	}

	/**
	 * 系统为工坊生成离线利息
	 * 
	 * 参见{@link WeaponWorkshopService#harvestOfflineInterest(Long, long)}
	 * 
	 * @param globalId
	 * @param logoutTime 
	 * @return HarvestInterestResult
	 */
	@Override
	public HarvestInterestResult harvestOfflineInterest(Long globalId, long logoutTime) {
		
		// Same persistence as harvestInterest, but the notification adds the offline incentive
		// message and is tagged "login".
		return ProcessExecuter.execute(()->{
			HarvestInterestResult r = weaponWorkshopServiceImpl.harvestOfflineInterest(globalId, logoutTime);
			
			persistAggregates(r);
			
			notify(r, "login");
			
			return r;
		});
		
		
    }
	
	/**
	 * The offline-incentive message goes out for every result. The research-fund event goes out
	 * only when the harvest succeeded.
	 */
	private void notify(HarvestInterestResult r, String source) {
		
		wwMsgProcesser.offlineIncentiveOpportunity(r);
		
		if(r.isSuccess()){
			notifyAccumulateResearchFund(IdUtils.memberId(r.getGlobalId()), r.getAddedResearchFundAmount(), source);
		}
	}

	
	/**
	 * 给工坊设置研究经费
	 * 
	 * 参见{@link WeaponWorkshopService#setResearchFund(Long, String)}
	 * 
	 * @param memberId
	 * @param fund
	 * @return SetResearchFundResult
	 */
	@Override
	public SetResearchFundResult setResearchFund(Long memberId, String fund) {
		
		// Setting the fund only persists; it sends no research-fund event, unlike the add-fund
		// methods.
		return ProcessExecuter.execute(()->{
			SetResearchFundResult r = weaponWorkshopServiceImpl.setResearchFund(memberId, fund);
			
			persistAggregates(r);

			return r;
		});
		
	}

	/**
	 * 给工坊设置合成晶体
	 *
	 * @param memberId
	 * @param crystal
	 * @return AddCrystalResult
	 */
	@Override
	public AddCrystalResult setCrystal(Long memberId, String crystal) {

		// The crystal amount arrives as a string here, while addCrystal takes a long.
		return ProcessExecuter.execute(()->{
			AddCrystalResult r = weaponWorkshopServiceImpl.setCrystal(memberId, crystal);

			// Resolves to the AddCrystalResult overload, so a set is stored through the same
			// weaponWorkshopDao.addCrystal call that addCrystal uses.
			persistAggregates(r);

			return r;
		});

	}

	/**
	 * Called only from setResearchFund.
	 */
	private void persistAggregates(SetResearchFundResult result) {
		
		weaponWorkshopDao.setResearchFund(result);
	}
	

	/**
	 * 设置工坊等级
	 * 
	 * 参见{@link WeaponWorkshopService#setWorkshopLevel(Long, int)}
	 * 
	 * @param memberId
	 * @param level
	 * @return SetWorkshopLevelResult
	 */
	@Override
	public SetWorkshopLevelResult setWorkshopLevel(Long memberId, int level) {
		// Configuration setter: one domain call, one DAO write, no event.
		return ProcessExecuter.execute(()->{
			SetWorkshopLevelResult r = weaponWorkshopServiceImpl.setWorkshopLevel(memberId, level);
			
			persistAggregates(r);
			
			return r;	
		});
	}

	/**
	 * Stores the level carried in the result through the workshop DAO.
	 */
	private void persistAggregates(SetWorkshopLevelResult result) {
		weaponWorkshopDao.setWorkshopLevel(result);
	}
	
	
	/**
	 * 设置工坊购买武器等级差
	 * 
	 * 参见{@link WeaponWorkshopService#setWorkshopBuyLevelReduction(Long, int)}
	 * 
	 * @see WeaponWorkshopService#setWorkshopBuyLevelReduction(Long, int)
	 * 
	 * @param memberId
	 * @param buyLevelReduction
	 * @return  SetWorkshopBuyLevelReductionResult
	 */
	@Override
	public SetWorkshopBuyLevelReductionResult setWorkshopBuyLevelReduction(Long memberId, int buyLevelReduction) {
		// Same setter pattern as setWorkshopLevel, for the buy level reduction.
		return ProcessExecuter.execute(()->{
			SetWorkshopBuyLevelReductionResult r = weaponWorkshopServiceImpl.setWorkshopBuyLevelReduction(memberId, buyLevelReduction);
			
			persistAggregates(r);
			
			return r;	
		});
	}

	/**
	 * Called only from setWorkshopBuyLevelReduction.
	 */
	private void persistAggregates(SetWorkshopBuyLevelReductionResult result) {
		weaponWorkshopDao.setWorkshopBuyLevelReduction(result);
	}
	
	
	/**
	 * 移除工坊
	 * 
	 * @param memberId
	 * @return RemoveWorkshopResult
	 */
	@Override
	public RemoveWorkshopResult removeWorkshop(Long memberId) {
		
		// No DAO or message call is made here; removal relies entirely on the domain call.
		return ProcessExecuter.execute(()->{
			RemoveWorkshopResult r = weaponWorkshopServiceImpl.removeWorkshop(memberId);

			return r;	
		});
	}


	/**
	 * 
	 * 领取奖励
	 * 
	 * 参见{@link WeaponWorkshopService#takeReward(Long, int)}
	 * 
	 * @param globalId
	 * @param level
	 * @return TakeRewardResult
	 */
	@Override
	public TakeRewardResult takeReward(Long globalId, int level) {
		
		// Persistence runs inside execute; the reward event is sent after it returns.
		TakeRewardResult result =  ProcessExecuter.execute(()->{
			TakeRewardResult r = weaponWorkshopServiceImpl.takeReward(globalId, level);
			
			persistAggregates(r);
			
			return r;
		});
		
		// Sent without checking whether the reward was actually granted.
		notify(result);
		
		return result;	
	}

	/**
	 * Reward events go to the notify processor, not the research-fund path.
	 */
	private void notify(TakeRewardResult result) {
		wwNotifyMsgProcesser.takeReward(result);
	}

	/**
	 * Rewards live in their own store, so this overload writes through the rewards DAO rather than
	 * the workshop DAO.
	 */
	private void persistAggregates(TakeRewardResult result) {
		wwRewardsDao.takeReward(result);
	}
	
	
	/**
	 * 升级某个槽位
	 * 
	 * 参见{@link WeaponWorkshopService#updateSlotLevel(Long, int, int, long)}
	 * 
	 * @param memberId
	 * @param slotIndex
	 * @param level
	 * @param currentTime
	 * @return CommonServiceResult
	 */
	@Override
	public CommonServiceResult updateSlotLevel(Long memberId, int slotIndex, int level, long currentTime) {
		
		// The result is a generic CommonServiceResult, so the typed UpdateSlotLevelResult has to
		// be pulled out of it by class.
		return ProcessExecuter.execute(()->{
			CommonServiceResult r = weaponWorkshopServiceImpl.updateSlotLevel(memberId, slotIndex, level, currentTime);
			
			// The save runs even when the update failed; the DAO receives the whole generic
			// result.
			persistAggregates(r);
			
			// The typed payload is read only on success, which the
			// r.get(UpdateSlotLevelResult.class) call below relies on.
			if(r.isSuccess()){
				notifyAccumulateResearchFund(memberId, 
						     r.get(UpdateSlotLevelResult.class).getAddedResearchFundAmount(), "slotUpdate");
				
			}
			
			return r;
		});
		
	}


	/**
	 * This overload takes any CommonServiceResult, but only updateSlotLevel calls it.
	 */
	private void persistAggregates(CommonServiceResult r) {
		weaponWorkshopDao.updateSlotLevel(r);
	}

	/**
     * 给当前工坊添加研究经费
     * 
     * 参见{@link WeaponWorkshopService#addResearchFund(Long, String)}
     * 
     * @param memberId
     * @param researchFund
     * @return AddResearchFundResult
     */
	@Override
	public AddResearchFundResult addResearchFund(Long memberId, String researchFund) {
		// Persists, then sends the research-fund event tagged "add" if the addition succeeded.
		return ProcessExecuter.execute(()->{
			AddResearchFundResult r = weaponWorkshopServiceImpl.addResearchFund(memberId, researchFund);
			
			persistAggregates(r);
			
			notify(r, "add");
			
			return r;
		});
	}
    
	/**
	 * 给当前工坊添加研究经费(武器减少炼制等级)
	 * 
	 * 参见{@link WeaponWorkshopService#addResearchFundForWeapon(Long, int)}
	 * 
	 * @param memberId
	 * @param levelReducedForWeapon
	 * @return AddResearchFundResult
	 */
	@Override
	public AddResearchFundResult addResearchFundForWeapon(Long memberId, int levelReducedForWeapon) {
		
		// Converts a reduction in weapon level into research fund in the domain layer; persistence
		// and event are shared with addResearchFund, tagged "item".
		return ProcessExecuter.execute(()->{
			AddResearchFundResult r = weaponWorkshopServiceImpl.addResearchFundForWeapon(memberId, levelReducedForWeapon);
			
			persistAggregates(r);
			
			notify(r, "item");
			
			return r;
		});
		
	}
	
	/**
	 * Shared by every method returning AddResearchFundResult, including the order-completion and
	 * buy-weapon fund methods.
	 */
	private void persistAggregates(AddResearchFundResult result) {
		weaponWorkshopDao.addResearchFund(result);
	}

	/**
	 * 加速利息
	 * 
	 * 参见{@link WeaponWorkshopService#speedupInterest(Long, long)}
	 * 
	 * @param globalId
	 * @param currentTime
	 * @return SpeedupInterestResult
	 */
	@Override
	public SpeedupInterestResult speedupInterest(Long globalId, long currentTime) {
		// Nothing is persisted here; the speedup result is only announced.
		return ProcessExecuter.execute(()->{
			SpeedupInterestResult r = weaponWorkshopServiceImpl.speedupInterest(globalId, currentTime);

			// Runs inside the executed block, after the domain call returns.
			notify(r);
			
			return r;
		});
	}


	/**
	 * 完成订单后加速利息
	 * 
	 * 参见{@link WeaponWorkshopService#speedupInterestAfterCompleteOrder(Long, int, int, long)}
	 * 
	 * @param memberId
	 * @param secondsForSpeedup
	 * @param multipleForSpeedup
	 * @param currentTime
	 * @return CommonServiceResult
	 */
	@Override
	public CommonServiceResult speedupInterestAfterCompleteOrder(Long memberId, int secondsForSpeedup, int multipleForSpeedup, long currentTime) {
		
		// The whole domain call runs inside execute; the notification and logging that follow run
		// after it.
		CommonServiceResult commonServiceResult = ProcessExecuter.execute(()->{
			return weaponWorkshopServiceImpl.speedupInterestAfterCompleteOrder(memberId, secondsForSpeedup, multipleForSpeedup, currentTime);
		});
		
		// On success the added amount is read from the result under the "addedResearchFundAmount"
		// key.
		if(commonServiceResult.isSuccess()){
			// The cast requires that value to be a String; any other stored type fails with
			// ClassCastException.
			this.notifyAccumulateResearchFund(memberId, (String) commonServiceResult.get("addedResearchFundAmount"), "speedup");		
		}
		
		// Logged for every call, successful or not.
		logger.info("speedupInterestAfterCompleteOrder...memberId={},success={}",memberId,commonServiceResult.isSuccess());
		
		return commonServiceResult;
	}
	
	/**
	 * Speedup events go only to the notify processor; any research fund from this path is sent by
	 * speedupInterestAfterCompleteOrder instead.
	 */
	private void notify(SpeedupInterestResult r) {
		
		wwNotifyMsgProcesser.speedupInterest(r);
		
	}

	/**
	 * 获取免费领取武器的机会
	 * 
	 * 参见{@link WeaponWorkshopService#freeWeaponOpportunity(Long)}
	 * 
	 */
	@Override
	public FreeWeaponOpportunityResult freeWeaponOpportunity(Long globalId) {
		
		// Only announces the opportunity; nothing is written.
		return ProcessExecuter.execute(()->{
			
			FreeWeaponOpportunityResult r = weaponWorkshopServiceImpl.freeWeaponOpportunity(globalId);

			notify(r);
			
			return r;
		});
	}
	
	/**
	 * 
	 * 发送事件通知
	 * 
	 * @param r
	 */
	private void notify(FreeWeaponOpportunityResult r) {
		// Published whether or not an opportunity was found; any such check is left to the
		// processor.
		wwNotifyMsgProcesser.freeWeaponOpportunity(r);
	}

	/**
	 * Handing out free weapons after an order completes is persisted but sends no event from here.
	 */
	@Override
	public FreeWeaponCompleteOrderResult freeWeaponAfterCompleteOrder(Long memberId, List<Integer> weaponLevels) {
		
		// All three writes in persistAggregates happen inside the executed block.
		return ProcessExecuter.execute(()->{
			FreeWeaponCompleteOrderResult r = weaponWorkshopServiceImpl.freeWeaponAfterCompleteOrder(memberId, weaponLevels);
			// Dispatches to the FreeWeaponCompleteOrderResult overload.
			persistAggregates(r);
			return r;
		});
		
	}

	/**
	 * The workshop is written first, then the free weapon box contents, then the send flag.
	 */
	private void persistAggregates(FreeWeaponCompleteOrderResult r) {
		// Stores the workshop side of the handed-out weapons.
		weaponWorkshopDao.freeWeaponAfterCompleteOrder(r);
		// Keeps the box's empty time and remaining levels in step with what was handed out.
		wwFreeWeaponBoxDao.updateFreeWeaponBox(r.getMemberId(), r.getFreeWeaponListEmptyTime(), r.getFreeWeaponLevels());
		// Unlike the ready checks, the flag is taken from the result and may be stored as false.
		wwFreeWeaponBoxDao.updateSendFlag(r.getMemberId(), r.isFreeWeaponSend());
		
	}

	/**
	 * Read-only query: no persistence and no event.
	 */
	@Override
	public AllCommodityWeaponsResult allCommodityWeapons(Long memberId) {
		
		// Still wrapped in execute so it runs like every other call on this facade.
		return ProcessExecuter.execute(()->{
			AllCommodityWeaponsResult r = weaponWorkshopServiceImpl.allCommodityWeapons(memberId);
			return r;
		});
		
	}

	/**
	 * Purchase is persisted through the workshop DAO and sends no event.
	 */
	@Override
	public PurchaseCommodityWeaponResult purchaseCommodityWeapon(Long memberId, int level) {
		
		return ProcessExecuter.execute(()->{
			PurchaseCommodityWeaponResult r = weaponWorkshopServiceImpl.purchaseCommodityWeapon(memberId, level);
			
			// Dispatches to the PurchaseCommodityWeaponResult overload.
			persistAggregates(r);
			
			return r;
		});
		
		
	}

	/**
	 * Called only from purchaseCommodityWeapon.
	 */
	private void persistAggregates(PurchaseCommodityWeaponResult r) {
		weaponWorkshopDao.purchaseCommodityWeapon(r);
		
	}

	/**
	 * Only announces the opportunity; the weapon is actually taken and saved in
	 * takeFreeCommodityWeaponAfterCompleteOrder.
	 */
	@Override
	public TakeFreeCommodityWeaponResult takeFreeCommodityWeaponOpportunity(Long globalId) {
		
		return ProcessExecuter.execute(()->{
			TakeFreeCommodityWeaponResult r =  weaponWorkshopServiceImpl.takeFreeCommodityWeaponOpportunity(globalId);
			
			// Runs inside the executed block after the domain call.
			notify(r);
			
			return r;
		});
		
	}

	/**
	 * 
	 *   完成订单后领取免费商品武器
	 *   
	 *   {@link WeaponWorkshopService#takeFreeCommodityWeaponAfterCompleteOrder(Long, int)}
	 *   
	 */
	@Override
	public TakeFreeCommodityWeaponResult takeFreeCommodityWeaponAfterCompleteOrder(Long globalId, int wLevel) {
		
		// Shares its result type with the opportunity call, but this path persists instead of
		// notifying.
		return ProcessExecuter.execute(()->{
			TakeFreeCommodityWeaponResult r =  weaponWorkshopServiceImpl.takeFreeCommodityWeaponAfterCompleteOrder(globalId, wLevel);
			
			// Writes both the workshop and the store's acquired time.
			persistAggregates(r);
			
			return r;
		});
		
	}


	/**
	 * The workshop DAO stores the weapon, and the store DAO records the acquired time under the
	 * member id derived from the global id.
	 */
	private void persistAggregates(TakeFreeCommodityWeaponResult r) {
		weaponWorkshopDao.takeFreeCommodityWeaponAfterCompleteOrder(r);
		// Storing this time lets later free-commodity readiness checks see when the last one was
		// taken.
		workshopStoreDao.updateFreeCommodityWeaponAcquiredTime(IdUtils.memberId(r.getGlobalId()), r.getFreeCommodityWeaponAcquiredTime());
		
	}


	/**
	 * Opportunity events for free commodity weapons go to the message processor, not the notify
	 * processor.
	 */
	private void notify(TakeFreeCommodityWeaponResult r) {
		wwMsgProcesser.freeCommodityWeaponsOpportunity(r);
	}


	/**
	 * Batch check across members; the list is only published, never persisted here.
	 */
	@Override
	public List<FreeCommodityWeaponOpportunity> freeCommodityWeaponsReadyAll() {
		
		return ProcessExecuter.execute(()->{
			List<FreeCommodityWeaponOpportunity> r = weaponWorkshopServiceImpl.freeCommodityWeaponsReadyAll();
			
			// An empty list is still passed to the processor.
			notify(r);
			
			return r;
		});
		
	}


	/**
	 * Resolved by the List parameter type, separate from the single-item freeCommodityWeaponsReady
	 * path.
	 */
	private void notify(List<FreeCommodityWeaponOpportunity> r) {
		wwMsgProcesser.freeCommodityWeaponsReadyAll(r);
	}


	/**
	 * Batch counterpart of freeWeaponsBoxReady: it marks every ready member's box as sent, then
	 * publishes the batch.
	 */
	@Override
	public FreeWeaponReadyResult freeWeaponsBoxReadyAll() {
		
		return ProcessExecuter.execute(()->{
			    // The result carries the ids of the members whose boxes are ready.
			    FreeWeaponReadyResult result = weaponWorkshopServiceImpl.freeWeaponsBoxReadyAll();
				// Flags are set before the message is sent, inside the same executed block.
				persistAggregates(result);
				// Sent even when no member ids were returned.
				notify(result);
				return result;
			});
	}
	
	
	/**
	 * One DAO write per member id. An empty id collection writes nothing.
	 */
	private void persistAggregates(FreeWeaponReadyResult r){
		// Each id is flagged true; this batch path never clears a flag.
		for(Long memberId : r.getMemberIds()){
			wwFreeWeaponBoxDao.updateSendFlag(memberId, true);
		}
	}

	/**
	 * 给用户添加合成晶体
	 * @param memberId
	 * @param crystal
	 * @return AddCrystalResult
	 */
	@Override
	public AddCrystalResult addCrystal(Long memberId, long crystal) {

		// Adds a numeric crystal amount; persisted, with no event.
		return ProcessExecuter.execute(()->{
			AddCrystalResult r = weaponWorkshopServiceImpl.addCrystal(memberId, crystal);
			// Dispatches to the AddCrystalResult overload shared with setCrystal.
			persistAggregates(r);
			return r;
		});
	}


	/**
	 * Only freeWeaponsBoxReadyAll calls this.
	 */
	private void notify(FreeWeaponReadyResult r) {
		wwMsgProcesser.freeWeaponsBoxReadyAll(r);
	}

	/**
	 * Shared by setCrystal and addCrystal, so both store through the same DAO method.
	 */
	private void persistAggregates(AddCrystalResult r) {
		weaponWorkshopDao.addCrystal(r);
	}

	/**
     * 给当前工坊添加研究经费(购买武器)
     * 
     * @see WeaponWorkshopService#buyWeaponResearchFund(Long, String)
     * 
     * @param memberId
     * @param researchFund
     * @return AddResearchFundResult
     */
	@Override
	public AddResearchFundResult buyWeaponResearchFund(Long memberId, String researchFund) {
		
        // Same persistence as the other add-fund methods, with its event tagged "buyWeapon".
        return ProcessExecuter.execute(()->{
			AddResearchFundResult r = weaponWorkshopServiceImpl.buyWeaponResearchFund(memberId, researchFund);
			
			persistAggregates(r);
			
			// Runs only after persistence, inside the executed block.
			notify(r, "buyWeapon");
			
			return r;
       });
	}

	/**
	 * Shared by all AddResearchFundResult methods; the source tag distinguishes them and failed
	 * results send nothing.
	 */
	private void notify(AddResearchFundResult r, String source) {
		// Gating on success keeps failed additions out of the accumulated fund.
		if(r.isSuccess()){
			notifyAccumulateResearchFund(r.getMemberId(), r.getAddedResearchFundAmount(), source);
		}
	}

	/**
	 * 按照离线时间领取离线资金和对应的研究经费
	 * 
	 * @see WeaponWorkshopService#takeOfflineFund(Long)
	 * 
	 * @param memberId
	 * @return TakeOfflineFundResult
	 */
	@Override
	public TakeOfflineFundResult takeOfflineFund(Long memberId) {
		
		// Persists the offline fund, then reports offline fund plus added research fund as one
		// event tagged "offline".
		return ProcessExecuter.execute(()->{
			TakeOfflineFundResult r = weaponWorkshopServiceImpl.takeOfflineFund(memberId);
			
			persistAggregates(r);
			
			// The same "offline" tag is used by addFundAfterCompleteOfflineOrder.
			notify(r, "offline");
			
			return r;
       });
	}

	/**
	 * Unlike the other notifiers, this one reports the sum of two amounts rather than the added
	 * research fund alone.
	 */
	private void notify(TakeOfflineFundResult r, String source) {
		if(r.isSuccess()){
				// Both amounts must be numeric strings, or parsing throws before any event is
				// sent.
				java.math.BigDecimal offlineFund = new java.math.BigDecimal(r.getOfflineFund());
				java.math.BigDecimal addedResearchFund = new java.math.BigDecimal( r.getAddedResearchFundAmount());
			    // For example, an offline fund of "100" plus an added research fund of "20" is
			    // sent as "120".
			    java.math.BigDecimal allAmount = offlineFund.add(addedResearchFund);
				// toString may use exponent notation for some decimal values, and
				// notifyAccumulateResearchFund parses such strings back correctly.
				notifyAccumulateResearchFund(r.getMemberId(), allAmount.toString(), source);
		}
	}
	
    /**
     * Called only from takeOfflineFund.
     */
    private void persistAggregates(TakeOfflineFundResult result){
    	weaponWorkshopDao.takeOfflineFund(result);
    }

    /**
     * 完成离线订单之后添加研究经费
     * 
     * @see WeaponWorkshopService#addFundAfterCompleteOfflineOrder(Long, long)
     * 
     * @param memberId
     * @param researchFund
     * @return AddResearchFundResult
     */
	@Override
	public AddResearchFundResult addFundAfterCompleteOfflineOrder(Long memberId, long researchFund) {
		
        // The fund arrives as a long here but is stored and announced like the string-based
        // add-fund methods.
        return ProcessExecuter.execute(()->{
			AddResearchFundResult r = weaponWorkshopServiceImpl.addFundAfterCompleteOfflineOrder(memberId, researchFund);
			
			persistAggregates(r);
			
			// Shares the "offline" source tag with takeOfflineFund.
			notify(r, "offline");
			
			return r;
       });
	}

	/**
	 * 完成第二次订单之后添加研究经费
	 * 
	 * @see WeaponWorkshopService#addFundAfterComplete2ndOrder(Long, String)
	 * 
	 * @param memberId
	 * @param researchFund
	 * @return AddResearchFundResult
	 */
	@Override
	public AddResearchFundResult addFundAfterComplete2ndOrder(Long memberId, String researchFund) {
		
        // Order-completion fund added on the second order, announced under the "2nd" tag when
        // successful.
        return ProcessExecuter.execute(()->{
			AddResearchFundResult r = weaponWorkshopServiceImpl.addFundAfterComplete2ndOrder(memberId, researchFund);
			
			persistAggregates(r);
			
			// Runs inside the executed block after persistence.
			notify(r, "2nd");
			
			return r;
       });
	}
	

	/**
	 * 设置工坊重复购买武器的比率
	 * 
	 * 参见{@link WeaponWorkshopService#setWorkshopRepeatBuyRatioResult(Long, double)}
	 * 
	 * @param memberId
	 * @param repeatBuyRatio
	 * @return SetWorkshopRepeatBuyRatioResult
	 */
	@Override
	public SetWorkshopRepeatBuyRatioResult setWorkshopRepeatBuyRatioResult(Long memberId, double repeatBuyRatio) {
		
        // Setter pattern: domain call, one workshop DAO write, no event.
        return ProcessExecuter.execute(()->{
			SetWorkshopRepeatBuyRatioResult r = weaponWorkshopServiceImpl.setWorkshopRepeatBuyRatioResult(memberId, repeatBuyRatio);
			
			persistAggregates(r);
			
			return r;
       });
	}

    /**
     * Maps the ...Result-suffixed service method onto the DAO's setWorkshopRepeatBuyRatio.
     */
    private void persistAggregates(SetWorkshopRepeatBuyRatioResult result){
    	weaponWorkshopDao.setWorkshopRepeatBuyRatio(result);
    }


    /**
     * 设置工坊最低购买等级差
     * 
     * 参见{@link WeaponWorkshopService#setLowestBuyLevelReduction(Long, int)}
     * 
     * @param memberId
     * @param lowestBuyLevelReduction
     * @return SetLowestBuyLevelReductionResult
     */
	@Override
	public SetLowestBuyLevelReductionResult setLowestBuyLevelReduction(Long memberId, int lowestBuyLevelReduction) {
		
        // Setter pattern like the other workshop configuration methods.
        return ProcessExecuter.execute(()->{
			SetLowestBuyLevelReductionResult r = weaponWorkshopServiceImpl.setLowestBuyLevelReduction(memberId, lowestBuyLevelReduction);
			
			persistAggregates(r);
			
			return r;
       });
	}
	
    /**
     * Called only from setLowestBuyLevelReduction.
     */
    private void persistAggregates(SetLowestBuyLevelReductionResult result){
    	weaponWorkshopDao.setLowestBuyLevelReduction(result);
    }


    /**
     * 检查免费武器箱是否就绪
     * 
     * 参见{@link WeaponWorkshopService#freeWeaponsBoxReady(Long)}
     * 
     * @param memberId
     * @return boolean
     */
	@Override
	public boolean freeWeaponsBoxReady(Long memberId) {
		
		// Single-member counterpart of freeWeaponsBoxReadyAll.
		return ProcessExecuter.execute(()->{
		    boolean r = weaponWorkshopServiceImpl.freeWeaponsBoxReady(memberId);
			
		    // The flag is stored before the message is sent, both inside the executed block.
		    persistAggregates(r, memberId);
		    
		    // The result is sent even when it is false, so the processor learns about not-ready
		    // boxes too.
		    notify(r, memberId);
			
			return r;
       });
	}

	/**
	 * Carries the member id separately because a bare boolean result has no id of its own.
	 */
	private void notify(boolean r, Long memberId) {
		wwMsgProcesser.freeWeaponsBoxReady(r, memberId);
	}

	/**
	 * Writes nothing when the box is not ready, so an existing flag is left as it was.
	 */
	private void persistAggregates(boolean r, Long memberId) {
		// Only a ready box is marked as sent.
		if(r){
			wwFreeWeaponBoxDao.updateSendFlag(memberId, true);
		}
		
	}


	/**
	 * 检查免费商品武器是否就绪
	 * 
	 * 参见{@link WeaponWorkshopService#freeCommodityWeaponsReady(Long)}
	 * 
	 * @param memberId
	 * @return FreeCommodityWeaponOpportunity
	 */
	@Override
	public FreeCommodityWeaponOpportunity freeCommodityWeaponsReady(Long memberId) {
		
		// Nothing is persisted; the single opportunity is only handed to the message processor.
		return ProcessExecuter.execute(()->{
			FreeCommodityWeaponOpportunity r = weaponWorkshopServiceImpl.freeCommodityWeaponsReady(memberId);
			// Called inline rather than through a notify overload, and made even when the
			// opportunity may be empty.
			wwMsgProcesser.freeCommodityWeaponsReady(r);
			return r;
       });
		
	}


	/**
	 * 设置利息倍率加成
	 *
	 * 参见{@link WeaponWorkshopService#buff(Long, double)}
	 *
	 * @param memberId
	 * @param rate
	 * @return WeaponWorkshop
	 */
	@Override
	public WeaponWorkshop buff(Long memberId, double rate) {
        // The domain call returns the whole workshop, or null when nothing was changed.
        return ProcessExecuter.execute(()->{
            WeaponWorkshop r = weaponWorkshopServiceImpl.buff(memberId, rate);
            // Named separately because a persistAggregates(WeaponWorkshop) overload would sit
            // among the result-typed ones.
            persistAggregatesForBuff(r);
            return r;
        });
	}


	/**
	 * Stores only the interest-rate buff field of the workshop.
	 */
	private void persistAggregatesForBuff(WeaponWorkshop r) {
		// A null workshop skips the write, and null is still returned to the caller.
		if(r != null){
			weaponWorkshopDao.setInterestRateBuff(r);
		}
	}

}
