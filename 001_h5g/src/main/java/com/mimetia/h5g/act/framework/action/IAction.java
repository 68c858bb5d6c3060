/*
 * Contract for every configured action: playAction applies its reward logic to one user.
 */
package com.mimetia.h5g.act.framework.action;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActionResult;

public interface IAction {

  /**
   * 奖励逻辑
   */
  ActionResult playAction(UserActivityBean user, Object param);
}
