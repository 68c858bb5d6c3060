/*
 * Converts a FreeWeaponIncentiveOpportunityFactory to and from a form that can be stored: member
 * id, today's incentive count, a DayCounter and the distribution array of the entity's
 * ProbabilityRandom. On load, a new ProbabilityRandom is built from the saved array.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.dml.random.ProbabilityRandom;
import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.ww.aggr.FreeWeaponIncentiveOpportunityFactory;

public class FreeWeaponIncentiveOpportunityFactoryDTO {

	public FreeWeaponIncentiveOpportunityFactoryDTO() {
	}

	public FreeWeaponIncentiveOpportunityFactoryDTO(FreeWeaponIncentiveOpportunityFactory e) {
		id = e.getMemberId();
		incentivesToday = e.getIncentivesToday();
		dayCounter = e.getDayCounter();
		// The entity's ProbabilityRandom must be non-null. Only its distribution array is kept.
		probability = e.getProbabilityRandom().getDistribution();
	}

	public FreeWeaponIncentiveOpportunityFactory toEntity() {
		FreeWeaponIncentiveOpportunityFactory e = new FreeWeaponIncentiveOpportunityFactory();
		e.setMemberId(id);
		e.setIncentivesToday(incentivesToday);
		e.setDayCounter(dayCounter);
		// The generator is rebuilt, not restored. A null array is passed to ProbabilityRandom
		// unchanged.
		e.setProbabilityRandom(new ProbabilityRandom(probability));
		return e;
	}

	/**
	 * id holds the member id and maps to the document _id.
	 */
	private Long id;
	private int incentivesToday;
	private DayCounter dayCounter;
	private int[] probability;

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

	public int[] getProbability() {
		return probability;
	}

	public void setProbability(int[] probability) {
		this.probability = probability;
	}
}
