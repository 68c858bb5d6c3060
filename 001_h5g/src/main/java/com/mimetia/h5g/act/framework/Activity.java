/*
 * Builds one configurable activity from an ActivityInfoNew by asking ActivityContext's factories
 * for its two time ranges, its conditions, an optional pay object and its ordered actions, then
 * runs it for a user. playActivity checks, in order, the logic time window, the play-count limit,
 * every logic condition and whether a positive payment sum under record type 101 exists, then runs
 * each action and, on success, records one more play. playActivityPayPoint repeats the first three
 * checks and calls the pay object only while that payment sum is not positive; playActivity itself
 * never pays. Display conditions and the display range serve visibility checks only.
 */
package com.mimetia.h5g.act.framework;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.action.IAction;
import com.mimetia.h5g.act.framework.condition.ICondition;
import com.mimetia.h5g.act.framework.pay.IPay;
import com.mimetia.h5g.act.framework.time.ITimeRange;
import com.mimetia.h5g.smo.act.ActivityActionInfo;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.smo.act.IConditionInfo;
import com.mimetia.h5g.smo.act.TimeRangeBean;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动对象。
 *
 * <br>
 * 包含逻辑时间范围对象, 显示时间范围对象, 支付对象,动作对象的列表。
 * 满足所有逻辑条件, 则可以执行该活动响应所有的活动动作。
 * 如果满足所有显示条件,则可以显示该活动, 否则隐藏。
 * 支付对象修饰活动对象是为了在满足所有条件的基础上进行支付,然后才进行后续处理。
 * 将活动的条件检查,支付,动作分离, 便于实现统一的接口,保证扩展性。
 * <br>
 */
public class Activity implements IActivity {

    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(Activity.class);

    /**
     * 活动Id，逻辑唯一
     */
    private final int id;

    /**
     * 内部逻辑时间对象
     */
    private final ITimeRange logicTimeRange;

    /**
     * 外部显示时间范围对象
     */
    private final ITimeRange displayTimeRange;

    /**
     * 条件列表，该列表中所有条件必须满足才可以执行活动
     */
    private final ArrayList<ICondition> logicConditions = new ArrayList<ICondition>();

    /**
     * 显示列表，该列表中所有条件满足才可以显示活动
     */
    private final ArrayList<ICondition> displayConditions = new ArrayList<ICondition>();

    /**
     * 点券支付判断对象
     */
    private final IPay pay;

    /**
     * 可执行的动作列表, 将活动框架与活动动作分离的重要部分
     */
    private final ArrayList<IAction> actions = new ArrayList<IAction>();

    /**
     * 活动次数限制 0表示不限制多少次数。
     */
    private final int limit;

    /**
     * 活动类型
     */
    private final int type;

    /**
     * Copied from the config and only read back through getGroup.
     */
    private final int group;

    /**
     * 活动触发条件
     */
    private final String trigger;

    /**
     * 活动上下文，服务接口集合
     */
    private final transient ActivityContext ctx;

    /**
     * 活动原生构造函数
     *
     * @param ctx  接口集合
     * @param info 创建需要的数据
     */
    public Activity(ActivityContext ctx, ActivityInfoNew info) {
        this.ctx = ctx;
        this.id = info.id;
        // Both ranges are resolved against a user at call time through getTimeRange rather than
        // fixed here.
        this.logicTimeRange = ctx.newInstance(info.logicTimeRange);
        this.displayTimeRange = ctx.newInstance(info.displayTimeRange);
        this.limit = info.limit;
        this.type = info.type;
        this.group = info.group;
        this.trigger = info.trigger;
        for (IConditionInfo conditionInfo : info.logicConditions) {
            logicConditions.add(ctx.newInstance(conditionInfo));
        }
        for (IConditionInfo conditionInfo : info.displayConditions) {
            displayConditions.add(ctx.newInstance(conditionInfo));
        }
        // The pay factory receives the whole activity info, not info.pay; with no pay config there
        // is no pay object, so evaluatePay passes and no payment record is written.
        this.pay = info.pay != null ? ctx.newInstance(info) : null;
        // Actions keep configuration order, which playActivity relies on to pair param[i] with
        // action i.
        for (ActivityActionInfo actionInfo : info.actions) {
            actions.add(ctx.newInstance(info, actionInfo));
        }
    }

