/*
 * Packages a member's weapon price entries, keyed by an integer, together with a type string and
 * wLevel. A failed result leaves the map and type null and wLevel at 0.
 */
package com.mimetia.h5g.ww.aggr.result;

import com.mimetia.h5g.ww.aggr.CommodityWeaponsPriceInfo;

import java.util.Map;

public class AllCommodityWeaponsResult {
	private boolean success;
	private Long memberId;
	private String type;
	private int wLevel;
	public static AllCommodityWeaponsResult unSuccess(){
		return new AllCommodityWeaponsResult();
	}
	public static AllCommodityWeaponsResult success(Long memberId,Map<Integer,CommodityWeaponsPriceInfo> priceInfos,String type,int wLevel){
		AllCommodityWeaponsResult result = new AllCommodityWeaponsResult();
		result.success = true;
		result.memberId = memberId;
		// The caller's map is stored by reference, not copied, so later changes to it show through
		// getPriceInfos.
		result.priceInfos = priceInfos;
		result.type = type;
		result.wLevel = wLevel;
		return result;
	}
	private Map<Integer,CommodityWeaponsPriceInfo> priceInfos;
	public Long getMemberId() {
		return memberId;
	}
	public Map<Integer,CommodityWeaponsPriceInfo> getPriceInfos() {
		return priceInfos;
	}
	public boolean isSuccess() {
		return success;
	}
	public String getType() {
		return type;
	}
	public int getwLevel() {
		return wLevel;
	}
	
}
