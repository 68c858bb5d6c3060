/*
 * Carries a memberId and level, the createUser and byLoginAction flags, and two long times,
 * loginTime and lastLogoutTime. Values can be set one by one or all at once through the
 * constructor.
 */
package com.mimetia.h5g.smo.ww;

public class InitSoliderTaskSMO {
    private Long memberId;
    private int level;
    private boolean createUser;
    private boolean byLoginAction;
    /**
     * The two times are independent longs; nothing here requires lastLogoutTime to come before
     * loginTime.
     */
    private long loginTime;
    private long lastLogoutTime;

    public InitSoliderTaskSMO() {
    }

    /**
     * The six arguments are assigned in declaration order. Two booleans and two longs sit side by
     * side, so swapping createUser with byLoginAction, or loginTime with lastLogoutTime, at a call
     * site still compiles.
     */
    public InitSoliderTaskSMO(Long memberId, int level, boolean createUser, boolean byLoginAction, long loginTime, long lastLogoutTime) {
        this.memberId = memberId;
        this.level = level;
        this.createUser = createUser;
        this.byLoginAction = byLoginAction;
        this.loginTime = loginTime;
        this.lastLogoutTime = lastLogoutTime;
    }

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public boolean isCreateUser() { return createUser; }
    public void setCreateUser(boolean createUser) { this.createUser = createUser; }
    public boolean isByLoginAction() { return byLoginAction; }
    public void setByLoginAction(boolean byLoginAction) { this.byLoginAction = byLoginAction; }
    public long getLoginTime() { return loginTime; }
    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
    public long getLastLogoutTime() { return lastLogoutTime; }
    public void setLastLogoutTime(long lastLogoutTime) { this.lastLogoutTime = lastLogoutTime; }
}
