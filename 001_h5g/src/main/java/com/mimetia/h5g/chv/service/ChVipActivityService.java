/*
 * Runs VIP-grade recharge activities for members: it reports each task's state, adds recharge
 * amounts and grants task rewards. Activity definitions come from the in-memory repository. Each
 * member's progress lives in a stored record keyed "memberId@activityId" that holds the grade
 * reached, the money recharged and the set of claimed task ids. Whichever of vipMain or
 * sumRecharge first touches a member creates that record, and disPlay refuses claims until it
 * exists. A member's level comes from the level store and defaults to 0.
 */
package com.mimetia.h5g.chv.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.chv.aggr.ChVipActivInfo;
import com.mimetia.h5g.chv.aggr.ChVipActivityList;
import com.mimetia.h5g.chv.aggr.ChVipInfo;
import com.mimetia.h5g.chv.aggr.MemberChActivity;
import com.mimetia.h5g.chv.aggr.MemberChVipLevel;
import com.mimetia.h5g.chv.dao.mongodb.MongodbMemberChActivityDao;
import com.mimetia.h5g.chv.dao.mongodb.MongodbMemberChLevelDao;
import com.mimetia.h5g.chv.msg.ChVipProcess;
import com.mimetia.h5g.chv.repo.ChVipRepositoryMap;
import com.mimetia.h5g.chv.vo.ChVipInfoVo;
import com.mimetia.h5g.chv.vo.ChvMemberVo;
import com.mimetia.h5g.chv.vo.RewardItemInfoVo;
import com.mimetia.h5g.condition.aggr.info.RewardItemInfo;
import com.mimetia.h5g.condition.service.ConditionTemplateService;
import com.mimetia.h5g.cst.repo.PropBeanRepository;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ts.service.ThemeshopTemplateService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChVipActivityService {

    private static final Logger log = LoggerFactory.getLogger(ThemeshopTemplateService.class);
    @Autowired
    ConditionTemplateService conditionTemplateService;

    @Autowired
    ChVipRepositoryMap chVipRepositoryMap;

    @Autowired
    TimesService timesService;

    @Autowired
    MongodbMemberChActivityDao mongodbMemberChActivityDao;

    @Autowired
    PropBeanRepository propBeanRepository;

    @Autowired
    private TemplateService templateService;

    @Autowired
    ChVipProcess chVipProcess;

    @Autowired
    LogService logService;

    @Autowired
    ChVipActivityList chVipActivityList;

    @Autowired
    MongodbMemberChLevelDao mongodbMemberChLevelDao;

    /**
     * Level records are keyed by the member id as a string, so member 42 is loaded with key "42".
     */
    public MemberChVipLevel vipLevel(long memberId){
        return mongodbMemberChLevelDao.loadOne(memberId+"");
    }

    /**
     * Validates the activity id, the time window and a requested grade from 0 to 10. It then
     * returns one entry per task with display data, reward previews and claim state, plus the
     * member's recharged money.
     */
    public CommonVO vipMain(long memberId, int id,int vipGrade) {
        ChVipActivInfo activInfo = chVipRepositoryMap.get(id);
        if(activInfo==null){
            return CommonVO.unsuccess("id error");
        }
        long startTime = activInfo.getStartTime();
        long endTime = activInfo.getEndTime();
        long time = timesService.getTime();
        if (time < startTime || time > endTime) {
            return CommonVO.unsuccess("time error");
        }
        if(vipGrade<0||vipGrade>10){
            return CommonVO.unsuccess("vipGrade error") ;
        }
        // Clamps the requested grade to the member's real level: a request of 5 with stored level
        // 3 uses 3.
        vipGrade = Math.min(vipGrade, memberVipGrade(memberId));
        Map<Integer, ChVipInfo> tasks = activInfo.getTasks();
        List<ChvMemberVo> chvMemberVo = new ArrayList<>();
        int money = 0;
        // Task keys must run from 1 to the map size, since each task is fetched as i + 1.
        for (int i = 0; i < tasks.size(); i++) {
            ChVipInfo chVipInfo = tasks.get(i + 1);
            chVipInfo.getRewardItemInfos();
            // The member's record is reloaded on each pass; a missing one is created with the
            // clamped grade, no claims and 0 money.
            MemberChActivity memberChActivity = mongodbMemberChActivityDao.loadOne(memberId + "@" + id);
            if (memberChActivity == null) {
                memberChActivity = new MemberChActivity(memberId + "@" + id,vipGrade, new HashSet<>(), 0);
                mongodbMemberChActivityDao.save(memberChActivity);
            }
            // The recorded grade is only raised here, never lowered, so a later request with a
            // lower grade leaves it unchanged.
            if(memberChActivity.getVipGrade()<vipGrade){
                memberChActivity.setVipGrade(vipGrade);
                mongodbMemberChActivityDao.save(memberChActivity);
            }
            Set<Integer> got = memberChActivity.getGot();
            // After the loop this holds the money from the last load, which is returned as
            // memberChange.
            money = memberChActivity.getMoney();
            int changeMoney = chVipInfo.getValue();
            ChVipInfoVo chVipInfoVo = new ChVipInfoVo();
            chVipInfoVo.setTaskId(chVipInfo.getTaskId());
            chVipInfoVo.setText(chVipInfo.getText());
            chVipInfoVo.setChangeMoney(chVipInfo.getValue());
            chVipInfoVo.setTaskStartTime(chVipInfo.getTaskStartTime());
            chVipInfoVo.setTaskEndTime(chVipInfo.getTaskEndTime());
            for (int j = 0; j < chVipInfo.rewardItemInfos.size(); j++) {
                int tid = chVipInfo.rewardItemInfos.get(j).getTid();
                RewardItemInfo rewardItemInfo = chVipInfo.rewardItemInfos.get(j);
                RewardItemInfoVo rewardItemInfoVo = new RewardItemInfoVo();
                // Rewards whose kind is unknown or whose lookup throws come back null and are left
                // out of the preview.
                RewardVo rewardVo = getReward(chVipInfo.rewardItemInfos.get(j).getType(), tid, rewardItemInfo.num);
                if (rewardVo != null) {
                    rewardItemInfoVo.setRewardId(rewardItemInfo.rewardId);
                    rewardItemInfoVo.setNum(rewardItemInfo.num);
                    rewardItemInfoVo.setCounts(rewardItemInfo.counts);
                    rewardItemInfoVo.setType(rewardVo.getType());
                    rewardItemInfoVo.setData(rewardVo.getData());
                    chVipInfoVo.rewardItemInfos.add(rewardItemInfoVo);
                }
            }
            chvMemberVo.add(new ChvMemberVo(chVipInfoVo,gotState(vipGrade,chVipInfo.getTaskId(), got, money, changeMoney)));
        }
        return CommonVO.success().append("memberId", memberId).append("startTime", startTime)
                .append("endTime", endTime).append("chvMemberVo", chvMemberVo).append("memberChange", money).append("ChVip", vipGrade);
    }


    //0-未完成  1-已完成 2-已领取
    public int gotState(int memberVipGrade ,int taskId, Set<Integer> got, int money, int maxValue) {
        // Claimed wins first. Completed needs grade at least the task
        // id, plus money at least the task value or a value of 0. Grade 3, money 50, value 100
        // gives 0.
        if (null == got) {
            return 0;
        }
        if (got.contains(taskId)) {
            return 2;
        }
        // Because && binds tighter than ||, this reads as grade >= task id and (money >= value or
        // value == 0).
        if (memberVipGrade >= taskId&&money >= maxValue||(memberVipGrade >= taskId && maxValue == 0)) {
            return 1;
        }
        return 0;
    }

    /**
     * Adds a recharge to the member's record in every activity currently inside its time window
     * and skips the others. Recharging 30 onto a stored 50 writes 80. A member with no record gets
     * a new one that starts at 30 with their current grade.
     */
    public void sumRecharge(Long member, int value) {
        for (int id : chVipRepositoryMap.ids()) {
            ChVipActivInfo s = queryRuleInfo(id);
            if (!checkTime(s)){
                continue;
            }
            MemberChActivity memberChActivity = mongodbMemberChActivityDao.loadOne(member + "@" + id);
            if (memberChActivity == null) {
                MemberChActivity memberChActivity1 = new MemberChActivity(member + "@" + id, memberVipGrade(member), new HashSet<>(), value);
                mongodbMemberChActivityDao.save(memberChActivity1);
            }else{
                int money = memberChActivity.getMoney();
                mongodbMemberChActivityDao.updateChvRecharge(member + "@" + id, money + value);
            }
        }
    }

    /**
     * A member with no level record is treated as grade 0.
     */
    public int memberVipGrade(long memberId) {
        MemberChVipLevel memberChVipLevel = vipLevel(memberId);
        return memberChVipLevel == null ? 0 : memberChVipLevel.getLevel();
    }

    private boolean checkTime(ChVipActivInfo s) {
        // Both bounds are inclusive: a time equal to the start or the end counts as active.
        if (timesService.getTime() < s.getStartTime() || timesService.getTime() > s.getEndTime()) {
            return false;
        }
        return true;
    }

    private ChVipActivInfo queryRuleInfo(int id) {
        return chVipRepositoryMap.get(id);
    }

    /**
     * Maps a reward kind from 1 to 8 onto the matching template archive and wraps the archived
     * item with the amount. Any other kind, or an exception during lookup, yields null.
     */
    private RewardVo getReward(int kind, int id, int number) {
        RewardVo reward = null;
        try {
            if (kind == 1) {
                reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {
                reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {
                reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 6) {
                reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id),number, null);
            } else if (kind == 7) {
                reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id),number);
            } else if (kind == 8) {
                reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            }  else {
                log.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }
        }catch (Exception e){
            log.error("find kind:{} id:{} number:{} error", kind, id, number,e);
        }
        return reward;
    }

    /**
     * Claims one task's reward. It is synchronized so that claims through this bean run one at a
     * time, which keeps the claimed-set check from interleaving with the save that follows. It
     * fails when the activity or task is unknown, the time is outside the window, no member record
     * exists, the task is already claimed, or the grade or money is below what the task needs.
     */
    public synchronized CommonVO disPlay(long globalId,long memberId,int id,int taskId){
        ChVipActivInfo activInfo = chVipRepositoryMap.get(id);
        if(activInfo==null){
            return CommonVO.unsuccess("id error");
        }
        long startTime = activInfo.getStartTime();
        long endTime=activInfo.getEndTime();
        long time = timesService.getTime();
        // Here tasks are looked up with the task id used directly as the key.
        if (activInfo.getTasks().get(taskId) == null) {
            return CommonVO.unsuccess("errorId");
        }
        ChVipInfo chVipInfo = activInfo.getTasks().get(taskId);
        if (time < startTime || time > endTime) {
            return CommonVO.unsuccess("time error");
        }
        MemberChActivity memberChActivity = mongodbMemberChActivityDao.loadOne(memberId + "@" + id);
        if (memberChActivity == null) {
            return CommonVO.unsuccess("receive error");
        }
        Set<Integer> got = memberChActivity.getGot();
        if(got.contains(taskId)){
            return CommonVO.unsuccess("member is draw");
        }
        // Takes the lower of the grade stored in the record and the current level, so a level drop
        // after viewing still blocks the claim.
        int vipGrade = Math.min(memberChActivity.getVipGrade(), memberVipGrade(memberId));
        int money = memberChActivity.getMoney();
        // Grade 2 with money 100 against a task value of 80 passes task 2 but not task 3.
        if(vipGrade>=taskId&&money>=chVipInfo.getValue()) {
            if (memberChActivity.getGot().contains(taskId)) {
                return CommonVO.unsuccess("errorGot");
            }
            // Scans keys 1 to size for the task whose id matches, relying on the same contiguous
            // numbering as vipMain.
            for (int i = 1; i <= activInfo.getTasks().size(); i++) {
                if (taskId == activInfo.getTasks().get(i).getTaskId()) {
                    // The task is marked claimed and saved before rewards are built and sent, so a
                    // repeated request sees it as taken.
                    got.add(taskId);
                    this.save(memberChActivity);
                    List<RewardVo> rewardVos = new ArrayList<>();
                    List<UniformItemLocator> randomItems = new ArrayList<>();
                    List<UniformItemLocator> normalItems = new ArrayList<>();
                    for (RewardItemInfo item : activInfo.getTasks().get(i).getRewardItemInfos()) {
                        int itemType = item.type;
                        int itemId = item.tid;
                        // The amount is counts times num, so counts 2 and num 5 grant 10.
                        int itemNum = item.counts * item.num;
                        UniformItemLocator uniformItemLocator = new UniformItemLocator();
                        uniformItemLocator.setType(itemType);
                        uniformItemLocator.setTypeId(itemId);
                        uniformItemLocator.setAmount(itemNum);
                        uniformItemLocator.setMerge(true);
                        // Resolves the locator into display rewards and any random items; the
                        // plain locator is added to the items list in every case.
                        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
                        rewardVos.addAll(singleResult.getRewards());
                        randomItems.addAll(singleResult.getRandomItems());
                        normalItems.add(uniformItemLocator);
                    }
                    // The outbound message carries the global id, a source tag and both item
                    // lists, with sendWs off.
                    RewardsListSMO smo = new RewardsListSMO();
                    smo.setGlobalId(globalId);
                    smo.setSource(UniformItemSource.CHANGE_VIP_GIFT.name());
                    smo.setRandomItems(randomItems);
                    smo.setItems(normalItems);
                    smo.setSendWs(false);
                    chVipProcess.rewardItems(smo);
                    //去重计算合并在一起
                    RewardVo.mergeVos(rewardVos);
                    logService.reward(IdUtils.memberId(globalId), id, rewardVos);
                    return CommonVO.success().append("rewards", rewardVos);
                }
            }
        }else{
            return CommonVO.unsuccess("receive error");
        }
        // Reached when no key from 1 to size holds a task with the requested id.
        return CommonVO.unsuccess("error");
    }

    /**
     * Persists the whole record, including its claimed set.
     */
    public void save(MemberChActivity memberChActivity){
        mongodbMemberChActivityDao.save(memberChActivity);
    }



}
