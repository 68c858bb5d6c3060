/*
 * Spring component that stores and looks up FreeWeaponBox aggregates by Long id through the
 * inherited PersistedEntityCollectionRepository, which is backed by the injected DAO.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.FreeWeaponBox;
import com.mimetia.h5g.ww.dao.FreeWeaponBoxDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FreeWeaponBoxRepository extends PersistedEntityCollectionRepository<FreeWeaponBox, Long> {

	@Autowired
    public FreeWeaponBoxRepository(FreeWeaponBoxDao persistence) {
        super(persistence);
    }

    /**
     * True exactly when the inherited findById returns a non-null box for this id.
     */
    public boolean containsEntity(Long freeMemberId) {
        return findById(freeMemberId) != null;
    }

}
