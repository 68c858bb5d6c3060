package com.mimetia.h5g.act.dto;

import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Running totals per member, type and subtype, kept up by upserts in UserGameDataGlobalRepository.
 */
public class UserGameDataGlobalEntity {

    public String id;
    public long memberId;
    public int type;
    @Field("subtype")
    public int subType;
    public long sumValue;
    public long countValue;
    public long maxValue;
    public long minValue;
    public long dateline;
    public long overtime;
}
