/*
 * Wraps a map from long id to PPBPlayerReportSMO and offers a lookup that tolerates a missing map.
 */
package com.mimetia.h5g.smo.athletic.ppb;

import java.util.Map;

public class PPBBattleReportSMO
{
    private Map<Long, PPBPlayerReportSMO> playersReports;

    public PPBBattleReportSMO ()
    {
    }

    public PPBBattleReportSMO (Map<Long, PPBPlayerReportSMO> playersReports)
    {
        this.playersReports = playersReports;
    }

    public Map<Long, PPBPlayerReportSMO> getPlayersReports () { return playersReports; }
    public void setPlayersReports (Map<Long, PPBPlayerReportSMO> playersReports) { this.playersReports = playersReports; }

    /**
     * Returns null both when no map is set and when the id is absent, so callers cannot tell those
     * cases apart; the long argument is boxed to a Long key, so 42 finds the entry stored under
     * 42L.
     */
    public PPBPlayerReportSMO getPlayerReport (long globalId)
    {
        return playersReports == null ? null : playersReports.get(globalId);
    }
}
