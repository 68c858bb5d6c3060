/*
 * One per-day sign-in slot: ActiveMemberLoginSignIn reads date as epoch milliseconds through new
 * Date, and signFlag starts false.
 */
package com.mimetia.h5g.aml.aggr;

public class SignInRecord {
    private long date;
    private boolean signFlag = false;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isSignFlag() {
        return signFlag;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }
}
