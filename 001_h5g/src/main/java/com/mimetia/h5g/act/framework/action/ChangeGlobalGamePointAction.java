/*
 * Same flow as ChangeGamePointAction but records under UserGameDataType.GLOBAL_POINT, a code that
 * UserGameDataType.isGlobal reports as global; params are point id then change value, both
 * defaulting to 0.
 */
package com.mimetia.h5g.act.framework.action;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActionResult;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.UserGameDataType;

import java.util.List;

public class ChangeGlobalGamePointAction extends AbstractAction {

  final ActivityContext ctx;
  private final int gamePointId;
  private final int changeValue;

  public ChangeGlobalGamePointAction(int activityId, ActivityContext ctx, List<String> params) {
    super(activityId);
    this.ctx = ctx;
    gamePointId = getParamValue(params, 0, Integer::parseInt, 0);
    changeValue = getParamValue(params, 1, Integer::parseInt, 0);
  }

  @Override
  public ActionResult playAction(UserActivityBean user, Object param) {

    ActionResult result = new ActionResult();

    // Point ids of 0 or below skip the write, and the result is successful either way; the
    // trailing 0L is passed as the end time.
    if (gamePointId > 0) {
      ctx.getRecorderManager()
        .saveUserGameData(user.getId(),
          UserGameDataType.GLOBAL_POINT,
          gamePointId,
          changeValue,
          ctx.getTimesService().getTime(),
          0L);
    }

    result.isSuccess = true;
    return result;
  }

}
