/*
 * Mail action configured with title, content and pack id; playing it returns a success result
 * carrying those three values as one text line.
 */
package com.mimetia.h5g.act.framework.action;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActionResult;

import java.util.List;

public class SendMailAction extends AbstractAction {

  private final String title;
  private final String content;
  private final int packId;
  private final int mailPackId;

  public SendMailAction(int activityId, List<String> params) {
    super(activityId);
    // Params must hold at least three entries with a numeric third, or construction throws; ["Hi",
    // "Gift", "7"] sets packId 7.
    this.title = params.get(0);
    this.content = params.get(1);
    this.packId = Integer.parseInt(params.get(2));
    int mailPackId = 0;
    if (packId > 0) {
    }
    this.mailPackId = mailPackId;
  }

  @Override
  public ActionResult playAction(UserActivityBean user, Object param) {
    ActionResult result = new ActionResult();

    result.info.put(ActionResultInfoKey.SEND_MAIL, "Mail title:" + this.title + " content:" + this.content + " pack:" + this.packId);
    result.isSuccess = true;
    return result;
  }
}
