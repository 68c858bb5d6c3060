/*
 * Tracks an interest rate for each weapon slot and their running total, and turns elapsed time
 * into interest paid in whole 5000 ms intervals. Placing, buying, selling, moving, swapping,
 * merging and upgrading weapons keep the slot map and totalInterest in step. The highest level
 * seen sets the daily action allowance. harvest converts the time since startTimeForHarvest into
 * interest through getHarvestedInterest, which applies any speed-up window and the rate buff,
 * while generateInterestForToday spends the daily allowance.
 */
package com.mimetia.h5g.ww.aggr;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WeaponWorkshopInterestManager {

	private static final int INTEREST_INTERVAL_TIME = 5000;
	private Map<Integer,Long> levelInterest;
	private long startTimeForHarvest;
	private Map<Integer,Long> interests;
	private int workshopLevel;
	private long totalInterest;
	private int todayInterestActionLeft;
	private Map<Integer,Integer> levelDailyInterestActionCount;
	private long dayOfToday;
	private long endTimeForSpeedup;
	private int multipleForSpeedup;
	/**
	 * At 1.0 results are unchanged; harvests and getTotalInterest are scaled by it and truncated
	 * to long, while totalInterest itself stays unscaled.
	 */
	private double interestRateBuff = 1D;

	/**
	 * dayOfToday starts at local midnight of createTime in the default time zone, so the allowance
	 * refills only on a later day.
	 */
	public WeaponWorkshopInterestManager(Map<Integer,Long> levelInterest,Map<Integer,Integer> levelDailyInterestActionCount,long createTime){
		this.levelInterest = levelInterest;
		interests = new HashMap<>();
		this.levelDailyInterestActionCount = levelDailyInterestActionCount;
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTimeInMillis(createTime);
		calendar.set(Calendar.HOUR_OF_DAY, 0); 
		calendar.set(Calendar.MINUTE, 0); 
		calendar.set(Calendar.SECOND, 0); 
		calendar.set(Calendar.MILLISECOND, 0);
		dayOfToday = calendar.getTimeInMillis();
	}
	
	/**
	 * The first call only records the start time and pays nothing. For example, start 1000 and
	 * harvestTime 13500 give 2 intervals, and the start moves to 11000, so the spare 2500 ms count
	 * toward the next harvest.
	 */
	public long harvest(long harvestTime){
		if(startTimeForHarvest == 0){
			startTimeForHarvest = harvestTime;
			return 0;
		}
		long intervalCount = (harvestTime - startTimeForHarvest) / INTEREST_INTERVAL_TIME;
		long harvested = getHarvestedInterest(intervalCount);
		// The start is left untouched when a short gap yields nothing, so short gaps keep adding up.
		// With no interest accruing at all, the elapsed whole intervals are passed over.
		if(harvested == 0){
			if(totalInterest == 0){
				startTimeForHarvest += intervalCount * INTEREST_INTERVAL_TIME;
			}
			return 0;
		}
		startTimeForHarvest += intervalCount * INTEREST_INTERVAL_TIME;
		return harvested;
	}
	
	/**
	 * This never sets the first start time, and on a paid harvest it replaces the start with the
	 * caller's value rather than advancing it by whole intervals.
	 */
	public long harvest(long harvestTime,long newStartTimeForHarvest){
		//如果从来没被领取过利息，返回0，且不更新领取利息时间
		if(startTimeForHarvest == 0){
			return 0;
		}
		//计算应领取利息，时间还不足一个利息周期，则返回0，不更新领取利息时间
		long intervalCount = (harvestTime - startTimeForHarvest) / INTEREST_INTERVAL_TIME;
		long harvested = getHarvestedInterest(intervalCount);
		if(harvested == 0){
			return 0;
		}
		//执行完以上步骤，有利息领取，则强制刷新记息时间
		startTimeForHarvest = newStartTimeForHarvest;
		return harvested;
	}
	
	/**
	 * Speed-up multiplies only the intervals before endTimeForSpeedup. For example, take start
	 * 10000, end 22000, 4 intervals, total 3 and multiple 2. The harvest point 30000 passes the
	 * end, so (22000-10000)/5000 gives 2 sped-up intervals. That makes (2*2+2)*3 = 18, or 27 with
	 * a 1.5 buff.
	 */
	private long getHarvestedInterest(long intervalCount) {
		long interest = 0;
		if(intervalCount > 0){
			if(endTimeForSpeedup <= startTimeForHarvest){//没有加速时间
				interest = intervalCount * totalInterest;
			}else{
				long realHarvestTimePoint = (startTimeForHarvest + intervalCount * INTEREST_INTERVAL_TIME);
				if(realHarvestTimePoint <= endTimeForSpeedup){//整个生产时间都是在加速时间内
					interest =  intervalCount * totalInterest * multipleForSpeedup;
				}else{//有一部分生产时间没在加速时间内
					long speedupIntervalCount = (endTimeForSpeedup - startTimeForHarvest) / INTEREST_INTERVAL_TIME;
					interest =  (speedupIntervalCount * multipleForSpeedup + (intervalCount - speedupIntervalCount)) * totalInterest;
				}
			} 
		}
		return (long)(interest * interestRateBuff) ; 
	}

	public long getStartTimeForHarvest() {
		return startTimeForHarvest;
	}

	/**
	 * The first placement, while workshopLevel is still 0, starts the interest clock. A level
	 * above every earlier one earns double its table rate and resets the daily allowance to that
	 * level's count.
	 */
	public void updateByPutWeapon(int slotIndex, int slotLevel, long putTime) {
		if(workshopLevel == 0){//第一次放武器到武器台，此时开始计息
			startTimeForHarvest = putTime;
		}
		long interest = levelInterest.get(slotLevel);
		if(slotLevel > workshopLevel){
			// 新的最高等级武器产出2倍利息
			interest *= 2;
			workshopLevel = slotLevel;
			todayInterestActionLeft = levelDailyInterestActionCount.get(workshopLevel);
		}
		interests.put(slotIndex, interest);
		totalInterest += interest;
	}

	public void updateInterestByBoughtWeapon(int slotIndex, int boughtLevel){
		long interest = levelInterest.get(boughtLevel);
		if(boughtLevel > workshopLevel){
			interest *= 2;
			workshopLevel = boughtLevel;
			todayInterestActionLeft = levelDailyInterestActionCount.get(workshopLevel);
		}
		interests.put(slotIndex, interest);
		totalInterest += interest;
	}

	/**
	 * An empty slot is a no-op, so a repeated sale subtracts nothing.
	 */
	public void updateInterestsBySoldWeapon(int slotIndex){
		Long interest = interests.remove(slotIndex);
		if(interest == null){
			return;
		}
		this.totalInterest -= interest;
	}

	/**
	 * The slot must hold an entry, since unboxing a missing value throws NullPointerException.
	 */
	public long getInterest(int slotIndex){
		return interests.get(slotIndex);
	}

	public long getTotalInterest() {
		return (long) (totalInterest * interestRateBuff);
	}

	public int getWorkshopLevel() {
		return workshopLevel;
	}

	public void updateInterestsByMove(int fromSlotIndex, int toSlotIndex) {
		interests.put(toSlotIndex, interests.remove(fromSlotIndex));
	}

	/**
	 * The source value is removed and put into the target, and the target's old value returned by
	 * put goes back to the source; the total is unchanged.
	 */
	public void updateInterestsByExchange(int fromSlotIndex, int toSlotIndex) {
		interests.put(fromSlotIndex, interests.put(toSlotIndex, interests.remove(fromSlotIndex)));
	}

	/**
	 * Both slots must hold entries. A new top level doubles the merged rate and adds the
	 * difference between the daily counts of that level and the level below it; counts of 4 and 5
	 * grant one extra action.
	 */
	public void updateInterestsByCompose(int fromSlotIndex, int toSlotIndex, int composedLevel) {
		totalInterest -= (interests.remove(fromSlotIndex) + interests.remove(toSlotIndex));
		long composedInterest = levelInterest.get(composedLevel);
		if(composedLevel > workshopLevel){
			composedInterest *= 2;
			workshopLevel = composedLevel;
			todayInterestActionLeft += levelDailyInterestActionCount.get(workshopLevel) - levelDailyInterestActionCount.get(workshopLevel - 1);
		}
		interests.put(toSlotIndex, composedInterest);
		totalInterest +=  composedInterest;
	}

	/**
	 * The new rate comes straight from the table, without top-level doubling.
	 */
	public void updateInterestsByUpdateSlotLevel(int slotIndex, int level) {
		totalInterest -= interests.remove(slotIndex);
		long newSlotInterest = levelInterest.get(level);
		interests.put(slotIndex, newSlotInterest);
		totalInterest += newSlotInterest;
	}

	/**
	 * Returns false before any interest exists or once the allowance is spent; otherwise it uses
	 * up one action. A later local day first refills the allowance from the current top level.
	 */
	public boolean generateInterestForToday(long currentTime) {
		if(totalInterest == 0){//还没开始产利息
			return false;
		}
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTimeInMillis(currentTime);
		calendar.set(Calendar.HOUR_OF_DAY, 0); 
		calendar.set(Calendar.MINUTE, 0); 
		calendar.set(Calendar.SECOND, 0); 
		calendar.set(Calendar.MILLISECOND, 0);
		long timeOfCurrentDay = calendar.getTimeInMillis();
		if(timeOfCurrentDay > dayOfToday){
			dayOfToday = timeOfCurrentDay;
			todayInterestActionLeft = levelDailyInterestActionCount.get(workshopLevel);
		}
		if(todayInterestActionLeft == 0){//次数用完
			return false;
		}
		todayInterestActionLeft -= 1;
		return true;
	}

	/**
	 * An expired window restarts from the current start time, and an active one is extended; 60
	 * seconds adds 60000 ms. The latest multiple covers the whole window.
	 */
	public void speedupInterest(int secondsForSpeedup, int multipleForSpeedup) {
		if(endTimeForSpeedup < startTimeForHarvest){//先前的加速已结束，从计息开始时间算起
			endTimeForSpeedup = startTimeForHarvest;
		}
		endTimeForSpeedup += secondsForSpeedup * 1000;
		this.multipleForSpeedup = multipleForSpeedup;
	}

	public long getDayOfToday() {
		return dayOfToday;
	}
	
	public int getTodayInterestActionLeft() {
		return todayInterestActionLeft;
	}
	
	public void setLevelInterest(Map<Integer, Long> levelInterest) {
		this.levelInterest = levelInterest;
	}

	public void setStartTimeForHarvest(long startTimeForHarvest) {
		this.startTimeForHarvest = startTimeForHarvest;
	}

	public void setInterests(Map<Integer, Long> interests) {
		this.interests = interests;
	}

	public void setWorkshopLevel(int workshopLevel) {
		this.workshopLevel = workshopLevel;
	}

	public void setTotalInterest(long totalInterest) {
		this.totalInterest = totalInterest;
	}
	
	public void setTodayInterestActionLeft(int todayInterestActionLeft) {
		this.todayInterestActionLeft = todayInterestActionLeft;
	}

	public Map<Integer,Long> getInterests() {
		return new HashMap<>(interests);
	}
	
	public Map<Integer, Integer> getLevelDailyInterestActionCount() {
		return new HashMap<>(levelDailyInterestActionCount);
	}
	
	public Map<Integer, Long> getLevelInterest() {
		return new HashMap<>(levelInterest);
	}

	public long getEndTimeForSpeedup() {
		return endTimeForSpeedup;
	}

	public void setEndTimeForSpeedup(long endTimeForSpeedup) {
		this.endTimeForSpeedup = endTimeForSpeedup;
	}

	public int getMultipleForSpeedup() {
		return multipleForSpeedup;
	}

	public void setMultipleForSpeedup(int multipleForSpeedup) {
		this.multipleForSpeedup = multipleForSpeedup;
	}

	public double getInterestRateBuff() {
		return interestRateBuff;
	}
	
	public void setInterestRateBuff(double interestRateBuff) {
		this.interestRateBuff = interestRateBuff;
	}

	public long getTotalInterestNoBuff() {
		return totalInterest;
	}

}
