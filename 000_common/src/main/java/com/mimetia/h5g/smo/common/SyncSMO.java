/*
 * Records one sync step: a start time, a server, an action, an int status, a message and a branch.
 * The all-argument constructor fills every field in one call. The no-argument constructor leaves
 * the strings null and the numbers at 0, to be filled through the setters.
 */
package com.mimetia.h5g.smo.common;

public class SyncSMO
{
    private long startTime;
    private String server;
    private String action;
    private int status;
    private String message;
    private String branch;

    /**
     * Kept next to the full constructor so an instance can be built empty and then filled through
     * the setters.
     */
    public SyncSMO ()
    {
    }

    /**
     * Assigns the arguments to the fields in declaration order, with no checks on any of them.
     */
    public SyncSMO (long startTime, String server, String action, int status, String message, String branch)
    {
        this.startTime = startTime;
        this.server = server;
        this.action = action;
        this.status = status;
        this.message = message;
        this.branch = branch;
    }

    public long getStartTime () { return startTime; }
    public void setStartTime (long startTime) { this.startTime = startTime; }

    public String getServer () { return server; }
    public void setServer (String server) { this.server = server; }

    public String getAction () { return action; }
    public void setAction (String action) { this.action = action; }

    public int getStatus () { return status; }
    public void setStatus (int status) { this.status = status; }

    public String getMessage () { return message; }
    public void setMessage (String message) { this.message = message; }

    public String getBranch () { return branch; }
    public void setBranch (String branch) { this.branch = branch; }
}
