/*
 * Spring-managed repository for member road-to-glory records keyed by Long member id; all storage
 * behaviour comes from the base class working over the injected DAO.
 */
package com.mimetia.h5g.rtg.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rtg.aggr.MemberRoadToGlory;
import com.mimetia.h5g.rtg.dao.MemberRoadToGloryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberRoadToGloryRepository extends PersistedEntityCollectionRepository<MemberRoadToGlory, Long>{
	
	@Autowired
	public MemberRoadToGloryRepository(MemberRoadToGloryDao dao) {
		super(dao);
	}

}
