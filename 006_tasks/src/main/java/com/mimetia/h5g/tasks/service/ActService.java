/*
 * Manages each member's daily and weekly activity aggregates: it regenerates them from the
 * read-only templates, adds activity points, and pays out level rewards. Every write runs inside
 * ProcessExecuter.execute as a load, change and updateById sequence on the member's aggregate.
 * Reward claims run in two phases. First the aggregate is changed and stored inside the executed
 * block. Then, outside it, the returned LevelPackReward's pack is resolved through
 * TaskQueryService and announced through MsgProcesser. TaskQueryService also supplies today's
 * maximum claimable day activity for queryAllActs.
 */
package com.mimetia.h5g.tasks.service;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.tasks.aggr.AllActsQuery;
import com.mimetia.h5g.tasks.aggr.LevelPackReward;
import com.mimetia.h5g.tasks.aggr.MemberDayAct;
import com.mimetia.h5g.tasks.aggr.MemberDayActTemplate;
import com.mimetia.h5g.tasks.aggr.MemberWeekAct;
import com.mimetia.h5g.tasks.aggr.MemberWeekActTemplate;
import com.mimetia.h5g.tasks.msg.MsgProcesser;
import com.mimetia.h5g.tasks.repo.MemberDayActRepository;
import com.mimetia.h5g.tasks.repo.MemberWeekActRepository;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActService {

    @Autowired
    private SingleAggregatesRepository singleAggregatesRepository;

    @Autowired
    private MemberDayActRepository memberDayActRepository;

    @Autowired
    private MemberWeekActRepository memberWeekActRepository;

    @Autowired
    private MsgProcesser msgProcesser;

    @Autowired
    private TaskQueryService taskQueryService;

    /**
     * 重置日活跃的所有数据
     *
     * @param memberId
     */
    public void resetMemberDayAct(Long memberId) {
        // Builds a fresh day aggregate from the template instead of clearing fields, so the
        // member's stored day activity becomes whatever generateMemberDayAct produces for that
        // member id.
        ProcessExecuter.execute(() -> {
            MemberDayActTemplate dayActTpl = singleAggregatesRepository
                    .getReadOnly(MemberDayActTemplate.class);
            MemberDayAct dayAct = dayActTpl.generateMemberDayAct(memberId);
            memberDayActRepository.put(dayAct);
        });
    }

    /**
     * Combines the member's day and week aggregates, both loaded read-only, with the sum of act
     * values over the member's tasks for the current day period.
     */
    public AllActsQuery queryAllActs(Long memberId) {
        MemberDayAct dayAct = memberDayActRepository.findByIdReadOnly(memberId);
        MemberWeekAct weekAct = memberWeekActRepository.findByIdReadOnly(memberId);
        // The day key is the start time of the DayCounter period containing now, the same key
        // findAllDailyTasks uses, so the total covers exactly today's task list.
        int maxRewardDayAct = taskQueryService.findMaxRewardDayAct(new DayCounter(System.currentTimeMillis())
                .getStartCountTime(), memberId);
        AllActsQuery dto = new AllActsQuery(dayAct, weekAct);
        dto.setMaxRewardDayAct(maxRewardDayAct);
        return dto;
    }

    public CommonServiceResult takeDayActReward(String globalId, int actIndex) {
        // The block yields null in two cases: when no day aggregate exists for the member id taken
        // from globalId, and when takeReward itself returns null. Both cases end in unsuccess
        // below. In the second case the aggregate has still been written back.
        LevelPackReward levelPackReward = ProcessExecuter.execute(() -> {
            // 从仓储加载
            MemberDayAct memberDayAct = memberDayActRepository.findById(IdUtils.memberId(globalId));
            if (memberDayAct == null) {
                return null; // 用户信息有误
            }
            // 领取日活奖励，获取等级礼包奖励对象
            LevelPackReward lpr = memberDayAct.takeReward(actIndex);
            // Stores the claimed state before the block returns, so the reward is marked taken
            // even if resolving or announcing the pack below fails.
            memberDayActRepository.updateById(memberDayAct);
            return lpr;
        });
        if (levelPackReward == null) {
            return CommonServiceResult.unsuccess();
        }
        // 领取礼包
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(BaseItemType.pack.getType());
        uniformItemLocator.setTypeId(levelPackReward.getRewardPackId());
        uniformItemLocator.setAmount(1L);
        ItemDisplayResult itemDisplayResult = taskQueryService.resolvePackReward(uniformItemLocator);
        // 发送领取礼包的透出消息，领取后发送
        msgProcesser.takeActReward(globalId, Arrays.asList(uniformItemLocator), itemDisplayResult.getRandomItems());
        // The response carries the claimed level under "levelAct" and the resolved display entries
        // under "rewards".
        return CommonServiceResult.success().put("levelAct", levelPackReward.getLevel())
                .put("rewards", itemDisplayResult.getRewards());
    }

    /**
     * 重置周活跃的所有数据
     *
     * @param memberId
     */
    public void resetMemberWeekAct(Long memberId) {
        // Same as the day reset, but with the week template and repository; the generated
        // aggregate is stored under the member id.
        ProcessExecuter.execute(() -> {
            MemberWeekActTemplate weekActTpl = singleAggregatesRepository
                    .getReadOnly(MemberWeekActTemplate.class);
            MemberWeekAct weekAct = weekActTpl.generateMemberWeekAct(memberId);
            memberWeekActRepository.put(weekAct);
        });
    }

    public CommonServiceResult takeWeekActReward(String globalId, int actIndex) {
        // Mirrors takeDayActReward step for step on the week aggregate: a missing aggregate or a
        // null reward gives unsuccess, and otherwise one pack is resolved, announced and returned.
        LevelPackReward levelPackReward = ProcessExecuter.execute(() -> {
            // 从仓储加载
            MemberWeekAct memberWeekAct = memberWeekActRepository.findById(IdUtils.memberId(globalId));
            if (memberWeekAct == null) {
                return null; // 用户信息有误
            }
            // 领取周活奖励，获取等级礼包奖励对象
            LevelPackReward lpr = memberWeekAct.takeReward(actIndex);
            memberWeekActRepository.updateById(memberWeekAct);
            return lpr;
        });
        if (levelPackReward == null) {
            return CommonServiceResult.unsuccess();
        }
        // 领取礼包
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(BaseItemType.pack.getType());
        uniformItemLocator.setTypeId(levelPackReward.getRewardPackId());
        uniformItemLocator.setAmount(1L);
        ItemDisplayResult itemDisplayResult = taskQueryService.resolvePackReward(uniformItemLocator);
        // 发送领取礼包的透出消息，领取后发送
        msgProcesser.takeActReward(globalId, Arrays.asList(uniformItemLocator), itemDisplayResult.getRandomItems());
        return CommonServiceResult.success().put("levelAct", levelPackReward.getLevel())
                .put("rewards", itemDisplayResult.getRewards());
    }

    /**
     * 添加日活跃活跃值
     *
     * @param memberId
     * @param act
     * @return
     */
    public CommonVO addMemberDayAct(Long memberId, int act) {
        // The CommonVO built inside the block is returned as is. A missing aggregate yields
        // unsuccess with a message and no write; otherwise addAct changes the aggregate and
        // updateById stores it.
        return ProcessExecuter.execute(() -> {
            // 从仓储加载
            MemberDayAct memberDayAct = memberDayActRepository.findById(memberId);
            if (memberDayAct == null) {
                return CommonVO.unsuccess("日活跃值用户不存在！");
            }
            // 增加活跃值
            memberDayAct.addAct(act);
            memberDayActRepository.updateById(memberDayAct);
            return CommonVO.success();
        });
    }

    /**
     * 添加周活跃活跃值
     *
     * @param memberId
     * @param act
     * @return
     */
    public CommonVO addMemberWeekAct(Long memberId, int act) {
        // Week counterpart of addMemberDayAct, with the same missing-member result and the same
        // load, add, update order.
        return ProcessExecuter.execute(() -> {
            // 从仓储加载
            MemberWeekAct memberWeekAct = memberWeekActRepository.findById(memberId);
            if (memberWeekAct == null) {
                return CommonVO.unsuccess("周活跃值用户不存在！");
            }
            // 增加活跃值
            memberWeekAct.addAct(act);
            memberWeekActRepository.updateById(memberWeekAct);
            return CommonVO.success();
        });
    }
}
