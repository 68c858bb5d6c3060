/*
 * Wraps a MemberRandomPackCounter under the string id read from the entity at construction, so a
 * later reassignment of the entity's id does not show here.
 */
package com.mimetia.h5g.rpl.dto;

import com.mimetia.h5g.template.aggr.MemberRandomPackCounter;

public class MemberRandomPackCounterDTO {

	private String id;

	private MemberRandomPackCounter entity;

	public MemberRandomPackCounterDTO() {
	}

	public MemberRandomPackCounterDTO(MemberRandomPackCounter entity) {
		this.id = entity.getId();
		this.entity = entity;
	}

	public String getId() {
		return id;
	}

	public MemberRandomPackCounter getEntity() {
		return entity;
	}
}
