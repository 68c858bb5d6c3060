/*
 * Builds a condition whose threshold grows with the user's recorded count for this activity.
 */
package com.mimetia.h5g.act.framework.condition;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.GameDataValueType;
import com.mimetia.h5g.smo.act.ActivityConditionInfo;

// 比较值随本活动已记录的成功次数递增
public class ArithmeticCondition extends AbstractCondition {
    private final int activityId;

    public ArithmeticCondition(ActivityContext ctx, ActivityConditionInfo info) {
        super(ctx, info);
        this.activityId = info.activityId;
    }

    @Override
    protected long getCompareData(UserActivityBean user, long startTime, long endTime) throws Exception {
        // Reads data type 7 keyed by this activity's id as a SUM over the same window. With
        // compareValue 10 and sucNum 2 the threshold is 30.
        long sucNum = getData(user, 7, activityId, GameDataValueType.SUM.name(), startTime, endTime);
        return compareValue * (sucNum + 1);
    }
}
