/*
 * Reads and updates per-member task progress in MongoDB, one TaskRDto document per member and task
 * group. Each document is keyed by memberId + "@" + groupId, so member 1001 and group 3 give
 * "1001@3". findDto and saveDto move whole documents. reset, takeReward, incTaskValue and
 * setTaskValue change single entries of the lastTimes, status, values, loops and lastLongTimes
 * maps in place, through dotted paths such as "values.7". Those partial updates do not upsert, so
 * they change nothing until a document with that key exists. findSeriesAllEquip reads a
 * SeriesAllEquipDTO by the bare member id.
 */
package com.mimetia.h5g.returner.dao;

import com.mimetia.h5g.condition.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.returner.dto.TaskRDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class TaskRDao {
    
    @Autowired
    private MongoTemplate mongoTemplate;
    
    /**
     * 查询
     * @param memberId
     * @param groupId
     * @return
     */
    public TaskRDto findDto(long memberId, int groupId) {
        // Returns null when no document exists for this member and group.
        return mongoTemplate.findById(memberId + "@" + groupId, TaskRDto.class);
    }
    
    /**
     * 存储
     * @param dto
     */
    public void saveDto(TaskRDto dto) {
        // save inserts or replaces the whole document by its id. It overwrites any changes made
        // through the partial updates since this copy was read.
        mongoTemplate.save(dto);
    }
    
    /**
     * 重置
     * @param memberId
     * @param groupId
     */
    public void reset(long memberId, int groupId, List<Integer> resetTaskIds, int today, List<Long> lastLongTimes) {
        // resetTaskIds and lastLongTimes are parallel lists: entry i of each belongs to the same
        // task. lastLongTimes therefore needs at least as many entries, or get(i) throws
        // IndexOutOfBoundsException. With ids [4, 9] and today 20, tasks 4 and 9 each get
        // lastTimes 20, status 0, values 0, loops 0 and their own lastLongTimes entry, all in one
        // update.
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(memberId + "@" + groupId));

        Update update = new Update();
        // The group-level lastTime is set even when resetTaskIds is empty, so an empty list only
        // stamps the day.
        update.set("lastTime", today);
        for (int i = 0; i < resetTaskIds.size(); i++) {
            int taskId = resetTaskIds.get(i);
            update.set("lastTimes." + taskId, today);
            update.set("status." + taskId, 0);
            update.set("values." + taskId, 0);
            update.set("loops." + taskId, 0);
            update.set("lastLongTimes." + taskId, lastLongTimes.get(i));
        }
        mongoTemplate.findAndModify(query, update, TaskRDto.class);
    }
    
    /**
     * 领奖
     * @param memberId
     * @param groupId
     * @param taskId
     */
    public void takeReward(long memberId, int groupId, int taskId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(memberId + "@" + groupId));

        Update update = new Update();
        // $inc starts from 0 when the entry is missing, so the first claim leaves loops at 1. No
        // limit is checked here.
        update.inc("loops." + taskId, 1);
        mongoTemplate.findAndModify(query, update, TaskRDto.class);
    }
    
    /**
     * 任务值增加
     * @param memberId
     * @param groupId
     * @param taskId
     * @param value
     */
    public void incTaskValue(long memberId, int groupId, int taskId, int value) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(memberId + "@" + groupId));

        Update update = new Update();
        // value is added as given, so a negative value lowers the progress; setTaskValue below
        // overwrites the entry instead.
        update.inc("values." + taskId, value);
        mongoTemplate.findAndModify(query, update, TaskRDto.class);
    }
    
    /**
     * 任务值设置
     * @param memberId
     * @param groupId
     * @param taskId
     * @param value
     */
    public void setTaskValue(long memberId, int groupId, int taskId, int value) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(memberId + "@" + groupId));

        Update update = new Update();
        update.set("values." + taskId, value);
        mongoTemplate.findAndModify(query, update, TaskRDto.class);
    }
    
    /**
     * 删除
     * @param memberId
     * @param groupId
     */
    public void delete(long memberId, int groupId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(memberId + "@" + groupId));
        // Matching on _id removes at most one document.
        mongoTemplate.findAllAndRemove(query, TaskRDto.class);
    }
    
    /**
     * 从Mongo中找到玩家身上所有穿戴到身上的装备
     * @param memberId
     * @return
     */
    public SeriesAllEquipDTO findSeriesAllEquip(Long memberId) {
        // mongoTemplate为null，就不用了
        if (mongoTemplate == null) {
            return null;
        }
        // Looked up by the plain member id, not the "@" key used for task documents. The result is
        // null when no document matches.
        SeriesAllEquipDTO seriesAllEquipDto = mongoTemplate.findById(memberId, SeriesAllEquipDTO.class);
        if (seriesAllEquipDto == null) {
            return null;
        }
        return seriesAllEquipDto;
    }
}
