/*
 * Turns an activity's configured action entry into an IAction by matching the entry's type string
 * and passing the activity id, context and parameter list to the chosen action's constructor. One
 * shared instance serves all calls and holds no instance state.
 */
package com.mimetia.h5g.act.framework.action;

import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.ActivityStateException;
import com.mimetia.h5g.smo.act.ActivityActionInfo;
import com.mimetia.h5g.smo.act.ActivityInfoNew;

public class ActionFactory {

  /**
   * Matching uses these string values, not the constant names, so SEND_SPAN_PACK matches
   * "sendSpanReward"; only seven of these names have a case in createAction, and any other, such
   * as "weaponBarter", falls to default and throws.
   */
  private static final String SEND_PACK = "sendPack";

  private static final String SEND_COMBINE_PACK = "sendCombinePack";
  private static final String SEND_UID_SELECT_PACK = "sendUidSelectPack";
  private static final String EXCHANGE_GAME_POINT = "exchangeGamePoint";
  private static final String CHANGE_GAME_POINT = "changeGamePoint";
  private static final String CHANGE_GLOBAL_GAME_POINT = "changeGlobalGamePoint";
  private static final String SEND_VIP_POINT = "sendVipPoint";
  private static final String WEAPON_BARTER = "weaponBarter";
  private static final String SEND_MAIL = "sendMail";
  private static final String RECORD_TIMESTAMP = "recordTimestamp";
  private static final String TRANSFER_GAME_DATA = "transferGameData";
  private static final String LEGEND_WEAPON = "legendWeapon";
  private static final String EXCHANGE_COIN_TO_MEDAL = "exchangeCoinToMedal";
  private static final String ANNIVERSARY_RECALL_PATRON = "anniversaryRecallPatron";
  private static final String ANNIVERSARY_RECALL_POINT_CALC = "anniversaryRecallPointCalc";
  private static final String EXCHANGE_COIN_TO_COIN = "exchangeCoinToCoin";
  private static final String SEND_MANUAL_PACK = "sendManualPack";
  private static final String CHANGE_ALL_AREA_GAME_POINT = "changeAllAreaGamePoint";
  private static final String SEND_SPAN_PACK = "sendSpanReward";
  private static final String LUCK_DRAW_PACK = "luckDrawPack";
  private static final String LUCK_DRAW_FUSION = "luckDrawFusion";

  public static final ActionFactory INSTANCE = new ActionFactory();

  /**
   * Each call builds a new action; the point, timestamp, mail and luck-draw actions parse their
   * parameters in their constructors, so bad numbers in such an entry throw from this call.
   */
  public IAction createAction(ActivityContext ctx, ActivityInfoNew info,
    ActivityActionInfo actionInfo) {
    int activityId = info.id;
    IAction action = null;
    // A null type throws NullPointerException from the string switch before default is reached.
    // Constructor argument order differs by action, and the two luck-draw actions take the whole
    // info because they read its logicTimeRange.
    switch (actionInfo.type) {
      case SEND_PACK:
        action = new SendPackAction(ctx, activityId, actionInfo.params);
        break;
      case CHANGE_GAME_POINT:
        action = new ChangeGamePointAction(activityId, ctx, actionInfo.params);
        break;
      case CHANGE_GLOBAL_GAME_POINT:
        action = new ChangeGlobalGamePointAction(activityId, ctx, actionInfo.params);
        break;

      case SEND_MAIL:
        action = new SendMailAction(activityId, actionInfo.params);
        break;
      case RECORD_TIMESTAMP:
        action = new RecordTimestampAction(ctx, activityId, actionInfo.params);
        break;

      case LUCK_DRAW_PACK:
        action = new LuckDrawPackAction(ctx, info, actionInfo.params);
        break;

      case LUCK_DRAW_FUSION:
        action = new LuckDrawFusionAction(ctx, info, actionInfo.params);
        break;
      default:
        throw new ActivityStateException("Action type value wrong: " + actionInfo.type);
    }
    return action;
  }

}
