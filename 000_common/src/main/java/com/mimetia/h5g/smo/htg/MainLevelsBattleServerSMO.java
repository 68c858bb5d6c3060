/*
 * Carries a room id, a global id, int ladder and hgaType codes, a byEndAction flag and a battle
 * report, with plain accessors.
 */
package com.mimetia.h5g.smo.htg;

import com.mimetia.h5g.smo.athletic.battle.BattleReportSMO;

public class MainLevelsBattleServerSMO
{
    private long roomId;
    private long globalId;
    /**
     * ladder is an int here, while MainLevelsRoomSMO holds ladder as a boolean, so moving a value
     * between them takes an explicit conversion.
     */
    private int ladder;
    private int hgaType;
    private boolean byEndAction;
    /**
     * Same BattleReportSMO type that HTGTaskSMO holds, so one report object can be shared between
     * the two by reference.
     */
    private BattleReportSMO battleReport;

    public long getRoomId () { return roomId; }
    public void setRoomId (long roomId) { this.roomId = roomId; }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public int getLadder () { return ladder; }
    public void setLadder (int ladder) { this.ladder = ladder; }

    public int getHgaType () { return hgaType; }
    public void setHgaType (int hgaType) { this.hgaType = hgaType; }

    public boolean isByEndAction () { return byEndAction; }
    public void setByEndAction (boolean byEndAction) { this.byEndAction = byEndAction; }

    public BattleReportSMO getBattleReport () { return battleReport; }
    public void setBattleReport (BattleReportSMO battleReport) { this.battleReport = battleReport; }
}
