/*
 * Pairs a nullable member id with an int unread count, which defaults to 0 and is not checked for
 * negative values.
 */
package com.mimetia.h5g.smo.mails;

public class MailHintsSMO {
    private Long memberId;
    private int unreadCount;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
}
