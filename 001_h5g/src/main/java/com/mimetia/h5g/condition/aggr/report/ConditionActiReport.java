/*
 * Report for one condition activity: its start and end times plus the report of each task.
 */
package com.mimetia.h5g.condition.aggr.report;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件任务
 **/
public class ConditionActiReport{
    public long startTime;
    public long endTime;

    public List<ConditionTaskReport> conditionTasks = new ArrayList<>();
}
