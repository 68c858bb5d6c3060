/*
 * Reports the completion of a free weapon order for a member. success stores the slots as
 * SlotInfoBean entries, the freeWeaponLevels list, freeWeaponListEmptyTime and whether a free
 * weapon was sent. unSuccess leaves the member id and lists null, the time 0 and both flags false.
 */
package com.mimetia.h5g.ww.aggr.result;

import java.util.List;

public class FreeWeaponCompleteOrderResult {
	private boolean success;
	private Long memberId;
	private List<Integer> freeWeaponLevels;
	private long freeWeaponListEmptyTime;
	private List<SlotInfoBean> slotInfoBeans;
	private boolean isFreeWeaponSend;
	/**
	 * A mutable holder with public fields and only the implicit constructor, describing one slot
	 * by index, level and interest.
	 */
	public static class SlotInfoBean{
		public int index;
		public int level;
		public long interest;
	}
	public static FreeWeaponCompleteOrderResult unSuccess(){
		return new FreeWeaponCompleteOrderResult();
	}
	public static FreeWeaponCompleteOrderResult success(Long memberId,List<SlotInfoBean> slotInfoBeans,List<Integer> freeWeaponLevels,long freeWeaponListEmptyTime,boolean isFreeWeaponSend){
		FreeWeaponCompleteOrderResult result = new FreeWeaponCompleteOrderResult();
		result.success = true;
		result.memberId = memberId;
		result.slotInfoBeans = slotInfoBeans;
		result.freeWeaponLevels = freeWeaponLevels;
		result.freeWeaponListEmptyTime = freeWeaponListEmptyTime;
		result.isFreeWeaponSend = isFreeWeaponSend;
		return result;
	}
	public Long getMemberId() {
		return memberId;
	}
	public List<SlotInfoBean> getSlotInfoBeans() {
		return slotInfoBeans;
	}
	public List<Integer> getFreeWeaponLevels() {
		return freeWeaponLevels;
	}
	public long getFreeWeaponListEmptyTime() {
		return freeWeaponListEmptyTime;
	}
	public boolean isSuccess() {
		return success;
	}
	public boolean isFreeWeaponSend() {
		return isFreeWeaponSend;
	}
}
