/*
 * Tracks one member's sign-ins over a seven-slot period and derives counts from it. The
 * three-argument constructor fills seven unsigned SignInRecord slots. The counting methods read
 * those slots and compare days as epoch days in the JVM's default time zone.
 */
package com.mimetia.h5g.aml.aggr;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveMemberLoginSignIn
{
    private Long memberId;
    /**
     * Holds a yyyyMMdd date written as digits, not epoch milliseconds; getCanSignInCount parses it
     * that way.
     */
    private long beginTime;
    private long endTime;
    private List<SignInRecord> signInRecords;

    /**
     * Leaves signInRecords null, so setSignInRecords must run before any counting method.
     */
    public ActiveMemberLoginSignIn()
    {
    }

    public ActiveMemberLoginSignIn(Long memberId, long beginTime, long endTime) {
        this.memberId = memberId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.signInRecords = new ArrayList<>(7);
        // Runs for i = 1 through 7, so each new period starts with exactly seven unsigned slots,
        // indexes 0 to 6.
        for (int i = 1; i < 8; i++) {
            this.signInRecords.add(new SignInRecord());
        }
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<SignInRecord> getSignInRecords() {
        return signInRecords;
    }

    public void setSignInRecords(List<SignInRecord> signInRecords) {
        this.signInRecords = signInRecords;
    }

    public int getSignInCount() {
        int count = 0;
        for (SignInRecord record : signInRecords) {
            if (record.isSignFlag()) {
                count ++;
            }
        }
        return count;
    }

    public long getCanSignInCount(long currTime) {
        // Counts the first day itself: if currTime falls two calendar days after beginTime, the
        // result is 2 + 1 = 3. A beginTime that is not a valid eight-digit date throws
        // DateTimeParseException.
        long beginDay = LocalDate.parse(String.valueOf(beginTime), DateTimeFormatter.ofPattern("yyyyMMdd")).toEpochDay();
        return new Date(currTime).toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate().toEpochDay() - beginDay + 1;
    }

    public boolean isSignInForCurrentDay(long currTime) {
        if (getSignInCount() == 0) {
            return false;
        }
        // Reads the slot at index count - 1, which is the newest sign-in only when signed slots
        // fill the list from index 0 without gaps.
        SignInRecord record = signInRecords.get(getSignInCount() - 1);
        long recordDay = new Date(record.getDate()).toInstant()
                .atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
        return new Date(currTime).toInstant()
                .atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay() - recordDay == 0;
    }
}
