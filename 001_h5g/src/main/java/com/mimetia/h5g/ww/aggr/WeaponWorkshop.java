/*
 * Per-member workshop aggregate that ties together a slot panel of weapon levels, a research-fund
 * transaction manager, a crystal transaction manager and an interest manager. The buy,
 * compose/move, slot-update, speedup and commodity-purchase operations first harvest interest
 * accrued up to the given time and credit it to the research fund, and only then change the panel.
 * Each panel change is mirrored into the interest manager, and sometimes the fund manager, so
 * per-slot interest follows slot levels. A free-slot index of 0 from the panel means no slot is
 * free, and callers branch on it before spending anything. Most remaining methods just delegate
 * reads and settings to one of the collaborators.
 */
package com.mimetia.h5g.ww.aggr;

import com.mimetia.h5g.ww.aggr.result.PrePutWeaponResult;
import com.mimetia.h5g.ww.aggr.result.UpdateSlotLevelResult;
import com.mimetia.h5g.ww.aggr.result.WorkshopBuyResult;
import com.mimetia.h5g.ww.aggr.result.WorkshopComposeOrMoveResult;
import com.mimetia.h5g.ww.aggr.result.WorkshopPurchaseCommodityResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * aggregate root
 */
public class WeaponWorkshop {
	private Long memberId;
	private LevelCompositePanel compositePanel;
	private WeaponWorkshopTransactionManager transactionManager;
	private WeaponWorkshopCrystalTransactionManager crystalTransactionManager;
	private WeaponWorkshopInterestManager interestManager;

	/**
	 * Creates a new workshop; the crystal balance starts at 0.
	 */
	public WeaponWorkshop(Long memberId, int highestLevel, int slotsSize, Map<Integer, String> levelPrice,
			double repeatBuyRatio, int buyLevelReduction, int lowestBuyLevelReduction, String balance,
			Map<Integer, Long> levelInterest, Map<Integer, Integer> levelDailyInterestActionCount, long createTime,
			Map<Integer, Long> levelCrystalPrice) {
		this.memberId = memberId;
		this.compositePanel = new LevelCompositePanel(highestLevel, slotsSize);
		this.transactionManager = new WeaponWorkshopTransactionManager(levelPrice, repeatBuyRatio,
				buyLevelReduction, lowestBuyLevelReduction, balance);
		this.interestManager = new WeaponWorkshopInterestManager(levelInterest, levelDailyInterestActionCount,
				createTime);
		// The crystal manager reuses the same repeatBuyRatio as the fund manager, so both
		// currencies scale repeat prices by the same factor.
		this.crystalTransactionManager = new WeaponWorkshopCrystalTransactionManager(levelCrystalPrice, repeatBuyRatio,
				0L);
	}

