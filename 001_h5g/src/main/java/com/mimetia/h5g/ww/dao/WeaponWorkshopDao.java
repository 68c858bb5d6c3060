/*
 * Persistence contract for WeaponWorkshop aggregates keyed by Long, covering buying, composing and
 * selling weapons, daily interest and its harvest, research funds, workshop level,
 * buy-level-reduction and repeat-buy-ratio settings, commodity weapons, crystals and offline
 * funds. Most methods receive the result object of one workshop operation rather than the
 * aggregate itself, so callers pass what the operation returned instead of reloading and saving
 * the whole workshop.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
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

import java.util.List;

public interface WeaponWorkshopDao extends EntityCollectionPersistence<WeaponWorkshop, Long> {

	void buyWeapon(BuyWeaponResult buyWeaponResult);

	void composeWeapon(ComposeWeaponResult composeWeaponResult);

	void sellWeapon(SellWeaponResult sellWeaponResult);

	void generateInterestForToday(GenerateInterestForTodayResult generateInterestResult);

	void harvestInterest(HarvestInterestResult harvestInterestResult);

	/**
	 * Declared to return a list of workshops without taking a key, unlike the inherited single-key
	 * load.
	 */
	List<WeaponWorkshop> loadAll();

	void setResearchFund(SetResearchFundResult setResearchFundResult);

	void setWorkshopLevel(SetWorkshopLevelResult setWorkshopLevelResult);

	void setWorkshopBuyLevelReduction(SetWorkshopBuyLevelReductionResult setWorkshopBuyLevelReductionResult);

	void setWorkshopRepeatBuyRatio(SetWorkshopRepeatBuyRatioResult setWorkshopRepeatBuyRatioResult);

	void setLowestBuyLevelReduction(SetLowestBuyLevelReductionResult setLowestBuyLevelReductionResult);

	/**
	 * Unlike its neighbours, takes the framework's generic CommonServiceResult instead of a
	 * dedicated workshop result type.
	 */
	void updateSlotLevel(CommonServiceResult result);

	void addResearchFund(AddResearchFundResult addResearchFundResult);

	void freeWeaponAfterCompleteOrder(FreeWeaponCompleteOrderResult freeWeaponCompleteOrderResult);

	void purchaseCommodityWeapon(PurchaseCommodityWeaponResult purchaseCommodityWeaponResult);

	void takeFreeCommodityWeaponAfterCompleteOrder(TakeFreeCommodityWeaponResult takeFreeCommodityWeaponResult);

	void addCrystal(AddCrystalResult addCrystalResult);

	void takeOfflineFund(TakeOfflineFundResult takeOfflineFundResult);

	/**
	 * The only method here that receives the whole WeaponWorkshop aggregate instead of an
	 * operation result.
	 */
	void setInterestRateBuff(WeaponWorkshop weaponWorkshop);

}
