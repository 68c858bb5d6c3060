/*
 * Mongo document holding a whole MemberTickets aggregate under the member's id; toEntity returns
 * the held instance itself, and the no-argument constructor and setters let the mapper rebuild it
 * on load.
 */
package com.mimetia.h5g.rlt.dto;

import com.mimetia.h5g.rlt.aggr.MemberTickets;

public class MemberTicketsDTO{
	
	private Long id;
	private MemberTickets entity;
	
	public MemberTicketsDTO() {}
	
	public MemberTicketsDTO(MemberTickets memberTickets) {
		this.id = memberTickets.getMemberId();
		this.entity = memberTickets;
	}
	
	public MemberTickets toEntity() {
		return this.entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public MemberTickets getEntity() {
		return entity;
	}

	public void setEntity(MemberTickets entity) {
		this.entity = entity;
	}
}
