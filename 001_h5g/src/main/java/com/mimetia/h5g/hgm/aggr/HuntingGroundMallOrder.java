/*
 * Mutable purchase order for one mall item by a member: the mall and item, the quantity bought,
 * the unit price, the final cost, the purchase limit and a completion flag. The DTO constructor
 * copies every field as is. No method here derives finalPrice from groupPrice and groupNumber, or
 * checks groupNumber against groupLimitNumber, so those rules are not enforced by this class.
 */
package com.mimetia.h5g.hgm.aggr;

import com.mimetia.h5g.hgm.dto.HuntingGroundMallOrderDTO;

public class HuntingGroundMallOrder {
	
	private String id;
	
	/**
	 * 货币id
	 */
	private String currency;
	
	/**
	 * 会员id
	 */
	private Long memberId;
	
	private int mallId;
	
	private int mallItemId;
	
	/**
	 * 商品类型
	 */
	private int kind;
	
	private int itemId;
	
	private int groupItemNumber;
	
	/**
	 * 购买数量
	 */
	private int groupNumber;
	
	/**
	 * 商品单价
	 */
	private int groupPrice;
	
	/**
	 * 实际花费/最终价格
	 */
	private int finalPrice;
	
	/**
	 * 限购数量
	 */
	private int groupLimitNumber;
	
    /**
     * 是否完成
     */
    private boolean complete = false;
    
    /**
     * Leaves ids, currency and memberId null, every count and price at 0 and complete false.
     */
    public HuntingGroundMallOrder() {
    }
    
    /**
     * Copies all fields one to one with no checks, so an inconsistent DTO yields an equally
     * inconsistent order.
     */
    public HuntingGroundMallOrder(HuntingGroundMallOrderDTO huntingGroundMallOrder) {
    	this.id = huntingGroundMallOrder.getId();
    	this.currency = huntingGroundMallOrder.getCurrency();
    	this.memberId = huntingGroundMallOrder.getMemberId();
    	this.mallId = huntingGroundMallOrder.getMallId();
    	this.mallItemId = huntingGroundMallOrder.getMallItemId();
    	this.kind = huntingGroundMallOrder.getKind();
    	this.itemId = huntingGroundMallOrder.getItemId();
    	this.groupItemNumber = huntingGroundMallOrder.getGroupItemNumber();
    	this.groupNumber = huntingGroundMallOrder.getGroupNumber();
    	this.groupPrice = huntingGroundMallOrder.getGroupPrice();
    	this.finalPrice = huntingGroundMallOrder.getFinalPrice();
    	this.groupLimitNumber = huntingGroundMallOrder.getGroupLimitNumber();
    	this.complete = huntingGroundMallOrder.isComplete();
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Returns null after the no-arg constructor until setMemberId is called.
	 */
	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getMallId() {
		return mallId;
	}

	public void setMallId(int mallId) {
		this.mallId = mallId;
	}

	public int getMallItemId() {
		return mallItemId;
	}

	public void setMallItemId(int mallItemId) {
		this.mallItemId = mallItemId;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getGroupItemNumber() {
		return groupItemNumber;
	}

	public void setGroupItemNumber(int groupItemNumber) {
		this.groupItemNumber = groupItemNumber;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	/**
	 * Accepts any int, including zero, negatives and values above groupLimitNumber.
	 */
	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	public int getGroupPrice() {
		return groupPrice;
	}

	/**
	 * Not reflected in finalPrice; the two are set separately.
	 */
	public void setGroupPrice(int groupPrice) {
		this.groupPrice = groupPrice;
	}

	/**
	 * Stored as an int like groupPrice: 50,000 units at 50,000 each is 2,500,000,000, which is
	 * above int's 2,147,483,647, so a caller multiplying in int would wrap before setting this.
	 */
	public int getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(int finalPrice) {
		this.finalPrice = finalPrice;
	}

	public int getGroupLimitNumber() {
		return groupLimitNumber;
	}

	/**
	 * Stored only; no code here compares it with groupNumber.
	 */
	public void setGroupLimitNumber(int groupLimitNumber) {
		this.groupLimitNumber = groupLimitNumber;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * The flag can be set back to false; nothing here makes completion one-way.
	 */
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