    /**
     * 玩家进行活动逻辑。
     *
     * @param user  用户bean
     * @param param 参数列表。在使用活动动作组合的情况下，可以传入多个不同明晰含义的参数，按动作顺序对应。
     * @return 包括活动执行过程中所有的操作对象返回值
     */
    public ActivityResult playActivity(UserActivityBean user, String[] param) {
        int ret = ActivityReturnCode.SUCESS;
        // errorCode stays 0 when the time or limit check fails; otherwise it holds the value from
        // evaluateLogicConditions, -1 when every condition passes.
        int errorCode = 0;
        int payNum = 0;
        List<ActionResult> actionInfo = new ArrayList<ActionResult>();
        // now is read once and used for the window check, the limit query and the result
        // timestamp, so all three agree.
        long now = ctx.getTimesService().getTime();
        TimeRangeBean timeRange = logicTimeRange.getTimeRange(user);
        if (timeRange.isActive(now)) {
            // Passing now as the end bounds the count to successes recorded up to this moment.
            if(evaluateLimit(user, now)) {
                // A negative value means all conditions passed; e.g. with three conditions where
                // the second fails the index 1 is kept as errorCode next to CONDITION_FAIL.
                if ((errorCode = evaluateLogicConditions(user)) < 0) {
                    // No charge happens here; without a positive payment sum for this logic window
                    // the result is PAY_FAIL.
                    if (evaluatePay(user, timeRange)) {
                        try {
                            // Saving -1 under type 101 for the same window lowers the SUM that
                            // evaluatePay reads, e.g. from 1 to 0, so the next play needs a new
                            // payment; this runs before any action, so a later action failure
                            // leaves it recorded.
                            if (null != pay) {
                                payNum = pay.getNum();
                                // 101: 活动点券支付记录
                                ctx.getRecorderManager().saveUserGameData(user.getId(), 101, id, -1L,timeRange.startTime, timeRange.endTime);
                            }
                            // param[i] goes to action i and missing entries become null, e.g.
                            // three actions with a one-element param give actions 1 and 2 null; a
                            // null param array gives every action null.
                            for (int i = 0; i < actions.size(); i++) {
                                Object actionParam = null;
                                if (param != null && i < param.length) {
                                    actionParam = param[i];
                                }
                                ActionResult actionResult = actions.get(i).playAction(user, actionParam);
                                actionInfo.add(actionResult);
                            }
                            LOGGER.info("playActivity suc. memberId:{}, activityId:{}", user.getId(), id);
                        } catch (Throwable e) {// 活动执行过程中发生异常
                            LOGGER.error("playActivity failure: memberId:{}, activityId:{}", user.getId(), id, e);
                            ret = ActivityReturnCode.ACTION_FAIL;
                        }
                    }
                    else {
                        ret = ActivityReturnCode.PAY_FAIL;
                    }
                }
                else { // 鉴定条件失败，无法获取当前活动的支付配置
                    ret = ActivityReturnCode.CONDITION_FAIL;
                }
            }
            else { // 鉴定次数失败
                ret = ActivityReturnCode.LIMIT;
            }
        }
        else {
            ret = ActivityReturnCode.TIME_FAIL;
        }

        // Only a SUCESS return code leads to the participation record below.
        ActivityResult result = new ActivityResult(ret, errorCode, payNum, actionInfo.toArray(new ActionResult[]{}), now);
        if(result.isSuccess()) {
            // 30L keeps the product in long: 30*24*60*60*1000 is 2,592,000,000 ms, beyond int
            // range. The play record lasts until 30 days after the logic window ends.
            long overtime = this.getLogicTimeRange(user).endTime + 30L*24*60*60*1000;// 添加参与次数key，保留至活动结束后30天
            // 7: 活动参与次数记录
            ctx.getRecorderManager().saveUserGameData(user.getId(), UserGameDataType.PLAY_ACTIVITY_SUCCESS, id, 1L, result.timestamp, overtime);

            // Adds the activity's pay number to every action's payNum; the total is only logged.
            int totalPayNum = result.payNum;
            for(ActionResult actionResult : result.actionInfo) {
                totalPayNum += actionResult.payNum;
            }
            LOGGER.info("playActivity success. memberId:{}, activityId:{}, totalPayNum:{}", user.getId(), id, totalPayNum);
        }
        return result;
    }

