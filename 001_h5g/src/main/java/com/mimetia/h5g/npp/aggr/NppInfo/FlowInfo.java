/*
 * Describes one flow entry: an id, an illustration text and a next value, all set by the
 * constructor, plus a map of TaskInfo entries that the constructor leaves empty for later filling.
 */
package com.mimetia.h5g.npp.aggr.NppInfo;

import java.util.HashMap;
import java.util.Map;

public class FlowInfo {
	private int flowInfoId;
	private String illustration;
	/**
	 * The getter returns this live map and the setter stores the passed map itself, so edits
	 * through either one are shared with the caller.
	 */
	private Map<Integer, TaskInfo> taskInfoMap = new HashMap<Integer, TaskInfo>();
	private int next;
	
	public FlowInfo(int flowInfoId, String illustration, int next){
		this.flowInfoId = flowInfoId;
		this.illustration = illustration;
		this.next = next;
	}

	public int getFlowInfoId() {
		return flowInfoId;
	}

	public void setFlowInfoId(int flowInfoId) {
		this.flowInfoId = flowInfoId;
	}

	public String getIllustration() {
		return illustration;
	}

	public void setIllustration(String illustration) {
		this.illustration = illustration;
	}

	public Map<Integer, TaskInfo> getTaskInfoMap() {
		return taskInfoMap;
	}

	public void setTaskInfoMap(Map<Integer, TaskInfo> taskInfoMap) {
		this.taskInfoMap = taskInfoMap;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	
}
