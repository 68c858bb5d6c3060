/*
 * Wraps one ConditionActi as a Mongo document under the field entity, which is why the DAO's
 * update paths start with entity.Tasks.
 */
package com.mimetia.h5g.condition.dto;

import com.mimetia.h5g.condition.aggr.bean.ConditionActi;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class ConditionActivDTO {

    @Indexed
    private String id;
    private ConditionActi entity;

    /**
     * Needed by the mapper to create instances when reading documents.
     */
    public ConditionActivDTO() {
    }

    public ConditionActivDTO(ConditionActi entity) {
        // The id must stay in the activId@memberId form that the DAO queries by.
        this.id = entity.activId + "@" + entity.memberId;
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ConditionActi getEntity() {
        return entity;
    }

    public void setEntity(ConditionActi entity) {
        this.entity = entity;
    }



}
