/*
 * Condition node that can nest: conditionInfos holds child conditions alongside an operator
 * string, while the remaining public fields describe a single comparison against compareValue
 * within a time range.
 */
package com.mimetia.h5g.smo.act;

import java.util.List;

public class ActivityConditionInfo implements IConditionInfo
{
    public String conditionType;
    public List<IConditionInfo> conditionInfos;
    public String operator;
    public ActivityTimeRangeInfo timeRange;
    public int dataType;
    public int subDataType;
    public String valueType;
    public int compareValue;
    public int activityId;

    @Override
    public String getConditionType ()
    {
        return conditionType;
    }

    @Override
    public List<IConditionInfo> getConditionInfos ()
    {
        return conditionInfos;
    }
}
