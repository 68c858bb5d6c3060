/*
 * Spring component that stores and looks up WeaponWorkshop aggregates by Long id through the
 * inherited PersistedEntityCollectionRepository, backed by the injected DAO.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.WeaponWorkshop;
import com.mimetia.h5g.ww.dao.WeaponWorkshopDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WeaponWorkshopRepository extends PersistedEntityCollectionRepository<WeaponWorkshop, Long> {

	@Autowired
    public WeaponWorkshopRepository(WeaponWorkshopDao weaponWorkshopPersistence) {
        super(weaponWorkshopPersistence);
    }

    /**
     * True exactly when the inherited findById returns a non-null workshop for this id.
     */
    public boolean containsEntity(Long wwId) {
        return findById(wwId) != null;
    }

   

	
}
