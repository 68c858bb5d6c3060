/*
 * Builds the payment handler named by the activity's pay type.
 */
package com.mimetia.h5g.act.framework.pay;

import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.ActivityStateException;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.smo.act.ActivityPayInfo;

public class PayFactory {
    private static final String PAY_TYPE_GLOD = "gold";
    private static final String PAY_TYPE_DATA_POINT = "point";
    private static final String PAY_TYPE_ITEM = "item";
    private static final String PAY_TYPE_GAME_COIN = "coin";
    private static final String PAY_TYPE_ACTION_POINT = "action_point";

    /**
     * Shared stateless instance.
     */
    public static final PayFactory INSTANCE = new PayFactory();

    public IPay createPay(ActivityContext ctx, ActivityInfoNew infoNew) {
        IPay pay = null;
        ActivityPayInfo info = infoNew.pay;
        // Only the literal strings "gold" and "point" are accepted. Any other string throws
        // ActivityStateException, and a null type throws NullPointerException from the string
        // switch. Both handlers read their cost and activity window from the same infoNew.
        switch (info.type) {
            case "gold":
                pay = new GoldPay(ctx, infoNew);
                break;
            case "point":
                pay = new DataPointPay(ctx, infoNew);
                break;
            default:
                throw new ActivityStateException("Pay type value wrong");
        }


        return pay;
    }
}
