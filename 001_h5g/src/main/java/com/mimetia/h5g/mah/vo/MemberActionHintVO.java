/*
 * Flat view of a hint for output. The action becomes its enum name, and the amount and uiId are
 * copied, so later changes to the hint do not affect it.
 */
package com.mimetia.h5g.mah.vo;

import com.mimetia.h5g.mah.aggr.MemberActionHint;

public class MemberActionHintVO {

	private String actionType;

	private int hintAmount;

	private int uiId;

	/**
	 * Requires a non-null hint with a non-null action, otherwise name() throws.
	 */
	public MemberActionHintVO(MemberActionHint hint) {
		this.actionType = hint.getAction().name();
		this.hintAmount = hint.getHintAmount();
		this.uiId = hint.getUiId();
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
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
