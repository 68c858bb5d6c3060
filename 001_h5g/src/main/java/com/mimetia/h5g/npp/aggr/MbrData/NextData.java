/*
 * Holds one mutable map of NextTaskData keyed by integer; the getter hands out the live map, so
 * edits made by callers change this object.
 */
package com.mimetia.h5g.npp.aggr.MbrData;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理记录
 *
 */
public class NextData {

	private Map<Integer, NextTaskData> taskDataMap = new HashMap<Integer, NextTaskData>();

	public Map<Integer, NextTaskData> getTaskDataMap() {
		return taskDataMap;
	}

	public void setTaskDataMap(Map<Integer, NextTaskData> taskDataMap) {
		this.taskDataMap = taskDataMap;
	}

}
