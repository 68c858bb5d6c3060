/*
 * Serializable, mutable outcome of one activity action; Activity.playActivity collects one per
 * action in order and adds each payNum into its logged total.
 */
package com.mimetia.h5g.act.framework;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用户在进行活动后返回的结果
 */
public class ActionResult implements Serializable{

    /**
     * Keep this value fixed so serialized results stay readable after changes to the class.
     */
    private static final long serialVersionUID = 5391442314742609374L;
    /**
     * 执行结果
     */
    public boolean isSuccess=false;

    /**
     * 错误码
     */
    public int errorCode=0;

    /**
     * 需要支付的点券
     */
    public int payNum=0;

    /**
     * 活动操作相关信息
     */
    public HashMap<String,Object> info=new HashMap<String,Object>();
}