	/**
	 * Builds a workshop from existing parts.
	 */
	public WeaponWorkshop(Long memberId, LevelCompositePanel compositePanel,
			WeaponWorkshopTransactionManager transactionManager,
			WeaponWorkshopCrystalTransactionManager crytalTransactionManager,
			WeaponWorkshopInterestManager interestManager) {
		this.memberId = memberId;
		this.compositePanel = compositePanel;
		this.transactionManager = transactionManager;
		this.crystalTransactionManager = crytalTransactionManager;
		this.interestManager = interestManager;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void updateNextBuy() {
		transactionManager.updateNextBuy();
	}

	public int getNextBuyLevel() {
		return transactionManager.getNextBuyLevel();
	}

	public String getNextBuyPrice() {
		return transactionManager.getNextBuyPrice();
	}

	/**
	 * Places a weapon at a chosen slot with no payment and no harvest. The fund and interest
	 * managers are updated with the new level so their state matches the panel.
	 */
	public void putWeapon(int slotIndex, int slotLevel, long currentTime) {
		compositePanel.put(slotIndex, slotLevel);
		transactionManager.updateByPutWeapon(slotLevel);
		interestManager.updateByPutWeapon(slotIndex, slotLevel, currentTime);
	}

	// returns 0 when the panel is full
	public int putWeapon(int slotLevel, long currentTime) {
		// Fills the lowest free index through the overload above. Nothing is changed when the
		// panel reports 0.
		int slotIndex = compositePanel.findMinimumIndexForFreeSlot();
		if (slotIndex != 0) {
			putWeapon(slotIndex, slotLevel, currentTime);
		}
		return slotIndex;
	}

	/**
	 * The order of checks matters. A full panel returns before any interest is harvested.
	 * Harvesting happens before paying, so newly credited interest can help cover the price. The
	 * panel and interest records change only after the fund manager accepts the purchase.
	 */
	public WorkshopBuyResult buyWeapon(long currentTime) {
		int index = compositePanel.findMinimumIndexForFreeSlot();
		if (index == 0) {
			return WorkshopBuyResult.unsuccessByPanelFull();
		}
		long harvested = interestManager.harvest(currentTime);
		String addedResearchFundAmount = null;
		// addedResearchFundAmount stays null when nothing was harvested. It is reported even on a
		// fund failure, because the harvest has already been credited by then.
		if (harvested != 0L) {
			addedResearchFundAmount = transactionManager.addFund(String
					.valueOf(harvested));
		}
		int boughtLevel = transactionManager.buyWeapon();
		// A bought level of 0 from the fund manager is treated as not enough fund.
		if (boughtLevel == 0) {
			return WorkshopBuyResult.unsuccessByFundNotEnough(addedResearchFundAmount);
		}
		compositePanel.put(index, boughtLevel);
		interestManager.updateInterestByBoughtWeapon(index, boughtLevel);
		return WorkshopBuyResult.success(index, boughtLevel,
				transactionManager.getNextBuyPriceByLevel(boughtLevel), addedResearchFundAmount);
	}

	/**
	 * An empty or unknown source slot fails before any harvest. Otherwise the target decides the
	 * action: empty target means move, a different level means exchange, and an equal level means
	 * compose into the target. Example: level 3 onto level 3 composes, while level 3 onto level 5
	 * swaps the two slots.
	 */
	public WorkshopComposeOrMoveResult composeOrMove(int fromSlotIndex,
			int toSlotIndex, long currentTime) {
		Integer fromSlotLevel = compositePanel.getLevel(fromSlotIndex);
		if (fromSlotLevel == null || fromSlotLevel.equals(0))
			return WorkshopComposeOrMoveResult.unsuccess();
		long harvested = interestManager.harvest(currentTime);
		String addedResearchFundAmount = null;
		if (harvested != 0L) {
			addedResearchFundAmount = transactionManager.addFund(String.valueOf(harvested));
		}
		Integer toSlotLevel = compositePanel.getLevel(toSlotIndex);
		if (toSlotLevel == null || toSlotLevel.equals(0)) {
			compositePanel.move(fromSlotIndex, toSlotIndex);
			interestManager.updateInterestsByMove(fromSlotIndex, toSlotIndex);
			return WorkshopComposeOrMoveResult.successByMove(addedResearchFundAmount);
		}
		if (!fromSlotLevel.equals(toSlotLevel)) {
			compositePanel.exchange(fromSlotIndex, toSlotIndex);
			interestManager.updateInterestsByExchange(fromSlotIndex, toSlotIndex);
			return WorkshopComposeOrMoveResult.successByExchange(addedResearchFundAmount);
		}
		boolean composeSuccess = compositePanel.compose(fromSlotIndex, toSlotIndex);
		// The panel refuses to compose at the highest level. The harvest has already been
		// credited, so its amount is still reported.
		if (!composeSuccess) {
			return WorkshopComposeOrMoveResult.unsuccessByHighestLevel(addedResearchFundAmount);
		}
		// The new level is read back from the panel rather than computed here, so the panel's
		// compose rule decides it. The fund manager's boolean becomes the result's new-level flag.
		int composedLevel = compositePanel.getLevel(toSlotIndex);
		boolean newLevelByCompose = transactionManager.updateLevel(composedLevel);
		interestManager.updateInterestsByCompose(fromSlotIndex, toSlotIndex,
				composedLevel);
		return WorkshopComposeOrMoveResult.successByCompose(newLevelByCompose, addedResearchFundAmount);
	}

	/**
	 * Unlike the other operations, the weapon is removed and priced before the harvest. The
	 * interest manager clears the slot only after the harvest. The added amount defaults to "0"
	 * instead of null, and the pair returns the sold price first.
	 */
	public Pair<String, String> sellWeapon(int slotIndex, long currentTime) {
		int slotLevel = compositePanel.remove(slotIndex);
		String soldPrice = transactionManager.sellWeapon(slotLevel);
		long harvested = interestManager.harvest(currentTime);
		String addedResearchFundAmount = "0";
		if (harvested != 0L) {
			addedResearchFundAmount = transactionManager.addFund(String.valueOf(harvested));
		}
		interestManager.updateInterestsBySoldWeapon(slotIndex);
		return Pair.of(soldPrice, addedResearchFundAmount);
	}

	/**
	 * Returns false without crediting anything when the interest manager declines today's
	 * generation. Otherwise the full total interest is credited once, and then any pending harvest
	 * is credited separately.
	 */
	public boolean generateInterestForToday(long currentTime) {
		if (!interestManager.generateInterestForToday(currentTime))
			return false;
		transactionManager.addFund(String.valueOf(interestManager
				.getTotalInterest()));
		long harvested = interestManager.harvest(currentTime);
        if (harvested != 0L) {
        	transactionManager.addFund(String.valueOf(harvested));
	    }
		return true;
	}

	/**
	 * Returns whether anything was harvested together with the amount as a string. A zero harvest
	 * gives (false, "0") and credits nothing.
	 */
	public Pair<Boolean, String> harvestInterest(long harvestTime) {
		long harvested = interestManager.harvest(harvestTime);
		if (harvested == 0L) {
			return Pair.of(false, String.valueOf(harvested));
		} else {
			transactionManager.addFund(String.valueOf(harvested));
			return Pair.of(true, String.valueOf(harvested));
		}
	}

	/**
	 * Harvests with a new harvest start time but does not credit the research fund. The caller
	 * must add the returned amount if it should count.
	 */
	public long preHarvestInterest(long harvestTime,
			long newStartTimeForHarvest) {
		return interestManager.harvest(harvestTime, newStartTimeForHarvest);
	}

	/**
	 * Returns null, without harvesting, when the panel rejects the new level. On success the
	 * result is filled after the interest update, so it reflects the updated slot.
	 */
	public UpdateSlotLevelResult updateSlotLevel(int slotIndex, int level,
			long currentTime) {
		boolean updatePanelSuccess = compositePanel.updateSlotLevel(slotIndex, level);
		if (!updatePanelSuccess)
			return null;
		long harvested = interestManager.harvest(currentTime);
		String addedResearchFundAmount = null;
		if (harvested != 0L) {
			addedResearchFundAmount = transactionManager.addFund(String.valueOf(harvested));
		}
		interestManager.updateInterestsByUpdateSlotLevel(slotIndex, level);
		UpdateSlotLevelResult rslt = new UpdateSlotLevelResult();
		rslt.setLevel(level);
		rslt.setSlotIndex(slotIndex);
		rslt.setFundBalance(transactionManager.getFundBalance());
		rslt.setAddedResearchFundAmount(addedResearchFundAmount);
		long slotInterest = interestManager.getInterest(slotIndex);
		rslt.setSlotInterest(slotInterest);
		long totalInterest = interestManager.getTotalInterest();
		rslt.setTotalInterest(totalInterest);
		long totalInterestNoBuff = interestManager.getTotalInterestNoBuff();
		rslt.setTotalInterestNoBuff(totalInterestNoBuff);
		return rslt;
	}

	public void setResearchFund(String fund) {
		transactionManager.setResearchFund(fund);
	}
	
	public void setCrystal(String crystal) {
		crystalTransactionManager.setCrystal(crystal);
	}

	public String addResearchFund(String fund) {
		return transactionManager.addFund(fund);
	}
	
	/**
	 * Credits the base price of a weapon a given number of levels below the current level, with a
	 * floor of level 1. Example: current level 5 with reduction 2 credits the level-3 price, and
	 * current level 2 with reduction 4 gives -2, which is clamped to 1.
	 */
	public String addResearchFundForWeapon(int levelReducedForWeapon){
		int levelForWeapon = transactionManager.getLevel()-levelReducedForWeapon;
		if(levelForWeapon<=0){
			levelForWeapon = 1;
		}
		String fund = transactionManager.getLevelPrice().get(levelForWeapon);
		return transactionManager.addFund(fund);
	}
	
	public void addCrystal(long amount) {
		crystalTransactionManager.addCrystal(amount);
	}

	/**
	 * Pending interest is harvested and credited at the old rate before the speedup is applied, so
	 * earlier time is not multiplied. Returns null when nothing was harvested.
	 */
	public String speedupInterest(int secondsForSpeedup,
			int multipleForSpeedup, long currentTime) {
		long harvested = interestManager.harvest(currentTime);
		String addedResearchFundAmount = null;
		if (harvested != 0L) {
			addedResearchFundAmount = transactionManager.addFund(String.valueOf(harvested));
		}
		interestManager.speedupInterest(secondsForSpeedup, multipleForSpeedup);
		return addedResearchFundAmount;
	}
	
	public List<Integer> findAllEmptySlots(){
		return compositePanel.findAllEmptySlots();
	}
	
	/**
	 * Pairs slots and levels by position and stops at the shorter list. It uses the system clock
	 * and does no harvest and no payment. The returned map is keyed by slot, so a repeated slot
	 * keeps only its last level.
	 */
	public Map<Integer, Integer> putFreeWeapons(List<Integer> emptySlots, List<Integer> weaponsLevels){
		Map<Integer, Integer> ret = new HashMap<Integer, Integer>();
		long currentTime = System.currentTimeMillis();
		for(int i=0; i<weaponsLevels.size() && i<emptySlots.size(); i++){
			compositePanel.put(emptySlots.get(i), weaponsLevels.get(i));
			interestManager.updateByPutWeapon(emptySlots.get(i), weaponsLevels.get(i), currentTime);
			transactionManager.updateByPutWeapon(weaponsLevels.get(i));
			ret.put(emptySlots.get(i), weaponsLevels.get(i));
		}
		return ret;
	}

	public void setLevel(int level){
		transactionManager.setLevel(level);
	}
	
	public void setBuyLevelReduction(int buyLevelReduction){
		transactionManager.setBuyLevelReduction(buyLevelReduction);
	}
	
	public void setRepeatBuyRatio(double repeatBuyRatio){
		transactionManager.setRepeatBuyRatio(repeatBuyRatio);
	}
	
	public void setLowestBuyLevelReduction(int lowestBuyLevelReduction){
		transactionManager.setLowestBuyLevelReduction(lowestBuyLevelReduction);
	}

	/**
	 * Splits levels into tiers relative to the current level. Levels from level-1 upward are
	 * stock-out. level-2 and level-3 are priced in crystal. level-4 and below are priced in
	 * research fund. Example: at level 8 with highest level 10, levels 7 to 10 are stock-out, 5
	 * and 6 cost crystal, and 1 to 4 cost fund. A level with no configured interest is shown with
	 * 0.
	 */
	public Map<Integer, CommodityWeaponsPriceInfo> allCommodityWeaponsPrice() {
		int level = getLevel();
		int highestLevel = getHighestLevel();
		Map<Integer, Long> levelInterest = getLevelInterest();
		Map<Integer, CommodityWeaponsPriceInfo> priceInfos = new HashMap<Integer, CommodityWeaponsPriceInfo>(highestLevel);
		for(int commodityWeaponLevel = 1; commodityWeaponLevel <= highestLevel; commodityWeaponLevel++ ){
			Long interest = levelInterest.get(commodityWeaponLevel);
			if(null == interest){
				interest = 0L;
			}
			if(commodityWeaponLevel>=level-1){
				priceInfos.put(commodityWeaponLevel, CommodityWeaponsPriceInfo.stockout(commodityWeaponLevel, interest));//接近最高武器以及武器,都不供应购买
			}else if(commodityWeaponLevel==level-2 || commodityWeaponLevel==level-3){
				String currency = WeaponWorkshopCrystalTransactionManager.CURRENCY;
				// Reading the crystal price also caches it in the crystal manager's next-price
				// map.
				long price = crystalTransactionManager.getNextBuyPriceByLevel(commodityWeaponLevel);
				priceInfos.put(commodityWeaponLevel, CommodityWeaponsPriceInfo.readyToBuyCommodity(commodityWeaponLevel, currency, price+"", interest));
			}else if(commodityWeaponLevel<=level-4){
				String currency = "researchFund";
				String price = transactionManager.getNextBuyPriceByLevel(commodityWeaponLevel);
				priceInfos.put(commodityWeaponLevel, CommodityWeaponsPriceInfo.readyToBuyCommodity(commodityWeaponLevel, currency, price, interest));
			}
		}
		return priceInfos;
	}

	/**
	 * Uses the same tiers as allCommodityWeaponsPrice. It checks stock-out, then free space, then
	 * harvests using the system clock, and then charges in the currency of the tier. A failed
	 * payment returns before the panel or interest records change.
	 */
	public WorkshopPurchaseCommodityResult purchaseCommodityWeapon(int wLevel) {
		int level = getLevel();
		if(wLevel>=level-1){
			return WorkshopPurchaseCommodityResult.unSuccessByWeaponStockout();
		}
		int index = compositePanel.findMinimumIndexForFreeSlot();
		if (index == 0) {
			return WorkshopPurchaseCommodityResult.unSuccessByPanelFull();
		}
		long harvested = interestManager.harvest(System.currentTimeMillis());
		String addedResearchFundAmount = null;
		if (harvested != 0L) {
			addedResearchFundAmount = transactionManager.addFund(String.valueOf(harvested));
		}
		
		// Exactly one of the two flags is set. The price, count, balance and accounting number all
		// come from whichever manager was charged.
		boolean fundPurchase = false;
		boolean crystalPurchase = false;
		String nextBuyPrice;
		int buyCount;
		String currency;
		String balance;
		long accountingNo;
		if(wLevel==level-2 || wLevel==level-3){
			if(!crystalTransactionManager.purchaseCommodityWeapon(wLevel)){
				return WorkshopPurchaseCommodityResult.unSuccessByCrystalNotEnough(addedResearchFundAmount);
			}
			crystalPurchase = true;
			nextBuyPrice = crystalTransactionManager.getNextBuyPriceByLevel(wLevel)+"";
			buyCount = crystalTransactionManager.getBuyCountByLevel(wLevel);
			currency = WeaponWorkshopCrystalTransactionManager.CURRENCY;
			balance = String.valueOf(crystalTransactionManager.getCrystalBalance());
			accountingNo = crystalTransactionManager.getCrystalAccountingNo();
		}else{
			if(!transactionManager.purchaseCommodityWeapon(wLevel)){
				return WorkshopPurchaseCommodityResult.unSuccessByFundNotEnough(addedResearchFundAmount);
			}
			fundPurchase = true;
			nextBuyPrice = transactionManager.getNextBuyPriceByLevel(wLevel);
			buyCount = transactionManager.getLevelBoughtCount(wLevel);
			currency = "researchFund";
			balance = transactionManager.getFundBalance();
			accountingNo = transactionManager.getFundAccountingNo();
		}
		
		// The weapon is placed only after payment succeeds. Its interest is registered through the
		// same path as an ordinary purchase.
		compositePanel.put(index, wLevel);
		interestManager.updateInterestByBoughtWeapon(index, wLevel);
		return WorkshopPurchaseCommodityResult.success(index, fundPurchase, crystalPurchase, nextBuyPrice, buyCount, currency, balance, accountingNo, addedResearchFundAmount);
	}

	/**
	 * Previews the slot a new weapon would take and its per-level interest, with no change to
	 * state. A level without configured interest reports 0.
	 */
	public PrePutWeaponResult prePutWeapon(int wLevel) {
		int slotIndex = compositePanel.findMinimumIndexForFreeSlot();
		if (slotIndex == 0) {
			return PrePutWeaponResult.unSuccessByPanelFull();
		}
		Long interest = getLevelInterest().get(wLevel);
		if(null==interest){
			interest = 0L;
		}
		return PrePutWeaponResult.success(slotIndex, interest);
	}
	
	public int getLevel(){
		return transactionManager.getLevel();
	}

	public long getStartTimeForHarvest() {
		return interestManager.getStartTimeForHarvest();
	}

	public long getFundAccountingNo() {
		return transactionManager.getFundAccountingNo();
	}
	
	public String getFundBalance() {
		return transactionManager.getFundBalance();
	}	
	
	public long getCrystalBalance() {
		return crystalTransactionManager.getCrystalBalance();
	}	

	public long getCrystalAccountingNo() {
		return crystalTransactionManager.getCrystalAccountingNo();
	}
	
	public int getLevelBoughtCount(int boughtLevel) {
		return transactionManager.getLevelBoughtCount(boughtLevel);
	}

	public Map<Integer, Integer> getLevelBoughtCount(){
		return transactionManager.getLevelBoughtCount();
	}

	public Map<Integer, Integer> getCrystalLevelBoughtCount(){
		return crystalTransactionManager.getLevelBoughtCount();
	}
	
	public long getInterest(int slotIndex) {
		return interestManager.getInterest(slotIndex);
	}

	public long getTotalInterest() {
		return interestManager.getTotalInterest();
	}

	// 0 represent no weapon;
	public int getSlotLevel(int slotIndex) {
		// A null from the panel is reported as 0 as well, so an unknown slot looks empty.
		Integer level = compositePanel.getLevel(slotIndex);
		if (level == null)
			return 0;
		return level;
	}

	public long getDayOfToday() {
		return interestManager.getDayOfToday();
	}

	public int getTodayInterestActionLeft() {
		return interestManager.getTodayInterestActionLeft();
	}

	public int getHighestLevel() {
		return compositePanel.getHighestLevel();
	}

	public int getSlotsSize() {
		return compositePanel.getSlotsSize();
	}

	public Map<Integer, Integer> getSlots() {
		return compositePanel.getSlots();
	}

	public int getBuyLevelReduction() {
		return transactionManager.getBuyLevelReduction();
	}

	public Map<Integer, String> getLevelPrice() {
		return transactionManager.getLevelPrice();
	}

	public Map<Integer, Long> getCrystalLevelPrice() {
		return crystalTransactionManager.getLevelPrice();
	}
	
	public int getLowestBuyLevelReduction() {
		return transactionManager.getLowestBuyLevelReduction();
	}

	public double getRepeatBuyRatio() {
		return transactionManager.getRepeatBuyRatio();
	}
	public double getCrystalRepeatBuyRatio() {
		return crystalTransactionManager.getRepeatBuyRatio();
	}

	public Map<Integer, Long> getInterests() {
		return interestManager.getInterests();
	}

	public Map<Integer, Integer> getLevelDailyInterestActionCount() {
		return interestManager.getLevelDailyInterestActionCount();
	}

	public Map<Integer, Long> getLevelInterest() {
		return interestManager.getLevelInterest();
	}

	public long getEndTimeForSpeedup() {
		return interestManager.getEndTimeForSpeedup();
	}

	/**
	 * Fund next-buy prices are strings, while the crystal ones below are longs, matching each
	 * manager's price type.
	 */
	public Map<Integer, String> getFundLevelNextBuyPrice() {
		return transactionManager.getLevelNextBuyPrice();
	}

	public String getFundLevelNextBuyPriceByLevel(int level) {
		return transactionManager.getNextBuyPriceByLevel(level);
	}

	public Map<Integer, Long> getCrystalLevelNextBuyPrice() {
		return crystalTransactionManager.getLevelNextBuyPrice();
	}

	public int getMultipleForSpeedup() {
		return interestManager.getMultipleForSpeedup();
	}

	public double getInterestRateBuff() {
		return interestManager.getInterestRateBuff();
	}

	public void setInterestRateBuff(double interestRateBuff) {
		interestManager.setInterestRateBuff(interestRateBuff);
	}

	/**
	 * Interest total before the interest rate buff set above is applied, as kept by the interest
	 * manager.
	 */
	public long getTotalInterestNoBuff() {
		return interestManager.getTotalInterestNoBuff();
	}

}
