/*
 * Holds one member's record for an npp activity: the two ids that form its key, flow and process
 * positions, the over and pop ints, and a map of FlowData.
 */
package com.mimetia.h5g.npp.aggr.MbrData;

import java.util.HashMap;
import java.util.Map;

/**
 * A member's progress in one npp activity (1 newbie, 101 hunting ground), stored as globalId@id.
 */
public class NppMbrData {
	private int id;
	private long globalId;
	/**
	 * Boxed Long, so it can be null, while globalId is a primitive long that reads 0 when unset.
	 */
	private Long memberId;
	private int flowId;
	private int processId;
	private int over;
	/** 0 none, 1 popup, 2 newbie picture */
	private int pop;
	/**
	 * Starts empty; the getter returns the live map, so FlowData entries are added through it, and
	 * setFlowDataMap replaces the map uncopied.
	 */
	private Map<Integer, FlowData> flowDataMap = new HashMap<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getGlobalId() {
		return globalId;
	}

	public void setGlobalId(long globalId) {
		this.globalId = globalId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getFlowId() {
		return flowId;
	}

	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}

	public int getProcessId() {
		return processId;
	}

	public void setProcessId(int processId) {
		this.processId = processId;
	}

	public int getOver() {
		return over;
	}

	public void setOver(int over) {
		this.over = over;
	}

	public int getPop() {
		return pop;
	}

	public void setPop(int pop) {
		this.pop = pop;
	}

	public Map<Integer, FlowData> getFlowDataMap() {
		return flowDataMap;
	}

	public void setFlowDataMap(Map<Integer, FlowData> flowDataMap) {
		this.flowDataMap = flowDataMap;
	}
}
