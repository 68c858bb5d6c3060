/*
 * Configuration bean for one league game mode: display, rule and icon fields, flags, and a
 * pipe-separated list of map ids in mapId. Its only logic, checkAndRandomMapId, either checks a
 * requested map against that list or picks one at random.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.concurrent.ThreadLocalRandom;

/**
 * 排位赛模式(Bio)
 **/
public class LeagueGameMode {
	private int id;
	private String modeType;
	private String modeName;
	private int location;
	private int tip;
	private int fightRule;
	private String rule;
	/**
	 * Pipe-separated map ids such as 5|7|9. Each entry must parse as an int, or
	 * checkAndRandomMapId throws NumberFormatException.
	 */
	private String mapId;
	private String mapName;
	private int modeIcon;
	private String mapIcon;
	private int defaultMap;
	private boolean pvpKillAd;
	private boolean bioAd;
	private boolean pvpDeadAd;
	
	public int checkAndRandomMapId(int mapId) {
		// split takes a regex, so the pipe is escaped; unescaped, it would split between every
		// character. The parameter shadows this field, hence this.mapId.
		String[] mapIds = this.mapId.split("\\|");
		if(mapId == 0) {
			// 无地图配置 则随机一个地图
			int randdom = mapIds.length > 1 ? ThreadLocalRandom.current().nextInt(mapIds.length-1) + 1 : 0;
			return Integer.parseInt(mapIds[randdom]);
		} else {
			for (int i = 0; i < mapIds.length; i++) {
				if(Integer.parseInt(mapIds[i]) == mapId) {
					return mapId;
				}
			}
			// A nonzero id that is not in the list, such as 4 against 5|7|9, yields -1. A listed
			// id is returned unchanged.
			return -1;
		}
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getModeType() {
		return modeType;
	}
	public void setModeType(String modeType) {
		this.modeType = modeType;
	}
	public String getModeName() {
		return modeName;
	}
	public void setModeName(String modeName) {
		this.modeName = modeName;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public int getTip() {
		return tip;
	}
	public void setTip(int tip) {
		this.tip = tip;
	}
	public int getFightRule() {
		return fightRule;
	}
	public void setFightRule(int fightRule) {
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
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public int getModeIcon() {
		return modeIcon;
	}
	public void setModeIcon(int modeIcon) {
		this.modeIcon = modeIcon;
	}
	public String getMapIcon() {
		return mapIcon;
	}
	public void setMapIcon(String mapIcon) {
		this.mapIcon = mapIcon;
	}
	public int getDefaultMap() {
		return defaultMap;
	}
	public void setDefaultMap(int defaultMap) {
		this.defaultMap = defaultMap;
	}
	public boolean isPvpKillAd() {
		return pvpKillAd;
	}
	public void setPvpKillAd(boolean pvpKillAd) {
		this.pvpKillAd = pvpKillAd;
	}
	public boolean isBioAd() {
		return bioAd;
	}
	public void setBioAd(boolean bioAd) {
		this.bioAd = bioAd;
	}
	public boolean isPvpDeadAd() {
		return pvpDeadAd;
	}
	public void setPvpDeadAd(boolean pvpDeadAd) {
		this.pvpDeadAd = pvpDeadAd;
	}
	
}
