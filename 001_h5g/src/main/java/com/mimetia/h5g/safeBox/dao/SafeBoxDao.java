/*
 * Reads and writes each member's safe-box document in MongoDB, keyed by member id, plus backup
 * records of saved boxes. Most writers go through update, which changes only the named fields of
 * the first matching document and leaves the rest as stored. None of these partial updates
 * upserts, so the document must already exist, for example through save, or the call changes
 * nothing.
 */
package com.mimetia.h5g.safeBox.dao;

import com.mimetia.h5g.safeBox.dto.SafeBoxDto;
import com.mimetia.h5g.safeBox.dto.SaveSafeBox;
import com.mimetia.h5g.safeBox.dto.SaveSafeBoxBakDto;
import com.mimetia.h5g.safeBox.dto.ShowSafeBox;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class SafeBoxDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public SafeBoxDto findDto(long memberId) {
        return mongoTemplate.findById(memberId, SafeBoxDto.class);
    }

    public void save(SafeBoxDto dto) {
        mongoTemplate.save(dto);
    }

    public void saveBak(SaveSafeBoxBakDto bak) {
        mongoTemplate.save(bak);
    }

    /**
     * findAndModify returns the old document, which is dropped here, so callers cannot tell
     * whether any document matched.
     */
    private void update(Criteria criteria, Update update) {
        mongoTemplate.findAndModify(new Query(criteria), update, SafeBoxDto.class);
    }

    /**
     * New day: fresh boxes, task values and loops from tasks, today's gold and refreshes cleared.
     */
    public void resetData(long memberId, int today, Map<Integer, ShowSafeBox> boxes, Map<Integer, Integer> tasks) {
        // tasksValue and tasksLoop are both set from the same tasks map, so each task's value and
        // loop count start equal on a new day.
        update(Criteria.where("_id").is(memberId), new Update().set("lastTime", today).set("todayGold", 0).set("refreshTimes", 0)
                .set("boxes", boxes).set("tasksValue", tasks).set("tasksLoop", tasks));
    }

    public void addBox(long memberId, SaveSafeBox box) {
        // saves is keyed by box id, so adding a box whose id is already there replaces the stored
        // box.
        update(Criteria.where("_id").is(memberId), new Update().set("saves." + box.getId(), box));
    }

    public void removeBox(long memberId, int id) {
        // Unsetting a key that is not there leaves the document unchanged.
        update(Criteria.where("_id").is(memberId), new Update().unset("saves." + id));
    }

    public void saveBox(long memberId, SaveSafeBox box) {
        // The same write as addBox: the box under its id is set or replaced.
        addBox(memberId, box);
    }

    /**
     * Spends one refresh; nothing changes when none is left.
     */
    public void refreshBox(long memberId, Map<Integer, ShowSafeBox> boxes) {
        // The gte(1) filter and the decrement run as one atomic step on the document, so two
        // concurrent calls cannot take refreshTimes below zero.
        update(Criteria.where("_id").is(memberId).and("refreshTimes").gte(1), new Update().set("boxes", boxes).inc("refreshTimes", -1));
    }

    public void updateShowBoxStatus(long memberId, int id, int status) {
        // The dotted path changes only the status of the box under this id; if boxes has no such
        // key, a sub-document holding just status is created.
        update(Criteria.where("_id").is(memberId), new Update().set("boxes." + id + ".status", status));
    }

    public void incTaskCounts(long memberId, int id, int value) {
        // $inc on a missing key starts from zero, so the first count of a task stores value
        // itself.
        update(Criteria.where("_id").is(memberId), new Update().inc("tasksValue." + id, value));
    }

    /**
     * Claims one loop of task id; each claimed loop grants one box refresh.
     */
    public void completeTask(long memberId, int id) {
        // Both increments apply in one update, so the loop count and the refresh count rise
        // together or not at all.
        update(Criteria.where("_id").is(memberId), new Update().inc("tasksLoop." + id, 1).inc("refreshTimes", 1));
    }

    public void incCharge(long memberId, int value) {
        // Adds value to today's gold; resetData sets it back to zero.
        update(Criteria.where("_id").is(memberId), new Update().inc("todayGold", value));
    }
}
