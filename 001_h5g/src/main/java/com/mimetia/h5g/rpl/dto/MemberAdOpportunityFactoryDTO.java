/*
 * Same shape as MemberAdOpportunityFactory2DTO: it stores the entity whole under its member id,
 * and the empty constructor leaves both fields null.
 */
package com.mimetia.h5g.rpl.dto;

import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;

public class MemberAdOpportunityFactoryDTO {

	private Long id;

	private MemberAdOpportunityFactory entity;

	public MemberAdOpportunityFactoryDTO() {
	}

	public MemberAdOpportunityFactoryDTO(MemberAdOpportunityFactory entity) {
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
