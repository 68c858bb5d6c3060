/*
 * Fuses two luck-draw materials into a product: deducts the weapon and prop material from the
 * user's recorded stock, calls the luck-draw processor's fusion, logs both consumptions and
 * returns the materials with a one-item reward list. Each parameter is a pipe-separated number
 * triple; index 1 is the id used as record key and in FusionSMO, index 2 the amount, and index 0
 * goes only to the consume log and reward builder.
 */
package com.mimetia.h5g.act.framework.action;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActionResult;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.UserGameDataType;
import com.mimetia.h5g.act.framework.time.ITimeRange;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.smo.act.TimeRangeBean;
import com.mimetia.h5g.smo.bargain.FusionSMO;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LuckDrawFusionAction extends AbstractAction {

  final ActivityContext ctx;
  final int[] materialWeapon;
  final int[] materialProp;
  final int[] product;
  final ITimeRange logicTimeRange;

  /**
   * Used when a parameter is absent; playAction reads indices 1 and 2, so every param needs at
   * least three numbers.
   */
  private static final int[] EMPTY = new int[0];

  public LuckDrawFusionAction(ActivityContext ctx, ActivityInfoNew info, List<String> params) {
    super(info.id);
    this.ctx = ctx;
    // "3|1001|2" parses to {3, 1001, 2}; StringUtils.split drops empty pieces, so "3||2" yields
    // only two numbers.
    materialWeapon = getParamValue(params, 0,
      s -> Arrays.stream(StringUtils.split(s, "|")).mapToInt(Integer::parseInt).toArray(), EMPTY);
    materialProp = getParamValue(params, 1,
      s -> Arrays.stream(StringUtils.split(s, "|")).mapToInt(Integer::parseInt).toArray(), EMPTY);
    product = getParamValue(params, 2,
      s -> Arrays.stream(StringUtils.split(s, "|")).mapToInt(Integer::parseInt).toArray(), EMPTY);
    logicTimeRange = ctx.newInstance(info.logicTimeRange);
  }

  @Override
  public ActionResult playAction(UserActivityBean user, Object param) {
    ActionResult result = new ActionResult();
    long now = ctx.getTimesService().getTime();
    TimeRangeBean timeRange = logicTimeRange.getTimeRange(user);
    // Amounts are negated for the deduction, e.g. amount 2 is written as -2, with the logic
    // range's end time as in LuckDrawPackAction's credits.
    ctx.getRecorderManager()
      .saveUserGameData(user.getId(),
        UserGameDataType.MATERIAL_WEAPON,
        materialWeapon[1],
        -materialWeapon[2],
        now,
        timeRange.endTime);
    ctx.getRecorderManager()
      .saveUserGameData(user.getId(),
        UserGameDataType.MATERIAL_PROP,
        materialProp[1],
        -materialProp[2],
        now,
        timeRange.endTime);
    // Only the prop side sends an amount; weapon and product are sent by id alone.
    FusionSMO smo = new FusionSMO();
    smo.setGlobalId(user.getGlobalId());
    smo.setMemberId(user.getId());
    smo.setM1tid(materialWeapon[1]);
    smo.setM2tid(materialProp[1]);
    smo.setM2Amount(materialProp[2]);
    smo.setPtid(product[1]);

    ctx.getLdProcessor().fusion(smo);
    for (int[] material : Arrays.asList(materialWeapon, materialProp)) {
      ctx.getLogService()
        .itemConsume(user.getId(), activityId, material[0], material[1], material[2]);
    }
    result.info.put("material1", materialWeapon[1]);
    result.info.put("materialNum1", materialWeapon[2]);
    result.info.put("material2", materialProp[1]);
    result.info.put("materialNum2", materialProp[2]);
    result.info.put("rewards", Collections.singletonList(
      ctx.getTemplateService().createRewardVo(product[0], product[1], product[2])));
    result.isSuccess = true;
    return result;
  }
}
