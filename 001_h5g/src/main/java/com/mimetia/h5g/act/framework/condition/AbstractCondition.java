/*
 * Checks whether a user's recorded game data meets a configured comparison. validateUser asks the
 * time range for the user's window, reads the user's data for dataType, subDataType and valueType
 * over that window, and compares it against what the subclass returns from getCompareData. Any
 * exception during this yields false rather than propagating.
 */
package com.mimetia.h5g.act.framework.condition;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.time.ITimeRange;
import com.mimetia.h5g.smo.act.ActivityConditionInfo;
import com.mimetia.h5g.smo.act.TimeRangeBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCondition implements ICondition {
    private static final Logger Logger = LoggerFactory.getLogger(AbstractCondition.class);
    private static final String EQUAL = "==";
    private static final String GREATER = ">";
    private static final String LESS = "<";
    private static final String NOT_EQUAL = "!=";
    private static final String GREATER_OR_EQUAL = ">=";
    private static final String LESS_OR_EQUAL = "<=";

    private final String operator;
    private final ITimeRange range;
    private final int dataType;
    private final int subDataType;
    private final String valueType;

    protected final int compareValue;

    final ActivityContext ctx;

    public AbstractCondition(ActivityContext ctx, ActivityConditionInfo info) {
        this.ctx = ctx;
        this.operator = info.operator;
        // The time range is built per condition from its info, so different conditions can measure
        // over different windows.
        this.range = ctx.newInstance(info.timeRange);
        this.dataType = info.dataType;
        this.subDataType = info.subDataType;
        this.valueType = info.valueType;
        this.compareValue = info.compareValue;
    }

    @Override
    public boolean validateUser(UserActivityBean user) {
        boolean result = false;
        try {
            TimeRangeBean time = range.getTimeRange(user);
            long validateData = getData(user, dataType, subDataType, valueType, time.startTime, time.endTime);
            // This local shadows the field: it holds whatever the subclass computes, which may
            // differ from the configured compareValue.
            long compareValue = getCompareData(user, time.startTime, time.endTime);

            // An operator matching none of the six cases leaves result false. For example, ">="
            // with data 5 and compare 3 gives true.
            switch (operator) {
                case EQUAL:
                    result = validateData == compareValue;
                    break;
                case GREATER:
                    result = validateData > compareValue;
                    break;
                case LESS:
                    result = validateData < compareValue;
                    break;
                case NOT_EQUAL:
                    result = validateData != compareValue;
                    break;
                case GREATER_OR_EQUAL:
                    result = validateData >= compareValue;
                    break;
                case LESS_OR_EQUAL:
                    result = validateData <= compareValue;
                    break;
            }
        } catch (IllegalArgumentException e) {
            Logger.warn(e.getMessage());
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        return result;
    }

    /**
     * Subclasses can reuse this to read other data series over the same window.
     */
    protected long getData(UserActivityBean user, int dataType, int subDataType, String valueType, long startTime, long endTime) {
        return ctx.getRecorderManager().getUserGameData(user, dataType, subDataType, valueType, startTime, endTime);
    }

    protected abstract long getCompareData(UserActivityBean user, long startTime, long endTime) throws Exception;
}
