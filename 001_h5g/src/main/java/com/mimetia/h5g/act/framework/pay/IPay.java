/*
 * A payment type that reports its cost and tries to charge it to a user.
 */
package com.mimetia.h5g.act.framework.pay;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.act.dto.UserActivityBean;

public interface IPay {
    int getNum();

    CommonVO pay(UserActivityBean user, String commit);
}
