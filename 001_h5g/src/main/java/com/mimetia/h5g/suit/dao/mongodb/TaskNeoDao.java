/*
 * Reads and writes the per-member task status document, whose _id is the member id and whose tasks
 * map gives each task id a status (0 waiting, 1 ongoing, 2 ready, 3 claimed).
 */
package com.mimetia.h5g.suit.dao.mongodb;

import com.mimetia.h5g.suit.dto.TaskNeoDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class TaskNeoDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public void save(TaskNeoDTO taskNeoDTO) {
        mongoTemplate.save(taskNeoDTO);
    }

    public TaskNeoDTO findDto(Long memberId){
        if(mongoTemplate == null){
            return null;
        }
        TaskNeoDTO taskNeoDTO = mongoTemplate.findById(memberId,TaskNeoDTO.class);
        return taskNeoDTO;
    }

    /**
     * Returns true only when the query matched a document; findAndModify gives null when nothing
     * matched.
     */
    public boolean updateStatus(Long memberId, int id, int status){
        if(mongoTemplate == null){
            return false;
        }
        Query query = new Query();
        if(status==1){ // 如果是重置任务状态为1，则不限制当前状态
            query.addCriteria(Criteria.where("_id").is(memberId));
        }else{
            // For any status other than 1, the update matches only when the stored status is
            // lower, so states only move forward. With task 7 at 2, setting 3 succeeds once, and a
            // repeat fails because 3 is not below 3.
            query.addCriteria(Criteria.where("_id").is(memberId).and("tasks."+id).lt(status)); //lt表示小于
        }
        Update update = new Update();
        update.set("tasks."+id,status) ;
        TaskNeoDTO dto = mongoTemplate.findAndModify(query,update,TaskNeoDTO.class);
        return dto != null;
    }
}
