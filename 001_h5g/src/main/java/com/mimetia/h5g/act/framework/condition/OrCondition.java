/*
 * Combines child conditions, passing if any child passes.
 */
package com.mimetia.h5g.act.framework.condition;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.act.IConditionInfo;

import java.util.ArrayList;
import java.util.List;

public class OrCondition implements ICondition {
    List<ICondition> conditions = new ArrayList<>();

    /**
     * Each child is built through the context from its info, so children can be of any supported
     * type, including nested OR conditions.
     */
    public OrCondition(ActivityContext ctx, IConditionInfo orConditionInfo) {
        for (IConditionInfo iConditionInfo : orConditionInfo.getConditionInfos()) {
            conditions.add(ctx.newInstance(iConditionInfo));
        }
    }

    @Override
    public boolean validateUser(UserActivityBean user) {
        // anyMatch stops at the first passing child; an empty child list yields false.
        return conditions.stream().anyMatch(t -> t.validateUser(user));
    }
}
