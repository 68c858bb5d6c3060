/*
 * Holds one player's web-site binding record, which WebBindService reads and saves in Mongo keyed
 * by the player's global id, together with the web account details and the bind rewards already
 * granted.
 */
package com.mimetia.h5g.ladder.webBind;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's binding to a web-site account (id = globalId). code is the check code the player
 * enters on the web site to bind; rewards lists the bind reward types he has taken.
 */
public class WebBindDTO {

    /**
     * The player's global id; it is the Mongo _id that WebBindService's reward query matches on.
     */
    private long id;
    private long memberId;
    /**
     * True only between a successful bind and the next unbind or a GM unbind.
     */
    private boolean bind;
    /**
     * Six-digit check code issued by main while the player is unbound; null once bound, and again
     * after an unbind until main issues a new one.
     */
    private String code;
    private String username;
    private String uid;
    private String charId;
    private String accountId;
    /**
     * Time from TimesService at the last bind; set back to 0 whenever the binding is cleared.
     */
    private long bindTime;
    /**
     * Reward types already granted; starts empty so a new record reports no taken types, and
     * reward adds each type at most once.
     */
    private List<Integer> rewards = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public List<Integer> getRewards() {
        return rewards;
    }

    public void setRewards(List<Integer> rewards) {
        this.rewards = rewards;
    }
}
