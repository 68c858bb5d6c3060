package com.mimetia.h5g.act.framework;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.smo.act.TimeRangeBean;

/**
 * 活动对象
 *
 * 由时间范围,条件,支付,动作组成。
 * 将活动统一的执行流程进行分解, 任意多个可执行且不影响活动自身执行流程的部分可以灵活扩展,组合, 在每一个部分中实现多种类型活动。
 */
public interface IActivity {

    /**
     * @param user 数据解析依据
     * @return 活动的内部逻辑时间
     */
    TimeRangeBean getLogicTimeRange(UserActivityBean user);

    /**
     * @param user 数据解析依据
     * @return 活动的外部显示时间
     */
    TimeRangeBean getDisplayTimeRange(UserActivityBean user);

    /**
     * 执行活动 及 全部活动动作
     *
     * @param user 用户
     * @param param 活动参数,如果活动动作对象需要参数
     * @return 活动结果
     */
    ActivityResult playActivity(UserActivityBean  user, String [] param);

    /**
     * 执行点券检测+支付
     *
     * @param user 用户
     * @return 活动结果
     */
    ActivityPayResult playActivityPayPoint(UserActivityBean user);

    /**
     * @return 活动Id
     */
    int getId();

    /**
     * In Activity, a value of 0 or less means no count limit.
     */
    int getLimit();

    int getType();

    int getGroup();


    /**
     * In Activity, every display condition must pass; an empty list passes.
     */
    boolean validateDisplayConditions(UserActivityBean user);

    /**
     * In Activity, every logic condition must pass; unlike playActivity, no failing index is
     * reported.
     */
    boolean validateLogicConditions(UserActivityBean user);
}
