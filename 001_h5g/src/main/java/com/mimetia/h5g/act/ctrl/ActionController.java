/*
 * Serves the /act HTTP endpoints, which turn request strings into ids and ActionType values and
 * hand them to ActionService to record or read a member's raw user actions, report whether a
 * tracked or daily action of a type is done, and claim its rewards. Status endpoints identify the
 * player by memberId and reward endpoints by globalId, each converted through IdUtils. Every
 * handler wraps the service outcome in a CommonVO, and a null from the service becomes an
 * unsuccessful response carrying a fixed message.
 */
package com.mimetia.h5g.act.ctrl;

import com.mimetia.dml.action.StringUserActionContent;
import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.act.aggr.Action;
import com.mimetia.h5g.act.aggr.ActionType;
import com.mimetia.h5g.act.aggr.DailyAction;
import com.mimetia.h5g.act.service.ActionService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/act")
public class ActionController {
    @Autowired
    private ActionService actionService;

    @Autowired
    private TimesService timesService;

    /**
     * 记录玩家行为逻辑
     * @param memberId
     * @param type
     * @param parameter
     * @return
     */
    @RequestMapping("/record")
    @ResponseBody
    public CommonVO record(String memberId, String type, String parameter){
        // The record is stamped with the server clock in epoch milliseconds, not with a time sent
        // by the client.
        actionService.recordAction(IdUtils.memberId(memberId), type, parameter, System.currentTimeMillis());
        return CommonVO.success();
    }

    /**
     * 玩家触发状态查询
     * @param memberId
     * @param type
     * @param parameter
     * @return
     */
    @RequestMapping("/query")
    @ResponseBody
    public CommonVO query(String memberId, String type, String parameter){
        UserAction userAction = actionService.queryAction(IdUtils.memberId(memberId), type, parameter);
        // A null result means no action is stored for this member, type and parameter.
        if(userAction == null){
            return CommonVO.unsuccess("userActionNotFound");
        }
        // The casts require the stored type and content to be the String-based implementations;
        // any other kind raises ClassCastException here.
        return CommonVO.success()
                .append("actionType", ((StringUserActionType)userAction.getType()).getType())
                .append("actionParameter", ((StringUserActionContent)userAction.getContent()).getValue())
                .append("actionTime", userAction.getTime());
    }

    /**
     * 玩家触发状态查询
     * @param memberId
     * @param type
     * @return
     */
    @RequestMapping("/myact")
    @ResponseBody
    public CommonVO myact(String memberId, String type){
        // ActionType.valueOf needs the exact, case-sensitive constant name, so an unknown type
        // throws IllegalArgumentException before the service runs.
        Action action = actionService.queryAndCreateAction(IdUtils.memberId(memberId), ActionType.valueOf(type));
        return CommonVO.success("done", action.isDone());
    }

    /**
     * 完成成就，领取奖励
     * @param globalId
     * @param type
     * @return
     */
    @RequestMapping("/actdone")
    @ResponseBody
    public CommonVO actdone(String globalId, String type){
        List<RewardVo> rewards = actionService.compleate(IdUtils.globalId(globalId), ActionType.valueOf(type));

        // Only null counts as a refused claim; an empty reward list is still returned as success.
        if(rewards == null){
            return CommonVO.unsuccess("can not take reward");
        }
        return CommonVO.success("rewards", rewards);
    }

    /**
     * 玩家触发状态查询
     * @param memberId
     * @param type
     * @return
     */
    @RequestMapping("/mydailyact")
    @ResponseBody
    public CommonVO mydailyact(String memberId, String type){
        // The daily query also passes the time from TimesService, while the daily claim in
        // mydailyactdone passes no time.
        DailyAction action = actionService.queryAndCreateDailyAction(IdUtils.memberId(memberId), ActionType.valueOf(type), timesService.getTime());
        return CommonVO.success("done", action.isDone());
    }

    /**
     * 完成成就，领取奖励
     * @param globalId
     * @param type
     * @return
     */
    @RequestMapping("/mydailyactdone")
    @ResponseBody
    public CommonVO mydailyactdone(String globalId, String type){
        List<RewardVo> rewards = actionService.dailyActionCompleate(IdUtils.globalId(globalId), ActionType.valueOf(type));
        if(rewards == null){
            return CommonVO.unsuccess("can not take reward");
        }
        return CommonVO.success("rewards", rewards);
    }
}
