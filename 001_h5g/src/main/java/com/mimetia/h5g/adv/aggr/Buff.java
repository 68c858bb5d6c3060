/*
 * Carries the same five values as BuffTemplate in a plain mutable object without the sheet
 * annotation; nothing in this class copies between the two or checks any value.
 */
package com.mimetia.h5g.adv.aggr;

public class Buff {

	private int id;
	private String param;
	private int buffNum;
	private int value;
	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public int getBuffNum() {
		return buffNum;
	}

	public void setBuffNum(int buffNum) {
		this.buffNum = buffNum;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
