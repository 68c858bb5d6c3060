/*
 * Pairs a list of team global ids and a mode type string with two maps: an open String-to-Object
 * map and a Long-to-Long waitTimes map.
 */
package com.mimetia.h5g.smo.team;

import java.util.List;
import java.util.Map;

public class TeamStatusSMO {
    private List<Long> teamGlobalIds;
    private String modeType;
    /**
     * Values are typed Object, so readers must cast each one, and a wrong cast throws
     * ClassCastException.
     */
    private Map<String, Object> map;
    private Map<Long, Long> waitTimes;

    public List<Long> getTeamGlobalIds() { return teamGlobalIds; }
    public void setTeamGlobalIds(List<Long> teamGlobalIds) { this.teamGlobalIds = teamGlobalIds; }
    public String getModeType() { return modeType; }
    public void setModeType(String modeType) { this.modeType = modeType; }
    public Map<String, Object> getMap() { return map; }
    public void setMap(Map<String, Object> map) { this.map = map; }
    public Map<Long, Long> getWaitTimes() { return waitTimes; }
    public void setWaitTimes(Map<Long, Long> waitTimes) { this.waitTimes = waitTimes; }
}
