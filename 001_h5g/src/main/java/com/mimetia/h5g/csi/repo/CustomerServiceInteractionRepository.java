/*
 * A Spring component repository for CustomerServiceInteraction records keyed by Long. It adds
 * nothing of its own and passes the injected DAO to the PersistedEntityCollectionRepository base,
 * which supplies the findById, put and update calls the service uses.
 */
package com.mimetia.h5g.csi.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.csi.aggr.CustomerServiceInteraction;
import com.mimetia.h5g.csi.dao.CustomerServiceInteractionDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomerServiceInteractionRepository extends PersistedEntityCollectionRepository<CustomerServiceInteraction, Long> {

    @Autowired
    public CustomerServiceInteractionRepository(CustomerServiceInteractionDao dao) {
        super(dao);
    }
}
