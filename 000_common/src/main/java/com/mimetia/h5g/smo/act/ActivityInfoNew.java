/*
 * Public-field description of one activity, with separate logic and display time ranges and
 * condition lists, a pay block, a list of actions and the nested ActivityType enum.
 */
package com.mimetia.h5g.smo.act;

import java.util.List;

public class ActivityInfoNew
{
    public int id;
    public ActivityTimeRangeInfo logicTimeRange;
    public ActivityTimeRangeInfo displayTimeRange;
    public int limit;
    public int type;
    public int group;
    public String trigger;
    public List<IConditionInfo> logicConditions;
    public List<IConditionInfo> displayConditions;
    public ActivityPayInfo pay;
    public List<ActivityActionInfo> actions;

    public enum ActivityType
    {
        SHOW, HIDE_TRIGGER
    }
}
