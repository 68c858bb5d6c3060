/*
 * Wraps the treasure box DAO in the framework's entity-collection repository. The inherited
 * lookups, such as findByIdReadOnly, stay available for the service, while the generic put,
 * removeById and update are refused. Writes go instead through insert and two conditional updates,
 * which pass straight to the DAO and return its success flag.
 */
package com.mimetia.h5g.stb.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.stb.aggr.SummerTreasureBox;
import com.mimetia.h5g.stb.dao.SummerTreasureBoxDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SummerTreasureBoxRepository extends PersistedEntityCollectionRepository<SummerTreasureBox, Long> {

    private SummerTreasureBoxDao dao;

    @Autowired
    public SummerTreasureBoxRepository(SummerTreasureBoxDao dao) {
        super(dao);
        // Kept as the box-specific DAO type so that insert and the conditional updates can be
        // called on it directly.
        this.dao = dao;
    }

    @Override
    public void put(SummerTreasureBox entity) {
        throw new UnsupportedOperationException("put not unsupported");
    }

    @Override
    public void removeById(Long id) {
        throw new UnsupportedOperationException("remove not unsupported");
    }

    @Override
    public void update(SummerTreasureBox entity) {
        throw new UnsupportedOperationException("update not unsupported");
    }

    public boolean insert(SummerTreasureBox summerTreasureBox) {
        return dao.insert(summerTreasureBox);
    }

    public boolean updateForTakeCount(Long id, int takeCount, long takeTime, long oldTakeTime, int oldTakeCount){
        return dao.updateForTakeCount(id, takeCount, takeTime, oldTakeTime, oldTakeCount);
    }

    public boolean updateSafeMode(Long id, boolean safeMode){
        return dao.updateSafeMode(id, safeMode);
    }
}
