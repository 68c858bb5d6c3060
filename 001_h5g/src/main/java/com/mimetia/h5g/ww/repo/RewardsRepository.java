/*
 * Spring component that stores and looks up Rewards aggregates by Long id through the inherited
 * PersistedEntityCollectionRepository, backed by the injected DAO.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ww.aggr.Rewards;
import com.mimetia.h5g.ww.dao.RewardsDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RewardsRepository extends PersistedEntityCollectionRepository<Rewards, Long> {

	@Autowired
    public RewardsRepository(RewardsDao persistence) {
        super(persistence);
    }

    /**
     * True exactly when the inherited findById returns a non-null Rewards for this id.
     */
    public boolean containsEntity(Long rewardsId) {
        return findById(rewardsId) != null;
    }

}
