/*
 * Wraps a LotteryIncentiveOpportunityFactory for MongoDB storage. The document id is derived from
 * the factory's member and lottery ids, the entity is kept as a nested object, and toEntity
 * returns that same instance.
 */
package com.mimetia.h5g.llr.dto;

import com.mimetia.h5g.llr.aggr.LotteryIncentiveOpportunityFactory;

public class LotteryIncentiveOpportunityFactoryDTO {

    /**
     * 唯一
     */
    private String id;

    private LotteryIncentiveOpportunityFactory entity;

    public LotteryIncentiveOpportunityFactoryDTO() {
    }

    public LotteryIncentiveOpportunityFactoryDTO(LotteryIncentiveOpportunityFactory entity) {
        // The id comes from generateId on the member and lottery ids, so saving another factory
        // for the same pair addresses the same document. A null entity throws a
        // NullPointerException here.
        this.id = LotteryIncentiveOpportunityFactory.generateId(entity.getMemberId(), entity.getLotteryId());
        this.entity = entity;
    }

    public LotteryIncentiveOpportunityFactory toEntity() {
        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LotteryIncentiveOpportunityFactory getEntity() {
        return entity;
    }

    public void setEntity(LotteryIncentiveOpportunityFactory entity) {
        this.entity = entity;
    }
}
