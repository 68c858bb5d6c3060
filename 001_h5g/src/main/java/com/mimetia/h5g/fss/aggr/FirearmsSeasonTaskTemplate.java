/*
 * Maps one row of sheet3 in tpl_firearms_season.xlsx, read from start order 2. Each row describes
 * a season task: display texts, a type with params and target value, the season experience it
 * grants, jump and channel data, and season limits. isAvailable is the only logic, checking the
 * current time against an optional start and end timestamp. Everything else is plain getters and
 * setters.
 */
package com.mimetia.h5g.fss.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName="tpl_firearms_season.xlsx", sheetName="sheet3", startOrder=2)
public class FirearmsSeasonTaskTemplate {

	private int id;
	private String name;

	private int mode;
	private String description;
	private String icon;
	
	private int type;
	private String params;
	private int targetValue;

	private int seasonExp;
	
	/**
	 * Stays "0" unless the loader or setChannel writes another value.
	 */
	private String channel = "0";
	private String jumpParams;
	
	private int startSeasonId;
	/**
	 * A value of zero or below means no start limit, as used in isAvailable; timeEndSeason follows
	 * the same rule for the end.
	 */
	private long timeStartSeason;
	private int endSeasonId;
	private long timeEndSeason;
	private boolean isAdvanced;
	private boolean newbieRwd;
	private int showType;
	private int showId;
	
	public FirearmsSeasonTaskTemplate() {
	}

	public boolean isAvailable(long currTime) {
		// The start is inclusive and the end exclusive; with start 0 and end 1000, time 999 is
		// available and 1000 is not, and with both at 0 every time is available.
		return (timeStartSeason <= 0 || currTime >= timeStartSeason)
			&& (timeEndSeason <= 0 || currTime < timeEndSeason);
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public int getTargetValue() {
		return targetValue;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	public int getSeasonExp() {
		return seasonExp;
	}

	public void setSeasonExp(int seasonExp) {
		this.seasonExp = seasonExp;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getJumpParams() {
		return jumpParams;
	}

	public void setJumpParams(String jumpParams) {
		this.jumpParams = jumpParams;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getStartSeasonId() {
		return startSeasonId;
	}

	public void setStartSeasonId(int startSeasonId) {
		this.startSeasonId = startSeasonId;
	}

	public int getEndSeasonId() {
		return endSeasonId;
	}

	public void setEndSeasonId(int endSeasonId) {
		this.endSeasonId = endSeasonId;
	}

	public boolean isAdvanced() {
		return isAdvanced;
	}

	/**
	 * The setter and getter name the property advanced while the field is isAdvanced.
	 */
	public void setAdvanced(boolean advanced) {
		isAdvanced = advanced;
	}

	public boolean isNewbieRwd() {
		return newbieRwd;
	}

	public void setNewbieRwd(boolean newbieRwd) {
		this.newbieRwd = newbieRwd;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getShowId() {
		return showId;
	}

	public void setShowId(int showId) {
		this.showId = showId;
	}

	/**
	 * Epoch value compared directly with currTime in isAvailable, so both must use the same time
	 * unit.
	 */
	public long getTimeStartSeason() {
		return timeStartSeason;
	}

	public void setTimeStartSeason(long timeStartSeason) {
		this.timeStartSeason = timeStartSeason;
	}

	public long getTimeEndSeason() {
		return timeEndSeason;
	}

	public void setTimeEndSeason(long timeEndSeason) {
		this.timeEndSeason = timeEndSeason;
	}
}
