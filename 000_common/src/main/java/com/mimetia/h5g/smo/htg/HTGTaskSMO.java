/*
 * Bundles a battle report with two task flags, two int codes, a map of first-win reward flags
 * keyed by Long, and an update time. The fields are independent; the class only stores and returns
 * them.
 */
package com.mimetia.h5g.smo.htg;

import com.mimetia.h5g.smo.athletic.battle.BattleReportSMO;
import java.util.Map;

public class HTGTaskSMO
{
    private BattleReportSMO battleReport;
    private boolean activity;
    private int hgaType;
    private int mission;
    private boolean bounty;
    /**
     * Keys are boxed Long, so a lookup with a primitive long autoboxes; the map itself is null
     * until set.
     */
    private Map<Long, Boolean> firstWinRewards;
    /**
     * Raw long with no unit applied in this class.
     */
    private long updateTime;

    public BattleReportSMO getBattleReport () { return battleReport; }
    public void setBattleReport (BattleReportSMO battleReport) { this.battleReport = battleReport; }

    public boolean isActivity () { return activity; }
    public void setActivity (boolean activity) { this.activity = activity; }

    public int getHgaType () { return hgaType; }
    public void setHgaType (int hgaType) { this.hgaType = hgaType; }

    public int getMission () { return mission; }
    public void setMission (int mission) { this.mission = mission; }

    public boolean isBounty () { return bounty; }
    public void setBounty (boolean bounty) { this.bounty = bounty; }

    public Map<Long, Boolean> getFirstWinRewards () { return firstWinRewards; }
    public void setFirstWinRewards (Map<Long, Boolean> firstWinRewards) { this.firstWinRewards = firstWinRewards; }

    public long getUpdateTime () { return updateTime; }
    public void setUpdateTime (long updateTime) { this.updateTime = updateTime; }
}
