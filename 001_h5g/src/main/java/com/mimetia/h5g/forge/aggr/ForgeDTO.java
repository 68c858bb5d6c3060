/*
 * Holds one member's progress in one forge as a MongoDB document keyed by a string id. ForgeDao
 * loads and saves it whole, and also updates tickets, counts and tooks in place using those exact
 * field names, so renaming a field breaks those queries.
 */
package com.mimetia.h5g.forge.aggr;

import java.util.HashSet;
import java.util.Set;

/**
 * A member's forge progress, id memberId@forgeId: tickets owned, forges done (counts) and the
 * item ids already taken.
 */
public class ForgeDTO {

    /**
     * Mapped to the document's _id, which every ForgeDao query matches on.
     */
    private String id;
    private long memberId;
    private int forgeId;
    private int tickets;
    private int counts;
    /**
     * Starts empty rather than null, so a new record can be saved and checked for taken items
     * right away.
     */
    private Set<Integer> tooks = new HashSet<>();

    public ForgeDTO() {
    }

    /**
     * Leaves tickets and counts at 0 and tooks empty. Nothing checks that id matches memberId and
     * forgeId.
     */
    public ForgeDTO(String id, long memberId, int forgeId) {
        this.id = id;
        this.memberId = memberId;
        this.forgeId = forgeId;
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

    public int getForgeId() {
        return forgeId;
    }

    public void setForgeId(int forgeId) {
        this.forgeId = forgeId;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public Set<Integer> getTooks() {
        return tooks;
    }

    public void setTooks(Set<Integer> tooks) {
        this.tooks = tooks;
    }
}
