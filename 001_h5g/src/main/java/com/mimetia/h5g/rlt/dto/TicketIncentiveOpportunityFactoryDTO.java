/*
 * Mongo document wrapping a whole TicketIncentiveOpportunityFactory, with its id taken from the
 * factory's member id, so there is at most one document per member.
 */
package com.mimetia.h5g.rlt.dto;

import com.mimetia.h5g.rlt.aggr.TicketIncentiveOpportunityFactory;

public class TicketIncentiveOpportunityFactoryDTO{
	
	private Long id;
	private TicketIncentiveOpportunityFactory entity;
	
	public TicketIncentiveOpportunityFactoryDTO() {}
	
	public TicketIncentiveOpportunityFactoryDTO(TicketIncentiveOpportunityFactory ticketIncentiveOpportunityFactory) {
		this.id = ticketIncentiveOpportunityFactory.getMemberId();
		this.entity = ticketIncentiveOpportunityFactory;
	}
	
	/**
	 * Returns the wrapped instance as it is, with no copy, so changes to the result also change
	 * what this DTO holds.
	 */
	public TicketIncentiveOpportunityFactory toEntity() {
		return this.entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TicketIncentiveOpportunityFactory getEntity() {
		return entity;
	}

	public void setEntity(TicketIncentiveOpportunityFactory entity) {
		this.entity = entity;
	}
}
