package com.mimetia.h5g.smo.mops;

/**
 * Records one member operation: a nullable member id, a business type string and an int business
 * id, a long time, a uri, and a response body held as a JSON string.
 */
public class MemberOpSMO {
    private Long memberId;
    private String bizType;
    private int bizId;
    private long time;
    private String uri;
    /**
     * Held as raw text; nothing here parses or validates the JSON.
     */
    private String respJson;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getBizType() { return bizType; }
    public void setBizType(String bizType) { this.bizType = bizType; }
    public int getBizId() { return bizId; }
    public void setBizId(int bizId) { this.bizId = bizId; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getRespJson() { return respJson; }
    public void setRespJson(String respJson) { this.respJson = respJson; }
}
