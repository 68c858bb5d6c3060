/*
 * Converts a ComposeIncentiveOpportunityFactory to a flat form that can be stored, and back again.
 * The copying constructor reduces the entity's two random generators to their parameters: one int
 * true-probability and one distribution array. toEntity then builds new BooleanProbabilityRandom
 * and ProbabilityRandom objects from those parameters. The no-argument constructor leaves every
 * field at its default, for setters to fill.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.dml.random.BooleanProbabilityRandom;
import com.mimetia.dml.random.ProbabilityRandom;
import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunityFactory;

public class ComposeIncentiveOpportunityFactoryDTO {

	public ComposeIncentiveOpportunityFactoryDTO() {
	}

	/**
	 * The entity's trigger and promotion generators must both be non-null, or the chained getters
	 * throw NullPointerException.
	 */
	public ComposeIncentiveOpportunityFactoryDTO(ComposeIncentiveOpportunityFactory e) {
		id = e.getMemberId();
		incentivesToday = e.getIncentivesToday();
		triggerTrueProbability = e.getTriggerProbabilityRandom().getTrueProbability();
		promotionProbability = e.getPromotionProbabilityRandom().getDistribution();
		dayCounter = e.getDayCounter();
	}

	public ComposeIncentiveOpportunityFactory toEntity() {
		ComposeIncentiveOpportunityFactory e = new ComposeIncentiveOpportunityFactory();
		e.setMemberId(id);
		e.setIncentivesToday(incentivesToday);
		// Only the stored parameters come back. Each load gets newly built generator objects.
		e.setTriggerProbabilityRandom(new BooleanProbabilityRandom(triggerTrueProbability));
		e.setPromotionProbabilityRandom(new ProbabilityRandom(promotionProbability));
		e.setDayCounter(dayCounter);
		return e;
	}

	/**
	 * id carries the member id, and Spring Data maps a field named id to the document's _id.
	 */
	private Long id;
	private int incentivesToday;
	private int triggerTrueProbability;
	/**
	 * The distribution array is handed to ProbabilityRandom as it is. A document without it passes
	 * null.
	 */
	private int[] promotionProbability;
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

	public int getTriggerTrueProbability() {
		return triggerTrueProbability;
	}

	public void setTriggerTrueProbability(int triggerTrueProbability) {
		this.triggerTrueProbability = triggerTrueProbability;
	}

	public int[] getPromotionProbability() {
		return promotionProbability;
	}

	public void setPromotionProbability(int[] promotionProbability) {
		this.promotionProbability = promotionProbability;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}
}
