/*
 * Holds a long global id and an int day count; both are primitives and so read 0 until set.
 */
package com.mimetia.h5g.smo.loginxd;

public class XDaysSignInActivitySMO {
    private long globalId;
    private int signInDays;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public int getSignInDays() { return signInDays; }
    public void setSignInDays(int signInDays) { this.signInDays = signInDays; }
}
