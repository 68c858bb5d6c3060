/*
 * Describes one in-game announcement: type and location strings, text content, start and end
 * times, an int interval and an order id. All are exposed through plain accessors with no checks
 * between them.
 */
package com.mimetia.h5g.smo.announce;

public class GameAnnounceSMO
{
    private String type;
    private String location;
    private String content;
    /**
     * No check ties startTime to endTime, or timeInterval to either of them; the setters accept
     * any value.
     */
    private long startTime;
    private long endTime;
    private int timeInterval;
    private String orderId;

    public String getType () { return type; }
    public void setType (String type) { this.type = type; }

    public String getLocation () { return location; }
    public void setLocation (String location) { this.location = location; }

    public String getContent () { return content; }
    public void setContent (String content) { this.content = content; }

    public long getStartTime () { return startTime; }
    public void setStartTime (long startTime) { this.startTime = startTime; }

    public long getEndTime () { return endTime; }
    public void setEndTime (long endTime) { this.endTime = endTime; }

    public int getTimeInterval () { return timeInterval; }
    public void setTimeInterval (int timeInterval) { this.timeInterval = timeInterval; }

    public String getOrderId () { return orderId; }
    public void setOrderId (String orderId) { this.orderId = orderId; }
}
