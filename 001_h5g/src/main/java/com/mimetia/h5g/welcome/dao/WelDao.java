/*
 * MongoDB access for the welcome event. Member progress lives in WelDto documents keyed by member
 * id, orders in WelOrdersDTO documents keyed by bill number, and activity purchases in CGDto
 * documents. Most writes are one findAndModify that matches _id and changes a single field or
 * dotted map entry such as tasksCharge.<taskId>, leaving the rest of the document alone. None of
 * these writes upsert, so they do nothing until saveWelDto or saveCGDto has created the document.
 */
package com.mimetia.h5g.welcome.dao;

import com.mimetia.h5g.welcome.cg.CGDto;
import com.mimetia.h5g.welcome.dto.WelDto;
import com.mimetia.h5g.welcome.dto.WelOrdersDTO;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class WelDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	public void saveWelDto(WelDto wel) {
		mongoTemplate.save(wel);
	}

	/**
	 * 流程结束,设置流程结束标记
	 * 
	 * @param mid
	 */
	public void processEnd(long mid) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(mid));

		Update update = new Update();
		update.set("processEnd", 1);

		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public WelDto find(long id) {
		return mongoTemplate.findById(id, WelDto.class);
	}

	public void resetTask(long id, int taskId, int charge, int time) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));

		// Restarts a task by overwriting its progress and start time and pulling its id from
		// tasksTook, so its reward can be claimed again. For example, resetTask(7, 3, 0, t) sets
		// tasksCharge.3=0 and tasksStart.3=t, and removes 3 from tasksTook.
		Update update = new Update();
		update.set("tasksCharge." + taskId, charge);
		update.set("tasksStart." + taskId, time);
		update.pull("tasksTook", taskId);
		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public void charge(long id, int taskId, int charge) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));

		// $inc adds charge to the task's running total and creates the entry with that value when
		// it is missing; charging 30 then 70 gives 100.
		Update update = new Update();
		update.inc("tasksCharge." + taskId, charge);

		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public void takeTaskReward(long memberId, int taskId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId));

		Update update = new Update();
		// addToSet keeps tasksTook free of duplicates, so claiming the same task twice leaves one
		// entry.
		update.addToSet("tasksTook", taskId);
		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public void buyDiscount(long memberId, int id) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId));

		Update update = new Update();
		update.inc("discounts." + id, 1);
		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public void resetDailyGifts(long memberId, int id, int today, int type, int week) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId));

		Update update = new Update();
		update.set("dailyGiftsStart." + id, today);

		List<Integer> list = new ArrayList<>();

		// type 2 selects the dailyGifts2 map and any other type selects dailyGifts. The chosen
		// week's list is replaced by an empty one, clearing its purchases, while dailyGiftsStart
		// is keyed by id rather than week.
		if (type == 2) {
			update.set("dailyGifts2." + week, list);
		} else {
			update.set("dailyGifts." + week, list);
		}

		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public void buyContin(long memberId, int week) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId));

		Update update = new Update();
		update.inc("contins." + week, 1);
		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public void giftPReward(long mid, List<Integer> ids, int id) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(mid));

		Update update = new Update();
		// Runs one findAndModify per element of ids, each adding to the dailyGifts list under id
		// (giftPReward2 uses week under dailyGifts2); an empty ids list writes nothing.
		for (Integer i : ids) {
			update.addToSet("dailyGifts." + id, i);
			logger.info("dailyGifts:{},{}", id, i);
			mongoTemplate.findAndModify(query, update, WelDto.class);
		}
	}

	public void giftPReward2(long mid, int id, int week) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(mid));

		Update update = new Update();
		update.addToSet("dailyGifts2." + week, id);
		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public void saveOrdersDTO(WelOrdersDTO ordersDTO) {
		mongoTemplate.save(ordersDTO);
	}

	public WelOrdersDTO findOrdersDTO(String billno) {
		return mongoTemplate.findById(billno, WelOrdersDTO.class);
	}

	/**
	 * 订单完成
	 * 
	 * @param billno
	 * @param finishTime
	 * @return
	 */
	public boolean finishOrder(String billno, long finishTime) {
		Query query = new Query();
		// Matching on status 0 lets only one call move an order to status 1; a repeated or
		// concurrent call matches nothing and returns false.
		query.addCriteria(Criteria.where("_id").is(billno).and("status").is(0));

		Update update = new Update();
		update.set("status", 1);
		update.inc("finishTime", finishTime);

		// findAndModify returns null when no document matched, which becomes false here.
		return null != mongoTemplate.findAndModify(query, update, WelOrdersDTO.class);
	}

	public CGDto findCGDto(long id) {
		return mongoTemplate.findById(id, CGDto.class);
	}

	public void saveCGDto(CGDto cg) {
		mongoTemplate.save(cg);
	}

	/**
	 * 购买CG礼包
	 * 
	 * @param id
	 * @param mainId
	 */
	public void buyCG(long id, int mainId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));

		Update update = new Update();
		// Same counter as buyContin, but on the CGDto document and keyed by mainId.
		update.inc("contins." + mainId, 1);
		mongoTemplate.findAndModify(query, update, CGDto.class);
	}

	public void buyWid(long mid, int wid) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(mid));

		Update update = new Update();
		// Stored as a set, so buying the same wid twice records it once; buyCid does the same for
		// cids.
		update.addToSet("buyWid", wid);
		mongoTemplate.findAndModify(query, update, WelDto.class);
	}

	public void buyCid(long mid, int cid) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(mid));

		Update update = new Update();
		update.addToSet("buyCid", cid);
		mongoTemplate.findAndModify(query, update, WelDto.class);
	}
}
