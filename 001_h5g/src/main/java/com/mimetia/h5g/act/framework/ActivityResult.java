/*
 * Immutable result of playing an activity: return code, condition index, pay number, one
 * ActionResult per action run and the time the play was evaluated.
 */
package com.mimetia.h5g.act.framework;

import com.google.gson.Gson;

/**
 * 活动执行结果
 */
public class ActivityResult {

    /**
     * 返回码,   1表示成功
     */
    public final int returnCode;

    /**
     * 错误码
     */
    public final int errorCode;

    /**
     * 点券支付数
     */
    public final int payNum;

    /**
     * 活动动作返回列表
     */
    public final ActionResult[] actionInfo;

    /**
     * The time read at the start of the play; Activity uses it as the start of the participation
     * record.
     */
    public final long timestamp;

    public ActivityResult(int returnCode, int errorCode, int pay, ActionResult[] actionInfo, long timestamp) {
        this.returnCode = returnCode;
        this.errorCode = errorCode;
        this.payNum = pay;
        this.actionInfo = actionInfo;
        this.timestamp=timestamp;
    }

    public boolean isSuccess() {
        return ActivityReturnCode.SUCESS == returnCode;
    }

    /**
     * Serializes the whole result with Gson, including every ActionResult; a serialization
     * exception yields an empty string.
     */
    @Override
    public String toString() {
        String ret;
        try {
            ret = new Gson().toJson(this);
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }
}
