/*
 * Holds its fields behind plain getters and setters only; nothing here validates or derives
 * values, so each setter stores exactly what it is given.
 */
package com.mimetia.h5g.act.dto;

/**
 * A member's activity profile, stored as its own document keyed by member id.
 */
public class UserActivityBean {

    private Long id;
    /**
     * globalId is a nullable Long kept apart from id; no code here links the two.
     */
    private Long globalId;
    private int level;
    private int vipLevel;
    /**
     * timeLogin, timeLastLogout and timeRegAccount read as 0 when never set, and no ordering
     * between them is enforced.
     */
    private long timeLogin;
    private long timeLastLogout;
    private long timeRegAccount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(Long globalId) {
        this.globalId = globalId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getTimeLogin() {
        return timeLogin;
    }

    public void setTimeLogin(long timeLogin) {
        this.timeLogin = timeLogin;
    }

    public long getTimeLastLogout() {
        return timeLastLogout;
    }

    public void setTimeLastLogout(long timeLastLogout) {
        this.timeLastLogout = timeLastLogout;
    }

    public long getTimeRegAccount() {
        return timeRegAccount;
    }

    public void setTimeRegAccount(long timeRegAccount) {
        this.timeRegAccount = timeRegAccount;
    }
}
