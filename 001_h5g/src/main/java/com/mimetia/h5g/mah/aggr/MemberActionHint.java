/*
 * Holds one member's hint count for one MemberAction, plus a uiId; MemberActionHintDTO copies
 * these four fields to and from MongoDB.
 */
package com.mimetia.h5g.mah.aggr;

public class MemberActionHint {
	private Long memberId;
	private MemberAction action;
	/**
	 * The pending count; the Mongo DAO counts a hint as active only while this is above zero.
	 */
	private int hintAmount;
	private int uiId;
	
	/**
	 * No-argument form used by MemberActionHintDTO.toEntity, which then fills each field through
	 * the setters.
	 */
	public MemberActionHint() {}
	
	public MemberActionHint(Long memberId, MemberAction action, int hintAmount, int uiId) {
		this.memberId = memberId;
		this.action = action;
		this.hintAmount = hintAmount;
		this.uiId = uiId;
	}
	
	public Long getMemberId() {
		return memberId;
	}
	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	public MemberAction getAction() {
		return action;
	}
	public void setAction(MemberAction action) {
		this.action = action;
	}
	public int getHintAmount() {
		return hintAmount;
	}
	public void setHintAmount(int hintAmount) {
		this.hintAmount = hintAmount;
	}
	public int getUiId() {
		return uiId;
	}
	public void setUiId(int uiId) {
		this.uiId = uiId;
	}
	
	
}
