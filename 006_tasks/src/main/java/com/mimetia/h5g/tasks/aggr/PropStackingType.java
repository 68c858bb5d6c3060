package com.mimetia.h5g.tasks.aggr;

/**
 * 数值可以叠加量
 *
 */
public enum PropStackingType {
    
    /**
     * 相加
     */
    amount,
    
    /**
     * 按时间长度计算，同时要考虑失效时间
     */
    time
    
}
