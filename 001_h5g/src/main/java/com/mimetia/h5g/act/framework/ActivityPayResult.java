/*
 * Immutable result of the pay step, pairing a return code from ActivityReturnCode with the pay
 * call's VO.
 */
package com.mimetia.h5g.act.framework;

import com.mimetia.framework.presentation.CommonVO;

/**
 * 点券活动支付点判断结果
 */
public class ActivityPayResult {
    public final int ret;
    public final int errorCode;
    /**
     * Activity.playActivityPayPoint always passes 0 here.
     */
    public final int payNum;
    public final CommonVO vo;

    public ActivityPayResult(int ret, int errorCode, int payNum, CommonVO vo) {
        this.ret = ret;
        this.errorCode = errorCode;
        this.payNum = payNum;
        this.vo = vo;
    }

    public boolean isSuccess() {
        return ActivityReturnCode.SUCESS == ret;
    }

    /**
     * Prints only ret and vo, omitting errorCode and payNum.
     */
    @Override
    public String toString() {
        return "ActivityPayResult{" +
                "ret=" + ret +
                ", vo=" + vo +
                '}';
    }
}
