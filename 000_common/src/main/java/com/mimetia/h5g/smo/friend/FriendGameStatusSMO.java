/*
 * Holds two lists of global ids and one status string. The lists are stored by reference and may
 * be null. Nothing here keeps them the same length or free of duplicates.
 */
package com.mimetia.h5g.smo.friend;

import java.util.List;

public class FriendGameStatusSMO
{
    private List<Long> globalIds;
    private List<Long> friendGlobalIds;
    private String status;

    public List<Long> getGlobalIds () { return globalIds; }
    public void setGlobalIds (List<Long> globalIds) { this.globalIds = globalIds; }

    public List<Long> getFriendGlobalIds () { return friendGlobalIds; }
    public void setFriendGlobalIds (List<Long> friendGlobalIds) { this.friendGlobalIds = friendGlobalIds; }

    public String getStatus () { return status; }
    public void setStatus (String status) { this.status = status; }
}
