/*
 * Spring-managed repository that hands SuitDao to the framework base class; SuitService reads
 * through findByIdReadOnly and writes through put.
 */
package com.mimetia.h5g.suit.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.suit.dao.SuitDao;
import com.mimetia.h5g.suit.dto.SuitDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SuitRepository  extends PersistedEntityCollectionRepository<SuitDTO, Long> {

    @Autowired
    public SuitRepository(SuitDao dao) {
        super(dao);
    }

}
