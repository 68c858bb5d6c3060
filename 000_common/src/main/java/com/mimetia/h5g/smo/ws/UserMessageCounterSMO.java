/*
 * Pairs a nullable memberId with a long messageCount, which starts at zero and is replaced, not
 * incremented, by its setter.
 */
package com.mimetia.h5g.smo.ws;

public class UserMessageCounterSMO {
    private Long memberId;
    private long messageCount;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public long getMessageCount() { return messageCount; }
    public void setMessageCount(long messageCount) { this.messageCount = messageCount; }
}
