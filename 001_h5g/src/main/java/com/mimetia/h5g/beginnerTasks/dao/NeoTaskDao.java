package com.mimetia.h5g.beginnerTasks.dao;

import com.mimetia.h5g.beginnerTasks.dto.NeoTaskDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * Beginner-task records, one per member; every change is a single atomic update of the stored
 * fields.
 */
@Component
public class NeoTaskDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public NeoTaskDto find(long memberId) {
        return mongoTemplate.findById(memberId, NeoTaskDto.class);
    }

    public void save(NeoTaskDto dto) {
        mongoTemplate.save(dto);
    }

    /**
     * First login of a new day (yyyyMMdd): one more login day.
     */
    public void updateLogin(long memberId, int today) {
        update(Query.query(Criteria.where("_id").is(memberId).and("lastDay").lt(today)),
                new Update().inc("maxLoginTimes", 1).set("lastDay", today));
    }

    /**
     * Adds delta ms to the online total and restarts the session clock at time.
     */
    public void updateOnline(long memberId, long delta, long time) {
        update(byId(memberId), new Update().inc("online", delta).set("lastOnline", time));
    }

    public void incSums(long memberId) {
        update(byId(memberId), new Update().inc("taskAmount", 1));
    }

    public void takeRewardSign(long memberId, int id, boolean ad) {
        update(byId(memberId), new Update().addToSet(ad ? "loginADTooks" : "loginTooks", id));
    }

    public void takeRewardSums(long memberId, int id) {
        update(byId(memberId), new Update().addToSet("tooks", id));
    }

    public void takeRewardOnline(long memberId, int id) {
        update(byId(memberId), new Update().addToSet("onlineTooks", id));
    }

    public void takeRewardSeason(long memberId) {
        update(byId(memberId), new Update().set("fireTook", 1));
    }

    /**
     * today (yyyyMMdd) records the daily gift of that day; 0 records the one-time gift.
     */
    public void takeRewardBook(long memberId, int today) {
        update(byId(memberId), today == 0 ? new Update().set("oneceGift", 1) : new Update().set("bookLastDay", today));
    }

    /**
     * Sets each purchase flag passed as 1; flags passed as 0 keep their value.
     */
    public void bookMark(long memberId, int firstCharge, int weapon98, int moonCard) {
        Update update = new Update();
        if (firstCharge == 1) {
            update.set("firstCharge", 1);
        }
        if (weapon98 == 1) {
            update.set("weapon98", 1);
        }
        if (moonCard == 1) {
            update.set("moonCard", 1);
        }
        if (!update.getUpdateObject().isEmpty()) {
            update(byId(memberId), update);
        }
    }

    private static Query byId(long memberId) {
        return Query.query(Criteria.where("_id").is(memberId));
    }

    private void update(Query query, Update update) {
        mongoTemplate.updateFirst(query, update, NeoTaskDto.class);
    }
}
