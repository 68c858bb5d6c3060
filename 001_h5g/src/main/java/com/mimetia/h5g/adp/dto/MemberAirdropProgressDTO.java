/*
 * Stores a member's airdrop progress with the member id itself as the document id, one id per
 * member.
 */
package com.mimetia.h5g.adp.dto;

import com.mimetia.h5g.adp.aggr.MemberAirdropProgress;

public class MemberAirdropProgressDTO {

	private Long id;
	private MemberAirdropProgress entity;

	public MemberAirdropProgressDTO() {
	}

	public MemberAirdropProgressDTO(MemberAirdropProgress entity) {
		// A null memberId leaves id null; the entity is held as given.
		this.id = entity.getMemberId();
		this.entity = entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public MemberAirdropProgress getEntity() {
		return entity;
	}

	public void setEntity(MemberAirdropProgress entity) {
		this.entity = entity;
	}
}
