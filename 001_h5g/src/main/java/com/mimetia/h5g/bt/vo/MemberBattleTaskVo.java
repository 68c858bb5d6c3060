/*
 * Holds one battle task as shown to a member: a string id, the name, description, location and
 * pack icon, the progress numbers value, stepValue and targetValue, and a complete flag. Every
 * field is set by the caller.
 */
package com.mimetia.h5g.bt.vo;

public class MemberBattleTaskVo {

	private String id;
	private String name;
	private String description;
	private int location;
	private String packIcon;
	private int value;
	private int stepValue;
	private int targetValue;
	/**
	 * complete is stored on its own and is not derived from value and targetValue here. Whoever
	 * fills this object must keep the flag consistent with those numbers.
	 */
	private boolean complete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getPackIcon() {
		return packIcon;
	}

	public void setPackIcon(String packIcon) {
		this.packIcon = packIcon;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getStepValue() {
		return stepValue;
	}

	public void setStepValue(int stepValue) {
		this.stepValue = stepValue;
	}

	public int getTargetValue() {
		return targetValue;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
