/*
 * Serves the player lottery endpoints under /adl. One endpoint reports a member's lottery status,
 * and two run single or ten-fold draws. Each handler delegates to ActionDynamicLotteryService and
 * packs the returned aggregates into a CommonVO by chaining append onto success. The status call
 * is keyed by a member id string and the draws by a global id string, each converted through
 * IdUtils.
 */
package com.mimetia.h5g.adl.ctrl;

import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.framework.aggregate.service.TernateServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adl.aggr.ActionDynamicLotteryRule;
import com.mimetia.h5g.adl.aggr.MemberActionDynamicLottery;
import com.mimetia.h5g.adl.aggr.MemberActionDynamicLotteryDrawTickets;
import com.mimetia.h5g.adl.service.ActionDynamicLotteryService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/adl")
public class ActionDynamicLotteryController {
    @Autowired
    private ActionDynamicLotteryService actionDynamicLotteryService;

    @RequestMapping("/myadl")
    @ResponseBody
    public CommonVO myadl(String memberId ,int id){
        ActionDynamicLotteryRule rule = actionDynamicLotteryService.queryActionDynamicLotteryRule(id);
        if(rule==null){
            return CommonVO.unsuccess("lotteryNotFound");
        }
        MemberActionDynamicLottery lottery =actionDynamicLotteryService.queryMemberActionDynamicLottery(IdUtils.memberId(memberId),id);

        MemberActionDynamicLotteryDrawTickets tickets = actionDynamicLotteryService.queryMemberActionDynamicLotteryDrawTickets(IdUtils.memberId(memberId),id);

        // levelExps comes from the rule, drawCountsLeft and goldNum come from the tickets record,
        // and level and exp come from the member's level state.
        return CommonVO.success("levelExps",rule.getLevelNeedExps().getLevelNeedExpArray())
                .append("drawCountsLeft",tickets.getTicketsCount())
                .append("level",lottery.getLevelAndExpMore().getLevel())
                .append("exp",lottery.getLevelAndExpMore().getExpMore())
                .append("actType",((StringUserActionType)rule.getActionType()).getType().equals("recharge")? 0 : 1)
                .append("goldNum",tickets.getTotalMoney())
                ;
    }

    @RequestMapping("/draw")
    @ResponseBody
    public CommonVO draw(String globalId ,int id){
        // A is the success flag, B holds the rewards drawn, and C is the member's updated lottery
        // state.
        TernateServiceResult<Boolean,List<RewardVo>,MemberActionDynamicLottery> rslt
                = actionDynamicLotteryService.draw(IdUtils.globalId(globalId),id);

        // On failure no rewards are returned; on success level and exp are read from C, so they
        // reflect progress after the draw.
        if(!rslt.getA()){
            return CommonVO.unsuccess("canNotDraw");
        }
        MemberActionDynamicLottery mld = rslt.getC();
        return CommonVO.success("rewards",rslt.getB())
                .append("level",mld.getLevelAndExpMore().getLevel())
                .append("exp",mld.getLevelAndExpMore().getExpMore())
                ;
    }


    @RequestMapping("/drawten")
    @ResponseBody
    public CommonVO drawten(String globalId ,int id){

        // Same flow as draw, but through the service's drawTen.
        TernateServiceResult<Boolean,List<RewardVo>,MemberActionDynamicLottery> rslt
                = actionDynamicLotteryService.drawTen(IdUtils.globalId(globalId),id);

        if(!rslt.getA()){
            return CommonVO.unsuccess("canNotDraw");
        }

        MemberActionDynamicLottery mld = rslt.getC();
        return CommonVO.success("rewards",rslt.getB())
                .append("level",mld.getLevelAndExpMore().getLevel())
                .append("exp",mld.getLevelAndExpMore().getExpMore())
                ;
    }
}
