/*
 * A mutable bean for one popup rule: its priority, window, rules text and daily limit.
 */
package com.mimetia.h5g.prc.aggr;

public class PopupRuleTemplate {
	private int id;
	/**
	 * Relative ordering value among rules; this class does not fix which end comes first.
	 */
	private int priority;
	/**
	 * popupWindow and popRules are stored as raw strings; nothing here parses them.
	 */
	private String popupWindow;
	private String popRules;
	/** 每日限制, 0 for none */
	private int popLimit;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(String popupWindow) {
		this.popupWindow = popupWindow;
	}

	public String getPopRules() {
		return popRules;
	}

	public void setPopRules(String popRules) {
		this.popRules = popRules;
	}

	public int getPopLimit() {
		return popLimit;
	}

	public void setPopLimit(int popLimit) {
		this.popLimit = popLimit;
	}
}
