package com.mimetia.h5g.returner.dao;

import com.mimetia.h5g.returner.dto.ReturnerDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class ReturnerDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public ReturnerDto findDto(long memberId) {
        return mongoTemplate.findById(memberId, ReturnerDto.class);
    }

    public void saveDto(ReturnerDto dto) {
        mongoTemplate.save(dto);
    }

    private void update(Criteria criteria, Update update) {
        mongoTemplate.findAndModify(new Query(criteria), update, ReturnerDto.class);
    }

    /**
     * Counts a login day once per day: only a day later than the last one counts.
     */
    public void incLoginDays(long memberId, int today) {
        update(Criteria.where("_id").is(memberId).and("lastLoginDay").lt(today),
                new Update().inc("loginDays", 1).set("lastLoginDay", today));
    }

    public void incSignDays(long memberId) {
        update(Criteria.where("_id").is(memberId), new Update().inc("signDays", 1));
    }

    /**
     * A spend (negative value) applies only while enough tickets remain.
     */
    public void incDrawTickets(long memberId, int value) {
        Criteria criteria = Criteria.where("_id").is(memberId);
        if (value < 0) {
            criteria.and("tickets").gte(-value);
        }
        update(criteria, new Update().inc("tickets", value));
    }

    public void incSeasonCardScore(long memberId, int value) {
        update(Criteria.where("_id").is(memberId), new Update().inc("seasonCardScore", value));
    }

    public void buySeasonCard(long memberId) {
        update(Criteria.where("_id").is(memberId), new Update().set("seasonCardVip", 1));
    }

    /**
     * type 1 normal, 2 ad, 3 vip; rank is the tier's score, the key of the status maps.
     */
    public void updateSeasonCardStatus(long memberId, int type, int rank, int status) {
        String map = type == 2 ? "seasonCardADs" : type == 3 ? "seasonCardVips" : "seasonCardNormals";
        update(Criteria.where("_id").is(memberId), new Update().set(map + "." + rank, status));
    }

    /**
     * type 0 is the first purchase of the good, which starts its count at 1.
     */
    public void incMallCounts(long memberId, int goodId, int type) {
        Update update = type == 0 ? new Update().set("mallCounts." + goodId, 1) : new Update().inc("mallCounts." + goodId, 1);
        update(Criteria.where("_id").is(memberId), update);
    }

    public void orderSuccess(long memberId, int chargeId) {
        update(Criteria.where("_id").is(memberId), new Update().addToSet("buys", chargeId));
    }
}
