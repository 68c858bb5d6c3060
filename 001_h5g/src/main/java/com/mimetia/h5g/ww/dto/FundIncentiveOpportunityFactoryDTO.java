/*
 * Converts a FundIncentiveOpportunityFactory to and from three stored fields: member id, today's
 * incentive count and a DayCounter. The copying constructor reads them from the entity, and
 * toEntity sets them on a new entity. After the empty constructor they are null, 0 and null.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.ww.aggr.FundIncentiveOpportunityFactory;

public class FundIncentiveOpportunityFactoryDTO {
	public FundIncentiveOpportunityFactoryDTO() {
	}

	public FundIncentiveOpportunityFactoryDTO(FundIncentiveOpportunityFactory e) {
		id = e.getMemberId();
		incentivesToday = e.getIncentivesToday();
		dayCounter = e.getDayCounter();
	}

	public FundIncentiveOpportunityFactory toEntity() {
		FundIncentiveOpportunityFactory e = new FundIncentiveOpportunityFactory();
		e.setMemberId(id);
		e.setIncentivesToday(incentivesToday);
		e.setDayCounter(dayCounter);
		return e;
	}

	/**
	 * id holds the member id and maps to the document _id.
	 */
	private Long id;
	private int incentivesToday;
	private DayCounter dayCounter;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getIncentivesToday() {
		return incentivesToday;
	}

	public void setIncentivesToday(int incentivesToday) {
		this.incentivesToday = incentivesToday;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}
}
