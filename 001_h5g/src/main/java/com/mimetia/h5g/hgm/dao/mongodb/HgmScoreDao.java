/*
 * Saves and loads HgmScoreDTO documents in MongoDB by id. save replaces any existing document that
 * has the same id, and find returns null when no document has that id.
 */
package com.mimetia.h5g.hgm.dao.mongodb;

import com.mimetia.h5g.hgm.dto.HgmScoreDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

/**
 * 狩猎场积分数据访问
 */
@Component
public class HgmScoreDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * 保存
     */
    public void save(HgmScoreDTO dto){
        mongoTemplate.save(dto);
    }

    /**
     * 查询
     */
    public HgmScoreDTO find(String id){
        return mongoTemplate.findById(id, HgmScoreDTO.class);
    }
}
