/*
 * Stores the current time for a configured timestamp id under UserGameDataType.TIMESTAMP, using it
 * both as the value and as the record time.
 */
package com.mimetia.h5g.act.framework.action;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActionResult;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.UserGameDataType;

import java.util.List;

public class RecordTimestampAction extends AbstractAction {

  private final int timestampId;
  final ActivityContext ctx;

  public RecordTimestampAction(ActivityContext ctx, int activityId, List<String> params) {
    super(activityId);
    this.timestampId = getParamValue(params, 0, Integer::parseInt, 0);
    this.ctx = ctx;
  }

  @Override
  public ActionResult playAction(UserActivityBean user, Object param) {
    ActionResult result = new ActionResult();
    // A missing or non-positive id writes nothing, yet the result is still a success; the end time
    // passed is 0L.
    if (timestampId > 0) {
      long now = ctx.getTimesService().getTime();
      ctx.getRecorderManager()
        .saveUserGameData(user.getId(),
          UserGameDataType.TIMESTAMP,
          timestampId,
          now, // 为了独立查询
          now,
          0L);
    }
    result.isSuccess = true;
    return result;
  }

}
