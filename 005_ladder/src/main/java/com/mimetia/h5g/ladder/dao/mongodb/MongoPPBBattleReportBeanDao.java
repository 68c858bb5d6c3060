/*
 * Saves PPB battle report documents and finds one by its roomId field through a derived repository
 * query.
 */
package com.mimetia.h5g.ladder.dao.mongodb;

import com.mimetia.h5g.ladder.bean.PPBBattleReportBean;
import com.mimetia.h5g.ladder.dao.PPBBattleReportBeanDao;
import com.mimetia.h5g.ladder.dao.mongodb.repository.PPBBattleReportBeanRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoPPBBattleReportBeanDao implements PPBBattleReportBeanDao {

    @Autowired
    private PPBBattleReportBeanRepository repository;

    @Override
    public void save(PPBBattleReportBean ppbBattleReportBean) {
        repository.save(ppbBattleReportBean);
    }

    @Override
    public PPBBattleReportBean findByRoomId(long roomId) {
        // The long is boxed into the repository's Long parameter. The call returns null when no
        // report matches and throws when several do.
        return repository.findByRoomId(roomId);
    }

}
