/*
 * Plain mutable bean that bundles one log record for the hunting ground shop: a member id, a time
 * stamp, the shop aggregate and an order id. It can be filled through the full constructor, or
 * built empty and then set field by field.
 */
package com.mimetia.h5g.hgm.dto;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMall;

/**
 *  打猎小店日志数据传输类
 */
public class HgmLogsDTO {

	//玩家id
	private long memberId;

	//时间戳
	private long time;

	//打猎小店聚合根
	private HuntingGroundMall huntingGroundMall;

	//订单号
	private String orderId;

	//无参构造函数
	public HgmLogsDTO() {}

	/**
	 * Stores the aggregate reference itself rather than a copy, and nothing here checks for a null
	 * order id or aggregate.
	 */
	public HgmLogsDTO(long memberId, long time, HuntingGroundMall huntingGroundMall,String orderId) {
		this.memberId = memberId;
		this.time = time;
		this.huntingGroundMall = huntingGroundMall;
		this.orderId = orderId;
	}

	/**
	 * 下面是各变量 getter/setter方法
	 */

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public HuntingGroundMall getHuntingGroundMall() {
		return huntingGroundMall;
	}

	public void setHuntingGroundMall(HuntingGroundMall huntingGroundMall) {
		this.huntingGroundMall = huntingGroundMall;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
