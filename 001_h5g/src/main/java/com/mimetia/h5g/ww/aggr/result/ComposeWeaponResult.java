/*
 * Describes what happened when a weapon was dropped from one slot onto another. Each factory sets
 * one kind flag: move, exchange or compose for successes, and highestLevel or nothing for
 * failures. Every variant, failed or not, carries addedResearchFundAmount. Move fills only the
 * target side, exchange fills both sides' interest and level, and compose fills the composed level
 * plus extra data such as the reward unlock flag, the incentive opportunity, the free weapon
 * fields and a crystal balance. Fields a factory leaves out stay null or zero, so readers branch
 * on the kind flags first.
 */
package com.mimetia.h5g.ww.aggr.result;

import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.NewWeaponIncentive;

import java.util.List;

public class ComposeWeaponResult {
	private boolean success;
	private boolean highestLevel;
	private boolean move;
	private boolean exchange;
	private boolean compose;
	private long globalId;
	private int fromSlotIndex;
	private int toSlotIndex;
	private long afterFromInterest;
	private long afterToInterest;
	private int composedLevel;
	private long afterTotalInterest;
	/**
	 * afterTotalInterest, afterTotalInterestNoBuff, afterStartTimeForHarvest, afterAccountingNo
	 * and afterBalance are set by all three success kinds and stay at their defaults for both
	 * failures.
	 */
	private long afterStartTimeForHarvest;
	private long afterAccountingNo;
	private String afterBalance;
	/**
	 * level and todayInterestActionLeft are filled only by successByCompose; move and exchange
	 * leave them at 0.
	 */
	private int level;
	private int todayInterestActionLeft;
	private int afterToLevel;
	private int afterFromLevel;
	private boolean newLevelByCompose;
	private boolean unlockReward;
	/**
	 * inceOpp, the free weapon fields, newWeaponIncentive and the crystal accounting number and
	 * balance are set only by successByCompose, so they read as null or zero for any other
	 * outcome.
	 */
	private ComposeIncentiveOpportunity inceOpp;
	private long freeWeaponListEmptyTime;
	private List<Integer> freeWeaponLevels;
	private NewWeaponIncentive newWeaponIncentive;
	private long crystalAccountingNo;
	private long crystalBalance;
	/**
	 * Filled by every factory, including both failures, so the research fund amount can be
	 * reported whatever the outcome.
	 */
	private String addedResearchFundAmount;
	private long afterTotalInterestNoBuff;
	/**
	 * A plain failure in which every flag is false; callers tell it apart from the other failure
	 * only because isHighestLevel is false.
	 */
	public static ComposeWeaponResult unsuccess(String addedResearchFundAmount){
		ComposeWeaponResult result = new ComposeWeaponResult();
		result.addedResearchFundAmount = addedResearchFundAmount;
		return result;
	}
	/**
	 * Sets highestLevel alone while success stays false, and no slot data is carried.
	 */
	public static ComposeWeaponResult unsuccessByHighestLevel(String addedResearchFundAmount){
		ComposeWeaponResult result = new ComposeWeaponResult();
		result.highestLevel = true;
		result.addedResearchFundAmount = addedResearchFundAmount;
		return result;
	}
	/**
	 * Only the target slot's interest and level are set, so afterFromInterest and afterFromLevel
	 * stay 0 and composedLevel is unset. globalId is unboxed into a long, so it must not be null,
	 * as in the other success factories.
	 */
	public static ComposeWeaponResult successByMove(Long globalId,int fromSlotIndex,int toSlotIndex
			,long afterToInterest,int afterToLevel,long afterTotalInterest,long afterTotalInterestNoBuff
			,long afterStartTimeForHarvest,long afterAccountingNo,String afterBalance
			,String addedResearchFundAmount){
		ComposeWeaponResult result = new ComposeWeaponResult();
		result.success = true;
		result.move = true;
		result.globalId = globalId;
		result.fromSlotIndex= fromSlotIndex;
		result.toSlotIndex = toSlotIndex;
		result.afterToInterest = afterToInterest;
		result.afterToLevel = afterToLevel;
		result.afterTotalInterest = afterTotalInterest;
		result.afterTotalInterestNoBuff = afterTotalInterestNoBuff;
		result.afterStartTimeForHarvest = afterStartTimeForHarvest;
		result.afterAccountingNo = afterAccountingNo;
		result.afterBalance = afterBalance;
		result.addedResearchFundAmount = addedResearchFundAmount;
		return result;
	}
	/**
	 * Fills interest and level for both the from and to slots, but no composed level and none of
	 * the compose-only fields.
	 */
	public static ComposeWeaponResult successByExchange(Long globalId,int fromSlotIndex,int toSlotIndex
			,long afterFromInterest,long afterToInterest,int afterFromLevel,int afterToLevel,long afterTotalInterest,long afterTotalInterestNoBuff
			,long afterStartTimeForHarvest,long afterAccountingNo,String afterBalance
			,String addedResearchFundAmount){
		ComposeWeaponResult result = new ComposeWeaponResult();
		result.success = true;
		result.exchange = true;
		result.globalId = globalId;
		result.fromSlotIndex= fromSlotIndex;
		result.toSlotIndex = toSlotIndex;
		result.afterFromInterest = afterFromInterest;
		result.afterToInterest = afterToInterest;
		result.afterFromLevel = afterFromLevel;
		result.afterToLevel = afterToLevel;
		result.afterTotalInterest = afterTotalInterest;
		result.afterTotalInterestNoBuff = afterTotalInterestNoBuff;
		result.afterStartTimeForHarvest = afterStartTimeForHarvest;
		result.afterAccountingNo = afterAccountingNo;
		result.afterBalance = afterBalance;
		result.addedResearchFundAmount = addedResearchFundAmount;
		return result;
	}
	
