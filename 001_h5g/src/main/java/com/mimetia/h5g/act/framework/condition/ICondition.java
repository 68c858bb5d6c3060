/*
 * Contract for a user-eligibility check.
 */
package com.mimetia.h5g.act.framework.condition;

import com.mimetia.h5g.act.dto.UserActivityBean;

public interface ICondition {

    /**
     * 判定用户是否符合条件
     */
    boolean validateUser(UserActivityBean user);
}
