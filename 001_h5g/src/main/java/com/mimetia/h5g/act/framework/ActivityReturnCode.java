package com.mimetia.h5g.act.framework;

/**
 * 活动返回码,
 * 在处理活动过程中发生异常或错误使用
 */
public class ActivityReturnCode {

    /**
     * 成功
     */
    public static final int SUCESS = 1;

    /**
     * 时间失败
     */
    public static final int TIME_FAIL = -1;

    /**
     * 条件失败
     */
    public static final int CONDITION_FAIL = -2;

    /**
     * 支付活动支付阶段失败
     */
    public static final int PAY_FAIL = -3;

    /**
     * 活动执行阶段失败
     */
    public static final int ACTION_FAIL = -4;

    /**
     * 超过次数限制
     */
    public static final int LIMIT=-5;
}
