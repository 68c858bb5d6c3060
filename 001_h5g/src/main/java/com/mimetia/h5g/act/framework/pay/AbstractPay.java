/*
 * Stores the cost amount shared by payment types.
 */
package com.mimetia.h5g.act.framework.pay;

public abstract class AbstractPay implements IPay {
    protected int num;

    public AbstractPay(int num) {
        this.num = num;
    }

    @Override
    public int getNum() {
        return num;
    }
}
