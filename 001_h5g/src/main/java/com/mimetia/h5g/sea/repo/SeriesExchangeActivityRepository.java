/*
 * Persists SeriesExchangeActivity records with String ids through SeriesExchangeActivityDao, with
 * lookup and storage inherited from PersistedEntityCollectionRepository; the exchange service keys
 * them as memberId@seriesId.
 */
package com.mimetia.h5g.sea.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.sea.aggr.SeriesExchangeActivity;
import com.mimetia.h5g.sea.dao.SeriesExchangeActivityDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SeriesExchangeActivityRepository extends PersistedEntityCollectionRepository<SeriesExchangeActivity, String> {
	@Autowired
	public SeriesExchangeActivityRepository(SeriesExchangeActivityDao persistence) {
		super(persistence);
	}
}
