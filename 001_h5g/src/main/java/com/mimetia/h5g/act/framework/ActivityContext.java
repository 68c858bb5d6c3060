/*
 * Holds the factories and services activities use and builds activity parts: each newInstance
 * overload hands this context and the config to the matching factory, so every time range,
 * condition, pay object and action receives the same context. The factories default to their
 * INSTANCE singletons and, like the services, can be replaced through Lombok-generated setters;
 * services stay null until set. The static convert parses a compact text form into
 * GetUserGameDataSMO query objects.
 */
package com.mimetia.h5g.act.framework;

import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.act.framework.action.ActionFactory;
import com.mimetia.h5g.act.framework.action.IAction;
import com.mimetia.h5g.act.framework.condition.ConditionFactory;
import com.mimetia.h5g.act.framework.condition.ICondition;
import com.mimetia.h5g.act.framework.pay.IPay;
import com.mimetia.h5g.act.framework.pay.PayFactory;
import com.mimetia.h5g.act.framework.time.ITimeRange;
import com.mimetia.h5g.act.framework.time.TimeRangeFactory;
import com.mimetia.h5g.act.msg.ACTProcesser;
import com.mimetia.h5g.act.service.RecorderManager;
import com.mimetia.h5g.ld.msg.LdProcessor;
import com.mimetia.h5g.ld.repo.LuckDrawRuleRepository;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.act.ActivityActionInfo;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.smo.act.ActivityTimeRangeInfo;
import com.mimetia.h5g.smo.act.GetUserGameDataSMO;
import com.mimetia.h5g.smo.act.IConditionInfo;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * 活动框架使用的工厂与服务集合
 *
 * <br>
 * 所有工厂仅用于创建活动的子对象（时间范围,条件,支付,动作）。
 */
public final class ActivityContext {

    public static final String DEFAULT_ACTIVITY_GROUP = "default";
    public static final String ACTIVITY_TRIGGER_LOGIN = "login";
    public static final String ACTIVITY_TRIGGER_BATTLE = "battle";
    public static final String ACTIVITY_TRIGGER_LOGOUT = "logout";
    /**
     * Activity.mustLimited compares against this value to block HIDE_TRIGGER activities in
     * evaluateLimit.
     */
    public static final String ACTIVITY_TRIGGER_TRIGGER = "trigger";

    @Getter
    @Setter
    ConditionFactory conditionFactory = ConditionFactory.INSTANCE;

    @Getter
    @Setter
    PayFactory payFactory = PayFactory.INSTANCE;

    @Getter
    @Setter
    ActionFactory actionFactory = ActionFactory.INSTANCE;

    @Getter
    @Setter
    TimeRangeFactory timeRangeFactory = TimeRangeFactory.INSTANCE;

    @Getter
    @Setter
    MemberGoldAccountRepository memberGoldAccountRepository;

    @Getter
    @Setter
    LuckDrawRuleRepository luckDrawRuleRepository;

    @Getter
    @Setter
    RecorderManager recorderManager;

    @Getter
    @Setter
    TimesService timesService;

    @Getter
    @Setter
    TemplateService templateService;

    @Getter
    @Setter
    ACTProcesser processer;

    @Getter
    @Setter
    LdProcessor ldProcessor;

    @Getter
    @Setter
    LogService logService;

    @Getter
    @Setter
    LuckDrawService luckDrawService;

    public ITimeRange newInstance(ActivityTimeRangeInfo info) {
        return timeRangeFactory.createTimeRange(this, info);
    }

    public ICondition newInstance(IConditionInfo conditionInfo) {
        return conditionFactory.createCondition(this, conditionInfo);
    }

    /**
     * Takes the whole activity info, not its pay section; Activity calls this only when info.pay
     * is non-null.
     */
    public IPay newInstance(ActivityInfoNew infoNew) {
        return payFactory.createPay(this, infoNew);
    }

    public IAction newInstance(ActivityInfoNew info, ActivityActionInfo actionInfo) {
        return actionFactory.createAction(this, info, actionInfo);
    }

    /**
     * SMO 队列转换
     *
     * @param strAry 数据表达，以"|"分隔每项，项内以","分隔 type,subType,valueType,startTime,endTime
     * @return 待接口转换数据
     */
    public static GetUserGameDataSMO[] convert(String strAry) {
        // StringUtils.split treats adjacent separators as one and drops empty tokens, so "a||b"
        // yields two entries and an empty string yields an empty result array.
        String[] strSMOAry = StringUtils.split(strAry, "|");
        GetUserGameDataSMO[] data = new GetUserGameDataSMO[strSMOAry.length];
        for (int i = 0; i < strSMOAry.length; i++) {
            // Empty fields vanish too, so "7,3,,0,100" gives four parts and split[4] throws
            // ArrayIndexOutOfBoundsException; write a space instead, "7,3, ,0,100", to get type 7,
            // subType 3, SUM, start 0, end 100.
            String[] split = StringUtils.split(strSMOAry[i], ",");
            GetUserGameDataSMO smo = new GetUserGameDataSMO();
            // Non-numeric type, subType or time fields throw NumberFormatException and abort the
            // whole conversion.
            smo.type = Integer.parseInt(split[0]);
            smo.subType = Integer.parseInt(split[1]);
            smo.valueType = StringUtils.isBlank(split[2]) ? GameDataValueType.SUM.name() : split[2];
            smo.startTime = Long.parseLong(split[3]);
            smo.endTime = Long.parseLong(split[4]);
            data[i] = smo;
        }
        return data;
    }
}
