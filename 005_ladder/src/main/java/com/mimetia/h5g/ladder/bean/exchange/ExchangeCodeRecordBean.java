/*
 * Describes one exchange-code claim: who claimed it, which code and code group it came from, which
 * pack it grants and when. The @Indexed fields are flagged for Spring Data MongoDB indexing, so
 * lookups by claimer, code or group can use an index. All state is filled through setters on a
 * default-constructed instance.
 */
package com.mimetia.h5g.ladder.bean.exchange;

import org.springframework.data.mongodb.core.index.Indexed;

public class ExchangeCodeRecordBean {

    /**
     * 兑换码领取人id
     */
    @Indexed
    private long globalId;

    /**
     * 兑换码
     */
    @Indexed
    private String cdk;

    /**
     * 兑换码分组id
     */
    @Indexed
    private String groupId;

    /**
     * 礼包编号
     */
    private int packId;

    /**
     * 领取时间
     */
    private long createTime;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
