/*
 * Holds a status string for one primitive global id, plus a list of friend global ids that is
 * stored by reference and is null until set.
 */
package com.mimetia.h5g.smo.friend;

import java.util.List;

public class FriendMemberStatusSMO
{
    private long globalId;
    private String status;
    private List<Long> friendGlobalIds;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getStatus () { return status; }
    public void setStatus (String status) { this.status = status; }

    public List<Long> getFriendGlobalIds () { return friendGlobalIds; }
    public void setFriendGlobalIds (List<Long> friendGlobalIds) { this.friendGlobalIds = friendGlobalIds; }
}
