/*
 * Maps a condition info's type string to a concrete ICondition.
 */
package com.mimetia.h5g.act.framework.condition;

import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.ActivityStateException;
import com.mimetia.h5g.smo.act.ActivityConditionInfo;
import com.mimetia.h5g.smo.act.IConditionInfo;

public class ConditionFactory {
    /**
     * Shared stateless instance.
     */
    public static final ConditionFactory INSTANCE = new ConditionFactory();

    public ICondition createCondition(ActivityContext ctx, IConditionInfo info) {
        ICondition condition = null;
        // "constant" and "arithmetic" cast the info to ActivityConditionInfo, so other info types
        // throw ClassCastException; "or" takes the info unchanged. Any other string throws
        // ActivityStateException.
        switch (info.getConditionType()) {
            case "constant":
                condition = new ConstantCondition(ctx, (ActivityConditionInfo) info);
                break;
            case "arithmetic":
                condition = new ArithmeticCondition(ctx, (ActivityConditionInfo) info);
                break;
            case "or":
                condition = new OrCondition(ctx, info);
                break;
            default:
                throw new ActivityStateException("Condition type value wrong");
        }

        return condition;
    }
}
