/*
 * Record that counts, for one member, how often one pack has been opened. Its id is the string
 * built by generateId, so a caller that knows a member and pack can rebuild the key without
 * loading the object first.
 */
package com.mimetia.h5g.template.aggr;

/**
 * How many times a member has opened a follow pack (see RandomPackFollowService).
 */
public class MemberRandomPackCounter {

    /** memberId_packId */
    private String id;

    private long memberId;

    private int packId;

    private int count;

    public MemberRandomPackCounter() {
    }

    /**
     * Sets id, memberId and packId together so that id matches the other two. count starts at 0.
     * The setters never recompute id, so changing memberId or packId later leaves id unchanged.
     */
    public MemberRandomPackCounter(long memberId, int packId) {
        this.id = generateId(memberId, packId);
        this.memberId = memberId;
        this.packId = packId;
    }

    public static String generateId(long memberId, int packId) {
        // Plain string concatenation. For example, memberId 42 and packId 7 give "42_7", and a
        // negative memberId of -5 gives "-5_7".
        return memberId + "_" + packId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
