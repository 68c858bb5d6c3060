/*
 * Plain data holder for one game mode: numeric and string ids, display name and icon, type and
 * rule texts, map data, and an advertisement switch. Map data is kept both as single values and as
 * arrays, and nothing here keeps the two forms or the array lengths in step.
 */
package com.mimetia.h5g.ladder.aggr;

public class LeagueMode {

    /**
     * Numeric id, separate from the string modeId; the class does not tie one to the other.
     */
    private int id;

    private String modeId;

    private String modeName;

    private String modeIcon;

    private String modeType;

    private String fightRule;

    private String rule;

    private String mapId;

    /**
     * The array getters and setters pass the same array reference, so changing an element on
     * either side changes this mode.
     */
    private String[] mapIds;

    private String mapName;

    private String[] mapNames;

    private String mapIcon;

    private String[] mapIcons;

    /**
     * Stored as an int, so any value can be set, not only 0 or 1.
     */
    private int battleAdOpen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModeId() {
        return modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getModeIcon() {
        return modeIcon;
    }

    public void setModeIcon(String modeIcon) {
        this.modeIcon = modeIcon;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getFightRule() {
        return fightRule;
    }

    public void setFightRule(String fightRule) {
        this.fightRule = fightRule;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String[] getMapIds() {
        return mapIds;
    }

    public void setMapIds(String[] mapIds) {
        this.mapIds = mapIds;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String[] getMapNames() {
        return mapNames;
    }

    public void setMapNames(String[] mapNames) {
        this.mapNames = mapNames;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    public String[] getMapIcons() {
        return mapIcons;
    }

    public void setMapIcons(String[] mapIcons) {
        this.mapIcons = mapIcons;
    }

    public int getBattleAdOpen() {
        return battleAdOpen;
    }

    public void setBattleAdOpen(int battleAdOpen) {
        this.battleAdOpen = battleAdOpen;
    }
}
