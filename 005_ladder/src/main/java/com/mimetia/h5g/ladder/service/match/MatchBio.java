/*
 * Holds one match request: the team it belongs to plus the chosen mode and map, all given to the
 * three-argument constructor. The fight object and the channel id are attached afterwards through
 * setters. They stay null and 0 until then, and the no-argument constructor leaves every field
 * unset.
 */
package com.mimetia.h5g.ladder.service.match;

import com.mimetia.h5g.ladder.aggr.PBBTeam;
import com.mimetia.h5g.smo.kf.BattleFightSMO;

public class MatchBio {

    /**绑定的队伍*/
    PBBTeam team;
    /**选择的模式id*/
    int modeId;
    /**选择的地图*/
    int mapId;

    BattleFightSMO battleFightSMO;

    /**
     * Set only through setChannelId; it is 0 until assigned.
     */
    int channelId;

    public MatchBio(){}

    public MatchBio(PBBTeam team, int modeId, int mapId) {
        this.team = team;
        this.modeId = modeId;
        this.mapId = mapId;
    }

    public PBBTeam getTeam() {
        return team;
    }

    public void setTeam(PBBTeam team) {
        this.team = team;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public BattleFightSMO getBattleFightSMO() {
        return battleFightSMO;
    }

    public void setBattleFightSMO(BattleFightSMO battleFightSMO) {
        this.battleFightSMO = battleFightSMO;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
