/*
 * Wraps a MemberAdOpportunityFactory under the entity's member id as key; the no-arg constructor
 * leaves both fields null.
 */
package com.mimetia.h5g.rpl.dto;

import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;

public class MemberAdOpportunityFactory2DTO {

	private Long id;

	private MemberAdOpportunityFactory entity;

	public MemberAdOpportunityFactory2DTO() {
	}

	public MemberAdOpportunityFactory2DTO(MemberAdOpportunityFactory entity) {
		this.id = entity.getMemberId();
		this.entity = entity;
	}

	public Long getId() {
		return id;
	}

	public MemberAdOpportunityFactory getEntity() {
		return entity;
	}
}
