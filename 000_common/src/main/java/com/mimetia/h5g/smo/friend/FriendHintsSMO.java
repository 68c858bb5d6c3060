/*
 * Pairs a member id, which can be null, with an int count that defaults to 0.
 */
package com.mimetia.h5g.smo.friend;

public class FriendHintsSMO
{
    private Long memberId;
    private int count;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getCount () { return count; }
    public void setCount (int count) { this.count = count; }
}
