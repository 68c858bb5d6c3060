/*
 * Pairs an invited member's numeric id with an avatar string; only the constructor sets the id,
 * and no setter changes it later.
 */
package com.mimetia.h5g.ifm.aggr;

public class InvitedMember {

    private long id;
    private String avatar;

    public InvitedMember() {
    }

    /**
     * The boxed Long argument is unboxed into the long field, so passing null throws
     * NullPointerException.
     */
    public InvitedMember(Long id, String avatar) {
        this.id = id;
        this.avatar = avatar;
    }

    public long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
