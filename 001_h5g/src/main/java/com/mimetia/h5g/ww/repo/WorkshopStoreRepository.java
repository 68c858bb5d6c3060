/*
 * Spring component that stores and looks up WorkshopStore aggregates by Long id through
 * PersistedEntityCollectionRepository. It also keeps its own reference to the DAO so it can return
 * the DAO's full set of ids.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.WorkshopStore;
import com.mimetia.h5g.ww.dao.WorkshopStoreDao;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WorkshopStoreRepository extends PersistedEntityCollectionRepository<WorkshopStore, Long> {

	/**
	 * The same DAO passed to the superclass, kept here because getIdSet needs a DAO method.
	 */
	private WorkshopStoreDao persistence;
	
	@Autowired
    public WorkshopStoreRepository(WorkshopStoreDao persistence) {
        super(persistence);
        this.persistence = persistence;
    }

    public boolean containsEntity(Long wwId) {
        return findById(wwId) != null;
    }

	public Set<Long> getIdSet() {
		// The id set comes straight from the DAO rather than from the inherited repository
		// methods.
		return persistence.getIdSet();
	}

   

	
}
