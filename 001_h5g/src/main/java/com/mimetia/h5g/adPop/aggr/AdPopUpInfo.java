/*
 * Carries one pop-up's configuration, set once through the constructor and exposed by getters,
 * plus a popUp flag that is the only field with a setter. startTime and stopTime are boxed Longs,
 * so callers reading them can get null as well as 0.
 */
package com.mimetia.h5g.adPop.aggr;

/**
 * One configured ad pop-up; startTime/stopTime are yyyyMMdd values (0 = always shown), popUp is
 * set per request.
 */
public class AdPopUpInfo {

    private int id;
    private int level;
    private String param;
    private int actId;
    private String pic;
    private Long startTime;
    private Long stopTime;
    /**
     * Not a constructor argument, so it starts false for each new instance.
     */
    private boolean popUp;

    public AdPopUpInfo(int id, int level, String param, int actId, String pic, Long startTime, Long stopTime) {
        this.id = id;
        this.level = level;
        this.param = param;
        this.actId = actId;
        this.pic = pic;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getParam() {
        return param;
    }

    public int getActId() {
        return actId;
    }

    public String getPic() {
        return pic;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getStopTime() {
        return stopTime;
    }

    public boolean isPopUp() {
        return popUp;
    }

    public void setPopUp(boolean popUp) {
        this.popUp = popUp;
    }
}
