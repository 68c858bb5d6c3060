/*
 * Stores MemberBattleTask as MemberBattleTaskDTO documents in MongoDB, keyed by the player id in
 * _id, so each player has one document whose daily field is overwritten rather than one document
 * per day. Every update is a findAndModify with upsert off and returnNew on. It matches on id plus
 * daily and, in most cases, on the exact stored '@'-joined taskIds string, so a write based on a
 * stale day or task list matches nothing and comes back null. Generic save and remove throw
 * UnsupportedOperationException. Writes go through insert and the targeted updates, each of which
 * stamps updateTime.
 */
package com.mimetia.h5g.bt.dao.mongodb;

import com.mimetia.h5g.bt.aggr.MemberBattleTask;
import com.mimetia.h5g.bt.dao.MemberBattleTaskDao;
import com.mimetia.h5g.bt.dto.MemberBattleTaskDTO;

import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberBattleTaskDao
		implements MemberBattleTaskDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	private final Class<MemberBattleTaskDTO> entityClass = MemberBattleTaskDTO.class;

	@Override
	public MemberBattleTask loadOne(Long id) {
		// Looks up by id alone without checking daily, so the entity may hold an earlier day's
		// tasks.
		MemberBattleTaskDTO memberBattleTask = mongoTemplate.findById(id, entityClass);
		if (memberBattleTask != null) {
			return memberBattleTask.toEntity();
		} else {
			return null;
		}
	}

	@Override
	public void save(MemberBattleTask entity) {
		throw new UnsupportedOperationException("save not unsupported");
	}

	@Override
	public void remove(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

	@Override
	public MemberBattleTask insert(MemberBattleTask entity) {
		// A document with this id already existing returns null instead of throwing; other
		// failures propagate.
		try {
			MemberBattleTaskDTO dto = new MemberBattleTaskDTO(entity);
			dto.setUpdateTime(System.currentTimeMillis());
			return new MemberBattleTask(mongoTemplate.insert(dto));
		} catch (DuplicateKeyException e) {
		}
		return null;
	}

	@Override
	public void updateGlobalIdById(Long id, long globalId) {
		Query query = new Query();
		Criteria criteria = Criteria.where("_id").is(id);
		query.addCriteria(criteria);

		Update update = new Update();
		update.set("globalId", globalId);
		update.set("updateTime", System.currentTimeMillis());

		FindAndModifyOptions options = new FindAndModifyOptions();
		// With upsert off, an unknown id changes nothing, and the returned document is discarded
		// either way.
		options.upsert(Boolean.FALSE);
		options.returnNew(Boolean.TRUE);

		mongoTemplate.findAndModify(query, update, options, entityClass);
	}

	@Override
	public MemberBattleTask find(Long id, int daily) {
		Query query = new Query();
		// Both id and day must match, so an existing document stored for another day still yields
		// null.
		Criteria criteria = Criteria
		.where("_id").is(id)
		.and("daily").is(daily);
		query.addCriteria(criteria);
		MemberBattleTaskDTO memberBattleTask = mongoTemplate.findOne(query, entityClass);
		if (memberBattleTask != null) {
			return memberBattleTask.toEntity();
		}
		return null;
	}

	@Override
	public MemberBattleTask update(Long id, String taskIds, String replaceTaskIds, Map<String, Integer> taskSnapshot,
			Map<String, Integer> progress,
			Map<String, Integer> stepProgress, int daily) {
		Query query = new Query();
		// The taskIds condition works as a compare-and-set: the caller passes the list it last
		// read, e.g. "3@12", and if another request has already replaced it, nothing matches and
		// null is returned. When the update does apply, the old list, snapshot, reward and
		// progress are all replaced together.
		Criteria criteria = Criteria
		.where("_id").is(id)
		.and("daily").is(daily)
		.and("taskIds").is(taskIds);
		query.addCriteria(criteria);

		Update update = new Update();
		update.set("taskIds", replaceTaskIds);
		update.set("taskSnapshot", taskSnapshot);
		update.set("reward", "");
		update.set("progress", progress);
		update.set("stepProgress", stepProgress);
		update.set("updateTime", System.currentTimeMillis());

		FindAndModifyOptions options = new FindAndModifyOptions();
		options.upsert(Boolean.FALSE);
		options.returnNew(Boolean.TRUE);
		MemberBattleTaskDTO memberBattleTask = mongoTemplate.findAndModify(query, update, options, entityClass);
		if (memberBattleTask != null) {
			return memberBattleTask.toEntity();
		}
		return null;
	}

	@Override
	public MemberBattleTask updateForResetTask(Long id, String replaceTaskIds,Map<String, Integer> taskSnapshot,
			Map<String, Integer> progress, Map<String, Integer> stepProgress, int daily) {
		Query query = new Query();
		// The ne condition matches only when the stored day differs from the requested one. With
		// stored day A, a call for day B rewrites the document to B; a second call for B then
		// matches nothing and returns null, so only one concurrent reset per day succeeds.
		Criteria criteria = Criteria
		.where("_id").is(id)
		.and("daily").ne(daily);
		query.addCriteria(criteria);

		Update update = new Update();

		update.set("daily", daily);
		update.set("taskIds", replaceTaskIds);
		update.set("progress", progress);
		update.set("stepProgress", stepProgress);
		update.set("taskSnapshot", taskSnapshot);
		update.set("reward", "");
		update.set("updateTime", System.currentTimeMillis());

		FindAndModifyOptions options = new FindAndModifyOptions();
		options.upsert(Boolean.FALSE);
		options.returnNew(Boolean.TRUE);
		MemberBattleTaskDTO memberBattleTask = mongoTemplate.findAndModify(query, update, options, entityClass);
		if (memberBattleTask != null) {
			return memberBattleTask.toEntity();
		}
		return null;
	}

	@Override
	public MemberBattleTask updateForResetTaskSnapshot(Long id, String taskIds, int daily) {
		Query query = new Query();
		Criteria criteria = Criteria
		.where("_id").is(id)
		.and("daily").is(daily)
		.and("taskIds").is(taskIds);
		query.addCriteria(criteria);

		Update update = new Update();
		// Clears only the snapshot and reward; task list, progress and step progress stay as
		// stored.
		update.set("taskSnapshot", Collections.emptyMap());
		update.set("reward", "");
		update.set("updateTime", System.currentTimeMillis());

		FindAndModifyOptions options = new FindAndModifyOptions();
		options.upsert(Boolean.FALSE);
		options.returnNew(Boolean.TRUE);
		MemberBattleTaskDTO memberBattleTask = mongoTemplate.findAndModify(query, update, options, entityClass);
		if (memberBattleTask != null) {
			return memberBattleTask.toEntity();
		}
		return null;
	}


	@Override
	public void updateForReward(Long id, String taskIds, int daily, String reward) {
		Query query = new Query();
		Criteria criteria = Criteria
		.where("_id").is(id)
		.and("daily").is(daily)
		.and("taskIds").is(taskIds);
		query.addCriteria(criteria);

		Update update = new Update();
		update.set("reward", reward);
		update.set("updateTime", System.currentTimeMillis());

		FindAndModifyOptions options = new FindAndModifyOptions();
		options.upsert(Boolean.FALSE);
		options.returnNew(Boolean.TRUE);
		// The result is ignored, so when the day or task list no longer matches, the reward is not
		// written and the caller gets no signal of it.
		mongoTemplate.findAndModify(query, update, options, entityClass);
	}

}
