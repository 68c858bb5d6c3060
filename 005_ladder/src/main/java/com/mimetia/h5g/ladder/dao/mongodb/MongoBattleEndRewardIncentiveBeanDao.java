/*
 * Keeps one battle-end reward incentive document per room and finds it by the roomId field rather
 * than by document id. insert creates the document. update then writes single per-player entries
 * into its incentives map and leaves the other entries alone. findByRoomId reads the document
 * back. All three methods go through MongoTemplate.
 */
package com.mimetia.h5g.ladder.dao.mongodb;

import com.mimetia.h5g.ladder.bean.BattleEndPlayerRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.BattleEndRewardIncentiveBean;
import com.mimetia.h5g.ladder.dao.BattleEndRewardIncentiveBeanDao;
import com.mimetia.h5g.ladder.dao.mongodb.repository.BattleEndRewardIncentiveBeanRepository;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongoBattleEndRewardIncentiveBeanDao implements BattleEndRewardIncentiveBeanDao {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private BattleEndRewardIncentiveBeanRepository repo;

    private final Class<BattleEndRewardIncentiveBean> entityClass = BattleEndRewardIncentiveBean.class;

    @Override
    public void insert(BattleEndRewardIncentiveBean battleEndRewardIncentiveBean) {
        try {
            // Insert fails rather than overwrites when the id already exists.
            mongoTemplate.insert(battleEndRewardIncentiveBean);
        } catch (Exception e) {
            // Every failure is logged with the room id and swallowed, so the caller sees no
            // exception and cannot tell whether the document was stored.
            logger.error("insert battleEndRewardIncentiveBean roomId:{} error", battleEndRewardIncentiveBean.getRoomId(), e);
        }
    }

    @Override
    public void update(long roomId, Map<Long, BattleEndPlayerRewardIncentiveBean> incentives) {
        Query query = new Query();
        query.addCriteria(Criteria.where("roomId").is(roomId));
        Update update = new Update();
        // Each map key becomes a dotted field path, so key 1001 sets "incentives.1001". Only the
        // players in this map are replaced, and the entries already stored for other players stay
        // as they are.
        for (Map.Entry<Long, BattleEndPlayerRewardIncentiveBean> entry : incentives.entrySet()) {
            update.set("incentives." + entry.getKey(), entry.getValue());
        }
        // Modifies only the first document whose roomId matches. The value it returns is
        // discarded, and when the room has no document nothing is created.
        mongoTemplate.findAndModify(query, update, this.entityClass);
    }

    @Override
    public BattleEndRewardIncentiveBean findByRoomId(long roomId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("roomId").is(roomId));
        // Returns null when no document has this roomId.
        return mongoTemplate.findOne(query, this.entityClass);
    }
}
