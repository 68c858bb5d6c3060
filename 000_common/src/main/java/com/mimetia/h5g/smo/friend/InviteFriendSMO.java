/*
 * Carries an invite from one global id to another, with the sender's nickName and avatar, a team
 * id and a channelid, all as plain fields with getters and setters. The ids are primitive longs,
 * so any id left unset reads 0.
 */
package com.mimetia.h5g.smo.friend;

public class InviteFriendSMO
{
    private long selfGlobalId;
    private String nickName;
    private String avatar;
    private long teamId;
    /**
     * The accessors keep this lower-case spelling as getChannelid and setChannelid.
     */
    private int channelid;
    private long friendGlobalId;

    public long getSelfGlobalId () { return selfGlobalId; }
    public void setSelfGlobalId (long selfGlobalId) { this.selfGlobalId = selfGlobalId; }

    public String getNickName () { return nickName; }
    public void setNickName (String nickName) { this.nickName = nickName; }

    public String getAvatar () { return avatar; }
    public void setAvatar (String avatar) { this.avatar = avatar; }

    public long getTeamId () { return teamId; }
    public void setTeamId (long teamId) { this.teamId = teamId; }

    public int getChannelid () { return channelid; }
    public void setChannelid (int channelid) { this.channelid = channelid; }

    public long getFriendGlobalId () { return friendGlobalId; }
    public void setFriendGlobalId (long friendGlobalId) { this.friendGlobalId = friendGlobalId; }
}
