/*
 * Grants suit rewards and runs the task list. Suit checks compare each suit from
 * SuitTemplateService with the member's equipment counts. When every piece is owned, they send one
 * reward through SuitProcessor and record the suit id so it is skipped later. Task methods keep
 * statuses in TaskNeoDao: queryAllTasks activates root tasks, promotes ongoing tasks whose
 * measured value reaches the target, and builds the view list. takeTaskReward moves a ready task
 * to claimed, unlocks its successor and sends its pack.
 */
package com.mimetia.h5g.suit.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.suit.aggr.SuitInfo;
import com.mimetia.h5g.suit.aggr.TaskInfo;
import com.mimetia.h5g.suit.aggr.TaskQuery;
import com.mimetia.h5g.suit.dao.SuitDao;
import com.mimetia.h5g.suit.dao.mongodb.TaskNeoDao;
import com.mimetia.h5g.suit.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.suit.dto.SuitDTO;
import com.mimetia.h5g.suit.dto.TaskNeoDTO;
import com.mimetia.h5g.suit.msg.SuitProcessor;
import com.mimetia.h5g.suit.repo.SuitRepository;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SuitService {


    @Autowired
    private SuitDao suitDao;
    @Autowired
    private SuitProcessor suitProcessor;


    @Autowired
    private SuitRepository suitRepository;

    @Autowired
    private SuitTemplateService suitTemplateService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private TaskNeoDao taskNeoDao;

    /**
     * Task definitions by id, shared by both task methods. getTaskInfos hands out this live map,
     * not a copy, and while it is empty the task methods return early.
     */
    private Map<Integer, TaskInfo> taskInfos = new HashMap<>();

    public Map<Integer, TaskInfo> getTaskInfos() {
        return taskInfos;
    }

    /**
     * Display names of the four stored task statuses, used when building TaskQuery; any other
     * status gets a null name.
     */
    private Map<Integer, String> statusInfo = new HashMap<Integer, String>(){{
        put(0,"watingAccept");
        put(1,"ongoing");
        put(2,"toTakeReward");
        put(3,"completed");
    }};

    public SuitDTO find(long globalId) {
        return suitRepository.findByIdReadOnly(globalId);
    }

    private void save(SuitDTO suitDTO) {
        suitRepository.put(suitDTO);
    }

    /**
     * 注册登录时检测是否集齐全套神装
     */
    public void suitCheckL(long globalId,Long memberId) {
        // Owned suits are tracked per global id. A first login creates and saves an empty record
        // bound to the member id, which suitCheck later finds by memberId.
        SuitDTO suitDTO = find(globalId);
        if (null == suitDTO) {
            suitDTO = new SuitDTO();
            suitDTO.setId(globalId);
            suitDTO.setMemberId(memberId);
            save(suitDTO);
        }
        for (SuitInfo suitInfo : suitTemplateService.getSuitInfoMap().values()) {
            int id = suitInfo.getId();
            if (suitDTO.getSuits().contains(id)) {   // 已有此神装
                continue;
            }
            // 是否能使用，查 items 有无
            int amount = 0;
            // Counts owned pieces in configuration order and stops at the first missing one. So
            // amount equals the piece count only when all are owned: a 3-piece suit missing its
            // second piece stops at 1.
            for (Pair<Integer, Integer> item : suitInfo.getSuits().values()) {
                // The pair holds type on the left and template id on the right, and findAmount
                // takes them in the reverse order.
                long havenum = findAmount(memberId,item.getRight(), item.getLeft());
                if (havenum > 0) {
                    ++amount;
                } else {
                    break;
                }
            }
            if (amount == suitInfo.getSuits().size()) {
                RewardsListSMO smo = new RewardsListSMO();
                smo.setGlobalId(globalId);
                smo.setSource(UniformItemSource.SUIT.name());
                UniformItemLocator uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(suitInfo.getType());
                uniformItemLocator.setTypeId(suitInfo.getTid());
                // The reward names the suit's own type and template id, with amount 0 and merge
                // set.
                uniformItemLocator.setAmount(0L);
                uniformItemLocator.setMerge(true);
                smo.setItems(Collections.singletonList(uniformItemLocator));
                smo.setSendWs(true);
                suitProcessor.reward(smo);
                // Recording the id and saving right after sending makes every later check skip
                // this suit.
                suitDTO.getSuits().add(id);
                save(suitDTO);
            }
        }
    }
    /**
     * 单个物品变更时，检测包含此物品的神装是否已集齐
     */
    public void suitCheck(Long memberId, int type, int tid) {
        // Unlike suitCheckL, this finds the record by memberId and does nothing for a member who
        // has no record yet.
        SuitDTO suitDTO = suitDao.findSuit(memberId);
        if (null == suitDTO) {
            return;
        }

        for (SuitInfo suitInfo : suitTemplateService.getSuitInfoMap().values()) {
            int id = suitInfo.getId();
            if (suitDTO.getSuits().contains(id)) {   // 已有此神装
                continue;
            }
            // Only suits containing the changed item are re-checked. For a change to type 1, tid
            // 101, suits without that pair are skipped.
            boolean available = false;
            // 神装配置中是否包含此物品
            for (Pair<Integer, Integer> item : suitInfo.getSuits().values()) {
                if (item.getLeft() == type && item.getRight() == tid) {
                    available = true;
                    break;
                }
            }
            if (!available) {
                continue;
            }

            // 是否能使用，查 items 有无
            int amount = 0;
            for (Pair<Integer, Integer> item : suitInfo.getSuits().values()) {
                // The changed item counts as owned without a lookup, and only the other pieces are
                // read from stored counts.
                if (item.getLeft() == type && item.getRight() == tid) {
                    ++amount;
                    continue;
                }
                long havenum = findAmount(memberId,item.getRight(), item.getLeft());
                if (havenum > 0) {
                    ++amount;
                } else {
                    break;
                }
            }

            if (amount == suitInfo.getSuits().size()) {
                RewardsListSMO smo = new RewardsListSMO();
                smo.setGlobalId(suitDTO.getId());
                smo.setSource(UniformItemSource.SUIT.name());
                UniformItemLocator uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(suitInfo.getType());
                uniformItemLocator.setTypeId(suitInfo.getTid());
                uniformItemLocator.setAmount(0L);
                uniformItemLocator.setMerge(true);
                smo.setItems(Collections.singletonList(uniformItemLocator));
                smo.setSendWs(true);
                suitProcessor.reward(smo);
                suitDTO.getSuits().add(id);
                save(suitDTO);
            }
        }
    }

    /**
     * Loads the tally on every call and returns the count under tid@type, or 0 when the tally or
     * the key is missing. For tid 305 and type 2 it reads "305@2".
     */
    private int findAmount(Long memberId, int tid, int type) {
        SeriesAllEquipDTO dto = suitDao.findSeriesAllEquip(memberId);
        if(dto == null){
            return 0;
        }

        if(null == dto.getEquipCount().get(tid+"@"+type)){
            return 0;
        }
        return dto.getEquipCount().get(tid+"@"+type);
    }
    /**
     * 检测是否有type(1武器，2英雄)， quality 品质(等级)满足条件 的物品
     */
    private int findSeriesNum(Long memberId, int type, int quality) {
        // Type 1 matches weapons by level and type 2 matches characters by quality; any other type
        // yields 0.
        if(type < 1 || type > 2){
            return 0;
        }
        SeriesAllEquipDTO dto = suitDao.findSeriesAllEquip(memberId);
        if(dto == null){
            return 0;
        }
        // Sums every entry whose key ends in @type and whose template matches. With "101@1"=2 and
        // "102@1"=3, and weapons at levels 5 and 4, asking for level 5 gives 2.
        return dto.getEquipCount().entrySet().stream().filter(k->{
            String end = "@"+type;
            if(k.getKey().endsWith(end)){
                int tid = Integer.parseInt(k.getKey().replace(end,""));
                if(1 == type && templateService.getWeaponArchiveBeanMap().get(tid).getLevel() == quality){
                    return true;
                }
                if(2 == type && templateService.getCharacterArchiveBeanMap().get(tid).getQuality() == quality){
                    return true;
                }
            }
            return false;
        }).mapToInt(k->k.getValue()).sum();
    }




    // 所有任务列表
    public List<TaskQuery> queryAllTasks(Long memberId) {
        // Returns null, not an empty list, while no definitions are loaded.
        if(null == taskInfos || taskInfos.isEmpty()){
            return null;
        }
        TaskNeoDTO dto = taskNeoDao.findDto(memberId);
        // A first visit saves an empty status document so the later reads always find one.
        if(dto == null){
            dto = new TaskNeoDTO();
            dto.setId(memberId);
            Map<Integer,Integer> tasks = new HashMap<>();
            dto.setTasks(tasks);
            taskNeoDao.save(dto);
        }

        TaskNeoDTO finalDto = taskNeoDao.findDto(memberId);
        // Tasks with preTaskId 0 are roots. A root missing from the map is set to 1 (ongoing);
        // roots already present keep their status.
        taskInfos.values().stream().filter(k->k.getPreTaskId() == 0).forEach(k->{
            // 默认其中前置任务为0的激活-》任务状态改为可执行
            if(finalDto.getTasks().get(k.getId()) == null){
                taskNeoDao.updateStatus(memberId,k.getId(),1);
            }
        });
        // 查询所有在执行中的任务，对比是否达到目标值
        Map<Integer, Integer> valueCache = new HashMap<>();
        // Re-read so the roots just activated join the progress check.
        dto = taskNeoDao.findDto(memberId);
        // Each ongoing task is measured by its mode. Modes 3 and 4 read the count of the task's
        // tid as type 2 or type 1, and modes 5 and 6 sum counts at the task's quality for type 2
        // or type 1. Other modes stay at 0.
        dto.getTasks().entrySet().stream().filter(k->k.getValue() == 1).forEach(k->{

            int id = k.getKey();
            TaskInfo taskInfo = this.taskInfos.get(id);
            // A task becomes ready (2) only when the value is positive and at least the target.
            // With target 3, a value of 3 promotes it and 2 leaves it ongoing; a target of 0 still
            // needs a value above 0.
            if(null != taskInfo){
                int value = 0;
                // 查询任务是否达到了完成所需值
                if(taskInfo.getMode() == 3){
                    value = findAmount(memberId,taskInfo.getTid(),2);
                }
                if(taskInfo.getMode() == 4){
                    value = findAmount(memberId,taskInfo.getTid(),1);
                }
                if(taskInfo.getMode() == 5){
                    value = findSeriesNum(memberId,2,taskInfo.getQuality());
                }
                if(taskInfo.getMode() == 6){
                    value = findSeriesNum(memberId,1,taskInfo.getQuality());
                }

                // 实际值 》= 目标值 则更改任务状态为待领取（value 2表示待领取）
                if(value > 0 && value >= taskInfo.getTargetValue()){
                    // 待领取状态
                    taskNeoDao.updateStatus(memberId,id,2);
                }
                // Caches each measured value, including promoted tasks, so the list shows it
                // without reading counts again.
                valueCache.put(id,value);
            }
        });


        List<TaskQuery> list = new ArrayList<>();
        // Read again so the promotions made above appear in the returned states.
        dto = taskNeoDao.findDto(memberId);
        dto.getTasks().entrySet().forEach(k->{
            int id = k.getKey();
            TaskInfo taskInfo = this.taskInfos.get(id);
            if(taskInfo != null){
                int state = k.getValue();
                int value = 0;
                // Ongoing tasks show the cached value. Ready tasks show the cached value or else
                // the target, claimed tasks show the target, and waiting tasks show 0.
                if(1 == state){   // 进行中
                    value = valueCache.get(id);
                }else if(2 == state){ // 待领取
                    if(null != valueCache.get(id)){
                        value = valueCache.get(id);
                    }else{
                        value = taskInfo.getTargetValue();
                    }
                }else if(3 == state){ // 已领取
                    value = taskInfo.getTargetValue();
                }
                TaskQuery taskQuery = new TaskQuery(id+"",id,taskInfo.getName(),
                        taskInfo.getDescription(),"201",taskInfo.getTargetValue(),
                        value,statusInfo.get(state),null,0,0,"0",taskInfo.getJumpParams(),taskInfo.getOrder());

                // Each task's reward is one unit of its pack, resolved into display items in the
                // same way as in takeTaskReward.
                UniformItemLocator uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(BaseItemType.pack.getType());
                uniformItemLocator.setTypeId(taskInfo.getPackId());
                uniformItemLocator.setAmount(1L);
                uniformItemLocator.setMerge(true);
                ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
                List<RewardVo> rewardVos = singleResult.getRewards();
                taskQuery.setRewardVoList(rewardVos);

                list.add(taskQuery);
            }
        });
        return list;
    }

    /**
     * 领取任务奖励
     * 任务状态：待接受0，进行中1，待领取2，已领取3
     */
    public CommonVO takeTaskReward(Long memberId, int taskId) {
        // Each failed check returns an unsuccessful CommonVO naming the condition, before any
        // status is changed.
        if(null == taskInfos || taskInfos.isEmpty()){
            return CommonVO.unsuccess("takeReward faild null == taskInfos || taskInfos.isEmpty()");
        }

        TaskInfo taskInfo = this.taskInfos.get(taskId);
        if(null == taskInfo){
            return CommonVO.unsuccess("takeReward faild null == taskInfo");
        }
        TaskNeoDTO dto = taskNeoDao.findDto(memberId);

        // 判断当前状态是否为待领取value 2表示待领取
        if(dto == null || dto.getTasks().get(taskId) == null){
            return CommonVO.unsuccess("takeReward faild dto.getTasks().get(id) == null");
        }
        // Only status 2 can be claimed; waiting, ongoing and already claimed tasks are refused.
        if(2 != dto.getTasks().get(taskId)){
            return CommonVO.unsuccess("takeReward faild 2 != dto.getTasks().get(id)");
        }

        // 修改任务状态为已领取
        if(taskNeoDao.updateStatus(memberId,taskId,3)){
            // 下一个任务变为可执行
            if(taskInfo.getNextTaskId() > 0){
                // The successor is set to 1 whatever its current status, because updateStatus
                // skips the status condition for 1. The claim itself succeeds once, since a repeat
                // finds 3 not below 3.
                taskNeoDao.updateStatus(memberId,taskInfo.getNextTaskId(),1);
            }

            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(BaseItemType.pack.getType());
            uniformItemLocator.setTypeId(taskInfo.getPackId());
            uniformItemLocator.setAmount(1L);
            uniformItemLocator.setMerge(true);
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
            List<RewardVo> rewardVos = singleResult.getRewards();

            // 发放奖励
            RewardsListSMO smo = new RewardsListSMO();
            // The message is addressed by the member id, tagged TASK_NEO and sent with sendWs
            // false, unlike suit rewards.
            smo.setGlobalId(memberId);
            smo.setSource(UniformItemSource.TASK_NEO.name());
            smo.setItems(Collections.singletonList(uniformItemLocator));
            smo.setSendWs(false);
            suitProcessor.reward(smo);
            return CommonVO.success("id",taskId).append("rewards",rewardVos);
        }
        return CommonVO.unsuccess("takeReward faild !taskNeoDao.updateStatus(memberId, id, 3)");
    }


}
