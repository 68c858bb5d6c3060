/*
 * MongoDB implementation that keeps one SeriesAllEquipDTO document per member id. findAndModify
 * inserts the whole document when none exists and otherwise overwrites its equipCount and
 * equipMaxUpgrade maps. exists checks whether a member's equipCount map holds a given key.
 */
package com.mimetia.h5g.sea.dao.mongodb;

import com.mimetia.h5g.sea.dao.SeriesAllEquipDao;
import com.mimetia.h5g.sea.dto.SeriesAllEquipDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbSeriesAllEquipDao implements SeriesAllEquipDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    private final Class<SeriesAllEquipDTO> entityClass = SeriesAllEquipDTO.class;

    @Override
    public boolean exists(Long memberId, String equipCountId) {
        Query query = new Query();
        // The dotted path equipCount.<key> matches only documents whose map contains that key,
        // whatever its value; an equipCountId that contains dots addresses a deeper nested path
        // instead.
        Criteria criteria = Criteria.where("_id").is(memberId).and( "equipCount." + equipCountId ).exists( true );
        query.addCriteria( criteria );
        return mongoTemplate.exists( query , entityClass  );
    }

    @Override
    public void findAndModify(SeriesAllEquipDTO seriesAllEquip) {
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").is(seriesAllEquip.getId());
        query.addCriteria( criteria );
        // The existence check and the insert are two separate calls, so another writer can insert
        // the same id between them; the insert then fails on the duplicate id.
        if (!mongoTemplate.exists( query , entityClass )) {
            try {
                mongoTemplate.insert( seriesAllEquip );
                return ;
            } catch (Exception ignore) {
                // a concurrent insert won; fall through to the update
            }
        }
        Update update = new Update();
        update.set("equipCount" , seriesAllEquip.getEquipCount() );
        update.set("equipMaxUpgrade" , seriesAllEquip.getEquipMaxUpgrade() );
        // Each of the two maps is replaced as a whole by $set, so keys missing from the passed
        // maps disappear from the stored document instead of being merged.
        mongoTemplate.findAndModify( query , update , entityClass );
    }
}
