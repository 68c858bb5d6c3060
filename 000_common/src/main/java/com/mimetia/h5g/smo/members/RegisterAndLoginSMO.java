package com.mimetia.h5g.smo.members;

/**
 * Describes a member session event with ids, three flags, three long times and two levels, all
 * filled through setters and none validated.
 */
public class RegisterAndLoginSMO {
    /**
     * memberId is a nullable Long, while globalId is a primitive long that defaults to 0.
     */
    private Long memberId;
    private long globalId;
    /**
     * The login and logout flags are independent booleans. Nothing here stops both from being
     * true, so readers must decide which one applies.
     */
    private boolean byLoginAction;
    private boolean byLogoutAction;
    private boolean createUser;
    /**
     * The times are primitive longs, so an unknown time reads as 0, and the class does not fix
     * their unit.
     */
    private long loginTime;
    private long lastLogin;
    private long lastLogoutTime;
    /**
     * Both levels are plain ints with no range check.
     */
    private int level;
    private int vipLevel;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public boolean isByLoginAction() { return byLoginAction; }
    public void setByLoginAction(boolean byLoginAction) { this.byLoginAction = byLoginAction; }
    public boolean isByLogoutAction() { return byLogoutAction; }
    public void setByLogoutAction(boolean byLogoutAction) { this.byLogoutAction = byLogoutAction; }
    public boolean isCreateUser() { return createUser; }
    public void setCreateUser(boolean createUser) { this.createUser = createUser; }
    public long getLoginTime() { return loginTime; }
    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
    public long getLastLogin() { return lastLogin; }
    public void setLastLogin(long lastLogin) { this.lastLogin = lastLogin; }
    public long getLastLogoutTime() { return lastLogoutTime; }
    public void setLastLogoutTime(long lastLogoutTime) { this.lastLogoutTime = lastLogoutTime; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getVipLevel() { return vipLevel; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
}