    /**
     * point活动逻辑。
     * 只检测条件， 然后支付
     *
     * @param user  用户bean
     * @return 包括活动执行过程中所有的操作对象返回值
     */
    public ActivityPayResult playActivityPayPoint(UserActivityBean user) {
        int ret = ActivityReturnCode.SUCESS;
        int errorCode = 0;
        // payNum is never changed in this method, so the result always carries 0.
        int payNum = 0;
        // vo stays null when there is no pay object or a check fails, so a SUCESS result may carry
        // no VO.
        CommonVO vo = null;
        long now = ctx.getTimesService().getTime();
        TimeRangeBean timeRange = logicTimeRange.getTimeRange(user);
        if (timeRange.isActive(now)) {
            if (evaluateLimit(user, now)) {
                if ((errorCode = evaluateLogicConditions(user)) < 0) {
                    if (null != pay) {
                        // A positive payment sum in this logic window means a payment is still
                        // unspent, so the pay object is skipped and repeated calls do not charge
                        // again until playActivity spends it.
                        long payCount = ctx.getRecorderManager().getUserGameData(user, 101, id, GameDataValueType.SUM.name(), timeRange.startTime, timeRange.endTime);
                        if (payCount <= 0) {
                            LOGGER.info("playActivity pay, memberId:{}, activityId:{}", user.getId(), id);
                            // The pay outcome is returned only through the VO; ret stays SUCESS
                            // whatever the VO reports, so callers must inspect vo.
                            vo = pay.pay(user, "commit");
                        } else {
                            vo = CommonVO.success();
                        }
                    }
                } else { // 鉴定条件失败，无法获取当前活动的支付配置
                    ret = ActivityReturnCode.CONDITION_FAIL;
                }
            } else { // 鉴定次数失败
                ret = ActivityReturnCode.LIMIT;
            }
        } else {
            ret = ActivityReturnCode.TIME_FAIL;
        }

        return new ActivityPayResult(ret, errorCode, payNum, vo);
    }

    /**
     * 对参加的总次数进行鉴定
     *
     * @return 是否还可以参加（未超过总次数）
     */
    boolean evaluateLimit(UserActivityBean user, long overtime) {
        // A limit of 0 or below skips the count query; e.g. limit 3 with a recorded success sum of
        // 3 returns false and the caller reports LIMIT.
        if (limit > 0) {
            long startTime = 0L;// 配置文件无时间配置，时间配置放于次数配置上
            // Start 0 makes the count cover every success recorded up to overtime, not only the
            // current logic window.
            long totalValue = ctx.getRecorderManager().getUserGameData(user, UserGameDataType.PLAY_ACTIVITY_SUCCESS, id, GameDataValueType.SUM.name(), startTime, overtime);
            if (limit <= totalValue)
                return false;
        }
        // Even within the limit, HIDE_TRIGGER activities whose trigger is "trigger" always return
        // false here.
        return !mustLimited();
    }

    /**
     * 进行逻辑条件鉴定
     *
     * @param user 用户
     * @return 在逻辑条件列表中，第一个不满足条件的index。如全部满足，则返回-1
     */
    int evaluateLogicConditions(UserActivityBean user) {
        // Stops at the first failing condition so later ones are not evaluated; an empty list
        // returns -1.
        for (int i = 0; i < logicConditions.size(); ++i) {
            ICondition condition = logicConditions.get(i);
            if (!condition.validateUser(user)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 检验是否已支付
     *
     * @param user      用户
     * @param timeRange 逻辑时间范围
     * @return 是否已支付，无支付对象时为true
     */
    boolean evaluatePay(UserActivityBean user, TimeRangeBean timeRange) {
        if (pay != null) {
            // Only the sum for the current logic window counts; any positive value means paid.
            long payCount = ctx.getRecorderManager().getUserGameData(user, 101, id, GameDataValueType.SUM.name(), timeRange.startTime, timeRange.endTime);
            return payCount > 0;
        } else {
            return true;
        }
    }


    /**
     * @param user 数据解析依据
     * @return 活动的外部显示时间
     */
    public TimeRangeBean getDisplayTimeRange(UserActivityBean user) {
        // Resolved per call; playActivity consults only the logic range, never this one.
        return displayTimeRange.getTimeRange(user);
    }

    /**
     * @param user 数据解析依据
     * @return 活动的内部逻辑时间
     */
    public TimeRangeBean getLogicTimeRange(UserActivityBean user) {
        return logicTimeRange.getTimeRange(user);
    }

    /**
     * 获取活动Id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public int getType() {
        return type;
    }

    public int getGroup() {
        return group;
    }

    @Override
    public boolean validateDisplayConditions(UserActivityBean user) {
        return validateConditions(user, displayConditions);
    }

    @Override
    public boolean validateLogicConditions(UserActivityBean user) {
        return validateConditions(user, logicConditions);
    }

    /**
     * Shared by display and logic checks; short-circuits on the first failure and returns true for
     * an empty list, giving no index unlike evaluateLogicConditions.
     */
    private boolean validateConditions(UserActivityBean user, List<ICondition> conditions) {
        for (ICondition condition : conditions) {
            if (!condition.validateUser(user)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares with the ordinal of HIDE_TRIGGER, so reordering that enum's constants changes which
     * activities match.
     */
    private boolean mustLimited() {
        return getType() == ActivityInfoNew.ActivityType.HIDE_TRIGGER.ordinal()
                && ActivityContext.ACTIVITY_TRIGGER_TRIGGER.equals(trigger);
    }
}
