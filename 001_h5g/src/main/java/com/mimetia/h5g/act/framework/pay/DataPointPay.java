/*
 * Charges an activity cost from a user's recorded data points. The constructor takes the cost,
 * item id, shop data and the activity's logic time window from the activity info. pay sums the
 * user's points in that window. If the total is enough, it writes a negative entry for the cost
 * and a count entry for the activity. Otherwise it returns a failure carrying the shortfall.
 */
package com.mimetia.h5g.act.framework.pay;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.GameDataValueType;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;

import java.util.Optional;

public class DataPointPay extends AbstractPay {
    final ActivityContext ctx;
    final int activityId;
    final int dataType;
    final int subDataType;
    final long startTime;
    final long overtime;
    final int shopType;
    final int goodsId;

    public DataPointPay(ActivityContext ctx, ActivityInfoNew infoNew) {
        super(infoNew.pay.num);
        this.ctx = ctx;
        this.activityId = infoNew.id;
        this.subDataType = infoNew.pay.tid;
        // A coinType of zero or less falls back to data type 8.
        this.dataType = infoNew.pay.coinType > 0 ? infoNew.pay.coinType : 8;
        this.startTime = infoNew.logicTimeRange.startTime;
        this.overtime = infoNew.logicTimeRange.endTime;
        this.shopType = infoNew.pay.shopType;
        this.goodsId = infoNew.pay.goodsId;
    }

    @Override
    public CommonVO pay(UserActivityBean user, String commit) {
        // The balance is the SUM of all entries in the logic window, so earlier deductions are
        // already subtracted.
        long total = ctx.getRecorderManager().getUserGameData(user, dataType, subDataType, GameDataValueType.SUM.name(), startTime, overtime);
        if (total >= num) {
            long now = ctx.getTimesService().getTime();
            // The deduction is stored as a negative entry of -num at the current time, so later
            // sums drop by the cost.
            ctx.getRecorderManager().saveUserGameData(user.getId(), dataType, subDataType, -num, now, overtime);
            // Also records 1 under data type 101 keyed by activity id, ending at the window's end.
            ctx.getRecorderManager().saveUserGameData(user.getId(), 101, activityId, 1L, now, overtime);
            return CommonVO.success();
        } else {
            // Falls back to "unknown" when the prop archive map is null or has no entry for
            // subDataType.
            String itemName = Optional.ofNullable(ctx.getTemplateService().getPropArchiveBeanMap()).map(m -> m.get(subDataType)).map(PropArchiveBean::getName).orElse("unknown");
            // Shop type and goods id are attached only when shopType is positive. Example: num 5
            // and total 3 report num 2.
            if (shopType > 0) {
                return CommonVO.unsuccess("item point not enough")
                        .append("name", itemName)
                        .append("num", num - total)
                        .append("shopType", shopType)
                        .append("goodsId", goodsId)
                        ;
            } else {
                return CommonVO.unsuccess("item point not enough")
                        .append("name", itemName)
                        .append("num", num - total);
            }
        }
    }
}
