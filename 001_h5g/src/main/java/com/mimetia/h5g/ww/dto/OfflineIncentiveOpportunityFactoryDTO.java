/*
 * Converts an OfflineIncentiveOpportunityFactory to and from two stored fields: the member id and
 * an offline fund amount held as a long.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.OfflineIncentiveOpportunityFactory;

public class OfflineIncentiveOpportunityFactoryDTO {

	public OfflineIncentiveOpportunityFactoryDTO() {
	}

	
	public OfflineIncentiveOpportunityFactoryDTO(OfflineIncentiveOpportunityFactory e) {
		id = e.getMemberId();
		offlineFund = e.getOfflineFund();
	}

	
	/**
	 * Builds a new entity each time. A DTO from the empty constructor gives a null id and a zero
	 * fund.
	 */
	public OfflineIncentiveOpportunityFactory toEntity() {
		OfflineIncentiveOpportunityFactory f = new OfflineIncentiveOpportunityFactory();
		f.setMemberId(id);
		f.setOfflineFund(offlineFund);
		return f;
	}


	private Long id;
	private long offlineFund;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getOfflineFund() {
		return offlineFund;
	}

	public void setOfflineFund(long offlineFund) {
		this.offlineFund = offlineFund;
	}

}
