/*
 * Stores bargain progress and ad-ticket orders in MongoDB through MongoTemplate. Bargain documents
 * are keyed by strings of the form "<bargain id>@<member id>". saveTicket records an order id
 * together with its bargain and member. updateTicket later resolves that order back to the bargain
 * document and raises its ticket count.
 */
package com.mimetia.h5g.bargain.dao.mongodb;

import com.mimetia.h5g.bargain.aggr.Bargain;
import com.mimetia.h5g.bargain.dao.BargainDao;
import com.mimetia.h5g.bargain.dto.BargainAdTicketDTO;
import com.mimetia.h5g.bargain.dto.BargainDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbBargainDao implements BargainDao {

    @Autowired
    private MongoTemplate mongoTemplate;


    @Override
    public Bargain find(Long globalId, int bargainId) {
        Query q = new Query();
        // The key must match the one BargainDTO builds on save, or the lookup misses and null is
        // returned.
        Criteria criteria = Criteria.where("_id").is(bargainId + "@" + globalId);
        q.addCriteria(criteria);
        q.limit(1);
        BargainDTO bargainDTO = mongoTemplate.findOne(q, BargainDTO.class);
        if(bargainDTO == null) {
            return null;
        }
        return bargainDTO.getEntity();
    }

    @Override
    public void save(Bargain bargain) {
    	mongoTemplate.save(new BargainDTO(bargain));
    }

	@Override
	public void updateTicket(String incentiveOrderId) {

		// The order id is the ticket record's document id; an unknown id ends the call without any
		// write.
		BargainAdTicketDTO byId = mongoTemplate.findById(incentiveOrderId, BargainAdTicketDTO.class);
		if(null == byId) {
			return;
		}

		Query query = new Query();
		// Builds the bargain key from the ticket record's activity id and member id, in the same
		// "id@member" form used on save.
		query.addCriteria(Criteria.where("_id").is(byId.getActiveId()+"@"+byId.getMemberId()));
		BargainDTO bargainDTO = mongoTemplate.findOne(query, BargainDTO.class);
		Update update = new Update();
		// Increments the stored ticket count in a single write, so each completed order
		// adds one ticket.
		update.inc("entity.ticket", 1);
		// findAndModify applies the increment to the first matching document; when nothing
		// matches, nothing changes.
		mongoTemplate.findAndModify(query, update, BargainDTO.class);
	}

	/**
	 * 保存球票
	 *
	 * @param memberId
	 * @param bargainId
	 * @param orderId
	 */
	@Override
	public void saveTicket(Long memberId, String bargainId, String orderId) {

		BargainAdTicketDTO bargainAdTicketDTO = new BargainAdTicketDTO(orderId, bargainId, memberId);
		mongoTemplate.save(bargainAdTicketDTO);
	}




}
