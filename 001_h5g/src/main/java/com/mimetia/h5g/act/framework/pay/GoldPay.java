/*
 * Charges an activity cost in gold from the user's gold account. pay loads the account read-only
 * and withdraws num. When the withdrawal yields a record, pay saves the account, calls the
 * processer's trade with the negated amount, and records 1 under data type 101 for the activity. A
 * missing account, or a null record, leads to a failure response with the gold shortfall.
 */
package com.mimetia.h5g.act.framework.pay;

import com.mimetia.dml.accounting.big.BigAccount;
import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.act.ActivityInfoNew;

import java.util.Optional;

public class GoldPay extends AbstractPay {
    final ActivityContext ctx;
    final int activityId;
    final long overtime;

    public GoldPay(ActivityContext ctx, ActivityInfoNew infoNew) {
        super(infoNew.pay.num);
        this.ctx = ctx;
        this.activityId = infoNew.id;
        this.overtime = infoNew.logicTimeRange.endTime;
    }

    @Override
    public CommonVO pay(UserActivityBean user, String commit) {
        long now = ctx.getTimesService().getTime();
        MemberGoldAccountRepository repository = ctx.getMemberGoldAccountRepository();
        // A null account skips the withdrawal and goes straight to the failure response.
        MemberGoldAccount memberGoldAccount = repository.findByIdReadOnly(user.getId());
        if (memberGoldAccount != null) {
            // The amount is passed as a decimal string. A null record leaves the account unsaved
            // and falls through to failure.
            BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(num),
                    null, ctx.getTimesService().getTime());
            if (bigAccountingRecord != null) {
                repository.update(memberGoldAccount);
                // Negates the accounting amount, so "-30" becomes "30". The amount must parse as
                // an int.
                String deduct = String.valueOf(Integer.parseInt(bigAccountingRecord.getAccountingAmount()) * -1);
                // trade receives the positive deducted amount as a string, along with the activity
                // id and the cost num.
                ctx.getProcesser().trade(user.getId(), deduct, activityId, -1,
                        -1, 1, 1, num,
                        "activityGoldPay");
                ctx.getRecorderManager().saveUserGameData(user.getId(), 101, activityId, 1L, now, overtime);
                return CommonVO.success();
            }
        }
        // The shortfall subtracts the integer balance, or 0 when there is no account. For example,
        // num 100 and balance 40 report 60; a balance that is not an integer makes parseInt throw.
        return CommonVO.unsuccess("gold not enough")
                .append("name", "金币")
                .append("num", num - Optional.ofNullable(memberGoldAccount).map(MemberGoldAccount::getGoldAccount)
                        .map(BigAccount::getBalance)
                        .map(Integer::parseInt)
                        .orElse(0));
    }
}
