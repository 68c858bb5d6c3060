/*
 * Maps a MemberActionHint to and from a MongoDB document. The constructor derives the document id
 * from the member id and action name, and toEntity copies every field back except that id.
 * MongodbMemberActionHintDao saves and reads hints through this class.
 */
package com.mimetia.h5g.mah.dto;

import com.mimetia.h5g.mah.aggr.MemberAction;
import com.mimetia.h5g.mah.aggr.MemberActionHint;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class MemberActionHintDTO {
	/**
	 * Has the form memberId@actionName, so member 42 with takeMailRewards gives
	 * "42@takeMailRewards". Saving the same member and action again replaces the earlier document.
	 */
	private String id;
	/**
	 * Indexed because the repository looks up hints by memberId.
	 */
	@Indexed
	private Long memberId;
	private MemberAction action;
	private int hintAmount;
	private int uiId;
	
	public MemberActionHintDTO() {}
	
	public MemberActionHintDTO(MemberActionHint entity) {
		// String concatenation turns a null memberId into the text "null" in the id; a null action
		// throws NullPointerException.
		this.id = entity.getMemberId() + "@" + entity.getAction().name();
		this.memberId = entity.getMemberId();
		this.action = entity.getAction();
		this.hintAmount = entity.getHintAmount();
		this.uiId = entity.getUiId();
	}
	
	public MemberActionHint toEntity() {
		MemberActionHint entity = new MemberActionHint();
		entity.setAction(action);
		entity.setHintAmount(hintAmount);
		entity.setMemberId(memberId);
		entity.setUiId(uiId);
		return entity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
