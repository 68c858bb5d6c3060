/*
 * Compares user data against the fixed configured value, independent of user and window.
 */
package com.mimetia.h5g.act.framework.condition;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.act.ActivityConditionInfo;

/**
 * 和{@link AbstractCondition#compareValue}作比较
 */
public class ConstantCondition extends AbstractCondition {
    public ConstantCondition(ActivityContext ctx, ActivityConditionInfo info) {
        super(ctx, info);
    }

    @Override
    protected long getCompareData(UserActivityBean user, long startTime, long endTime) {
        return compareValue;
    }
}
