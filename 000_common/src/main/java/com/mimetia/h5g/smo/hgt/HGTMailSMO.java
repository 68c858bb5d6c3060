/*
 * Holds a mail for one member: a title, content, an int expireTime and an int packId. This class
 * stores any value for expireTime and puts no unit or range on it.
 */
package com.mimetia.h5g.smo.hgt;

public class HGTMailSMO
{
    private Long memberId;
    private String title;
    private String content;
    private int expireTime;
    private int packId;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public String getTitle () { return title; }
    public void setTitle (String title) { this.title = title; }

    public String getContent () { return content; }
    public void setContent (String content) { this.content = content; }

    public int getExpireTime () { return expireTime; }
    public void setExpireTime (int expireTime) { this.expireTime = expireTime; }

    public int getPackId () { return packId; }
    public void setPackId (int packId) { this.packId = packId; }
}