	/**
	 * The parameter order differs from the field order: afterFromLevel comes after inceOpp and the
	 * crystal values sit near the end. Many neighbouring parameters share a type, so a misplaced
	 * long or int compiles silently. afterToLevel is not a parameter here and stays 0, since the
	 * resulting level travels in composedLevel. The list and incentive objects are stored by
	 * reference.
	 */
	public static ComposeWeaponResult successByCompose(Long globalId,int fromSlotIndex
			,int toSlotIndex,long afterFromInterest,long afterToInterest,int composedLevel
			,long afterTotalInterest,long afterTotalInterestNoBuff,long afterStartTimeForHarvest
			,long afterAccountingNo,String afterBalance,int level,int todayInterestActionLeft
			,boolean newLevelByCompose,boolean unlockReward
			,ComposeIncentiveOpportunity inceOpp,int afterFromLevel
			,long freeWeaponListEmptyTime,List<Integer> freeWeaponLevels
			,NewWeaponIncentive newWeaponIncentive,long crystalAccountingNo
			,long crystalBalance,String addedResearchFundAmount){
		ComposeWeaponResult result = new ComposeWeaponResult();
		result.success = true;
		result.compose =  true;
		result.globalId = globalId;
		result.fromSlotIndex = fromSlotIndex;
		result.toSlotIndex = toSlotIndex;
		result.afterFromInterest = afterFromInterest;
		result.afterToInterest = afterToInterest;
		result.composedLevel = composedLevel;
		result.afterTotalInterest = afterTotalInterest;
		result.afterTotalInterestNoBuff = afterTotalInterestNoBuff;
		result.afterStartTimeForHarvest = afterStartTimeForHarvest;
		result.afterAccountingNo = afterAccountingNo;
		result.afterBalance = afterBalance;
		result.level = level;
		result.todayInterestActionLeft = todayInterestActionLeft;
		result.newLevelByCompose = newLevelByCompose;
		result.unlockReward = unlockReward;
		result.inceOpp = inceOpp;
		result.afterFromLevel = afterFromLevel;
		result.freeWeaponListEmptyTime = freeWeaponListEmptyTime;
		result.freeWeaponLevels = freeWeaponLevels;
		result.newWeaponIncentive = newWeaponIncentive;
		result.crystalAccountingNo = crystalAccountingNo;
		result.crystalBalance = crystalBalance;
		result.addedResearchFundAmount = addedResearchFundAmount;
		return result;
	}
	public boolean isSuccess() {
		return success;
	}
	public boolean isHighestLevel() {
		return highestLevel;
	}
	public boolean isMove() {
		return move;
	}
	public boolean isExchange() {
		return exchange;
	}
	public boolean isCompose() {
		return compose;
	}
	public long getGlobalId() {
		return globalId;
	}
	public int getFromSlotIndex() {
		return fromSlotIndex;
	}
	public int getToSlotIndex() {
		return toSlotIndex;
	}
	public long getAfterFromInterest() {
		return afterFromInterest;
	}
	public long getAfterToInterest() {
		return afterToInterest;
	}
	public int getComposedLevel() {
		return composedLevel;
	}
	public long getAfterTotalInterest() {
		return afterTotalInterest;
	}
	public long getAfterStartTimeForHarvest() {
		return afterStartTimeForHarvest;
	}
	public long getAfterAccountingNo() {
		return afterAccountingNo;
	}
	public String getAfterBalance() {
		return afterBalance;
	}
	public int getLevel() {
		return level;
	}
	public int getTodayInterestActionLeft() {
		return todayInterestActionLeft;
	}
	public int getAfterToLevel() {
		return afterToLevel;
	}
	public int getAfterFromLevel() {
		return afterFromLevel;
	}
	public boolean isNewLevelByCompose() {
		return newLevelByCompose;
	}
	public boolean isUnlockReward() {
		return unlockReward;
	}
	public ComposeIncentiveOpportunity getInceOpp() {
		return inceOpp;
	}
	public long getFreeWeaponListEmptyTime() {
		return freeWeaponListEmptyTime;
	}
	public List<Integer> getFreeWeaponLevels() {
		return freeWeaponLevels;
	}
	public NewWeaponIncentive getNewWeaponIncentive() {
		return newWeaponIncentive;
	}
	public long getCrystalAccountingNo() {
		return crystalAccountingNo;
	}
	public long getCrystalBalance() {
		return crystalBalance;
	}
	public String getAddedResearchFundAmount() {
		return addedResearchFundAmount;
	}
	public long getAfterTotalInterestNoBuff() {
		return afterTotalInterestNoBuff;
	}
	
}
