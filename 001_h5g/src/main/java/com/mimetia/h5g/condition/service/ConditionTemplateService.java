/*
 * Builds activity data from the condition-task, activity-time and group templates under
 * classpath:/tpl/. The activity data are ActivInfo objects saved to ActivInfoRepository, an index
 * from task type to (activity id, task id) pairs, and a set of ad-type activity ids. init first
 * groups task rows by activity id, then gives each activity its time window, and only then saves
 * it. getReward maps a reward kind and template id to a RewardVo through TemplateService lookups.
 */
package com.mimetia.h5g.condition.service;

import com.mimetia.h5g.condition.aggr.Index;
import com.mimetia.h5g.condition.aggr.info.ActivInfo;
import com.mimetia.h5g.condition.aggr.info.RewardItemInfo;
import com.mimetia.h5g.condition.aggr.info.TaskInfo;
import com.mimetia.h5g.condition.aggr.info.TaskItemInfo;
import com.mimetia.h5g.condition.aggr.template.ConditionActiTemplate;
import com.mimetia.h5g.condition.aggr.template.ConditionTaskTemplate;
import com.mimetia.h5g.condition.repo.ActivInfoRepository;
import com.mimetia.h5g.ld.aggr.GroupTemplate;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

/**
 * 条件限制模块
 */
@Component
public class ConditionTemplateService {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private TemplateService templateService;
    @Autowired
    private ActivInfoRepository activInfoRepository;

    // 广点通活动Id
    private Set<Integer> spAdTaskIds = new HashSet<>();
    // Integer: eventType
    private Map<Integer, List<Index>> indexMap = new HashMap<>();

    public void setTemplateService(TemplateService templateService) {
        this.templateService = templateService;
    }

    public void setActivInfoRepository(ActivInfoRepository activInfoRepository) {
        this.activInfoRepository = activInfoRepository;
    }

    /**
     * The repository, index and id set are cleared first, so a repeated call rebuilds from the
     * templates instead of adding to the previous load. Exceptions are only logged: a failure
     * while reading task rows leaves the repository empty, because saving happens in the final
     * loop.
     */
    @PostConstruct
    public void init() {
        try {
            activInfoRepository.clear();
            indexMap.clear();
            spAdTaskIds.clear();
            StructWorker<ConditionTaskTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/",
                    ConditionTaskTemplate.class);
            ArrayList<ConditionTaskTemplate> tasks = worker.load(ArrayList::new);
            Map<Integer, ActivInfo> map = new HashMap<>();
            // time
            StructWorker<ConditionActiTemplate> workerTime = WorkerUtil.newWorker("classpath:/tpl/",
                    ConditionActiTemplate.class);
            ArrayList<ConditionActiTemplate> actiList = workerTime.load(ArrayList::new);
            StructWorker<GroupTemplate> group = WorkerUtil.newWorker("classpath:/tpl/", GroupTemplate.class);
            ArrayList<GroupTemplate> groupList = group.load(ArrayList::new);
            for (ConditionTaskTemplate task : tasks) {
                if (0 == task.getId()) {
                    continue;
                }
                // Rows sharing an activity id merge into one ActivInfo, one TaskInfo per row,
                // keyed by taskId, so a later row with the same taskId replaces the earlier one.
                ActivInfo actiInfo = map.get(task.getId());
                if (null == actiInfo) {
                    actiInfo = new ActivInfo();
                    actiInfo.id = task.getId();
                }
                TaskInfo taskinfo = new TaskInfo();
                taskinfo.taskId = task.getTaskId();
                taskinfo.text = task.getText();
                taskinfo.maxValue = task.getValue();
                taskinfo.maxLoop = task.getLoop();
                taskinfo.taskType = task.getTaskType();
                taskinfo.jumpParams = task.getJumpParams();
                taskinfo.setDailyRefresh(task.getDailyRefresh());
                taskinfo.setPreTaskId(task.getPreTaskId());
                taskinfo.setSubActivities(task.getSubActivities());
                // 判断是否为广点通活动
                if (1 == task.getAdSpType()) {
                    // Membership is set per row, so for an activity with several rows the last row
                    // read decides it.
                    spAdTaskIds.add(task.getId());
                } else {
                    spAdTaskIds.remove(task.getId());
                }
                // timestamp throws on a null string, which this catch absorbs. A null start date
                // leaves both task times unassigned, and a null end date leaves only the end time
                // unassigned.
                try {
                    taskinfo.taskStartTime = timestamp(task.getTaskStartTime());
                    taskinfo.taskEndTime = timestamp(task.getTaskEndTime());
                } catch (Exception e) {
                }
                // Each pipe-separated tid becomes a TaskItemInfo numbered by position; for example
                // "5|9" gives item 0 with tid 5 and item 1 with tid 9, both carrying the row's
                // type.
                if (StringUtils.isNotEmpty(task.getTids())) {
                    String[] taskTids = task.getTids().split("\\|");
                    for (int i = 0; i < taskTids.length; i++) {
                        TaskItemInfo taskItemInfo = new TaskItemInfo();
                        taskItemInfo.taskItemId = i;
                        taskItemInfo.tid = Integer.parseInt(taskTids[i]);
                        taskItemInfo.type = task.getType();
                        taskinfo.taskItemInfos.add(taskItemInfo);
                    }
                }
                // The six reward columns are parallel lists read by one index. With rewardTids
                // "101|102" and rewardNums "1|3", reward 0 is tid 101 with num 1. A column shorter
                // than rewardTids throws, and so does an empty column, because its single empty
                // entry fails parseInt; either ends the whole load.
                String[] rewardTids = task.getRewardTids().split("\\|");
                String[] rewardTypes = task.getRewardTypes().split("\\|");
                String[] rewardPrices = task.getRewardPrices().split("\\|");
                String[] rewardMerges = task.getRewardMerges().split("\\|");
                String[] rewardNums = task.getRewardNums().split("\\|");
                String[] rewardCounts = task.getRewardCounts().split("\\|");
                for (int i = 0; i < rewardTids.length; i++) {
                    RewardItemInfo rewardItemInfo = new RewardItemInfo();
                    rewardItemInfo.rewardId = i;
                    rewardItemInfo.tid = Integer.parseInt(rewardTids[i]);
                    rewardItemInfo.type = Integer.parseInt(rewardTypes[i]);
                    rewardItemInfo.price = Integer.parseInt(rewardPrices[i]);
                    rewardItemInfo.merge = Integer.parseInt(rewardMerges[i]);
                    rewardItemInfo.num = Integer.parseInt(rewardNums[i]);
                    rewardItemInfo.setCounts(Integer.parseInt(rewardCounts[i]));
                    taskinfo.rewardItemInfos.add(rewardItemInfo);
                }
                actiInfo.tasks.put(taskinfo.taskId, taskinfo);
                map.put(task.getId(), actiInfo);
                // Rows whose overdue value isn't 1 add their pair to the index, while overdue rows
                // remove equal pairs added by earlier rows. Row order therefore matters.
                if (1 != task.getOverdue()) {
                    initIndex(taskinfo.taskType, new Index(actiInfo.id, taskinfo.taskId));
                } else {
                    deleteIndex(taskinfo.taskType, new Index(actiInfo.id, taskinfo.taskId));
                }
            }
            // For each activity, a matching activity template sets its times first. The group loop
            // runs after it, so a group whose childId matches overrides those times.
            for (Map.Entry<Integer, ActivInfo> entry : map.entrySet()) {
                for (ConditionActiTemplate conditionActiTemplate : actiList) {
                    if (conditionActiTemplate.getId() == entry.getKey()) {
                        ActivInfo actiInfo = entry.getValue();
                        actiInfo.startTime = timestamp(conditionActiTemplate.getStartTime());
                        // Adding 86400000 ms moves the end from midnight of the end date to
                        // midnight of the next day, so the end date itself is included.
                        actiInfo.endTime = timestamp(conditionActiTemplate.getEndTime()) + 86400000L;
                        if (!ObjectUtils.isEmpty(conditionActiTemplate.getTab())) {
                            actiInfo.sub = conditionActiTemplate.getTab();
                        }
                        map.put(entry.getKey(), actiInfo);
                    } else if (entry.getKey() == 99991) {
                        ActivInfo actiInfo = entry.getValue();
                        actiInfo.startTime = 0L;
                        actiInfo.endTime = 2866333074000L;
                        if (!ObjectUtils.isEmpty(conditionActiTemplate.getTab())) {
                            actiInfo.sub = conditionActiTemplate.getTab();
                        }
                        map.put(entry.getKey(), actiInfo);
                    }
                }
                for (GroupTemplate groupTemplate : groupList) {
                    if (groupTemplate.getChildId() == entry.getKey()) {
                        ActivInfo actiInfo = entry.getValue();
                        actiInfo.startTime = timestamp(groupTemplate.getStartTime());
                        actiInfo.endTime = timestamp(groupTemplate.getEndTime()) + 86400000L;
                        map.put(entry.getKey(), actiInfo);
                    }
                }
                // An activity that no template matched is still saved, keeping ActivInfo's own
                // startTime and endTime.
                activInfoRepository.save(entry.getValue());
            }
        } catch (Exception e) {
            logger.error("update ConditionTemplate error", e);
        }
    }

    /**
     * Parses a trimmed yyyyMMdd string to epoch milliseconds at midnight in the JVM default time
     * zone. A malformed string prints its stack trace and yields 0.
     */
    public long timestamp(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long timestamp = 0;
        try {
            timestamp = format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Creates the type's list on first use and appends without checking for duplicates.
     */
    public void initIndex(int type, Index index) {
        List<Index> list = indexMap.computeIfAbsent(type, k -> new ArrayList<Index>());
        list.add(index);
    }

    /**
     * Swaps in a copy that lacks every entry equal to index. A type not yet present ends up mapped
     * to an empty list rather than staying absent.
     */
    public void deleteIndex(int type, Index index) {
        List<Index> list = indexMap.computeIfAbsent(type, k -> new ArrayList<Index>());
        list = list.stream().filter(k -> !k.equals(index)).collect(Collectors.toList());
        indexMap.put(type, list);
    }

    /**
     * Kinds 1 to 8 each select one TemplateService map and RewardVo factory, which receive
     * whatever the map holds for id. Any other kind logs a warning and any exception is logged;
     * both return null.
     */
    public RewardVo getReward(int kind, int id, int number) {
        RewardVo reward = null;
        try {
            // 武器
            if (kind == 1) {
                reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                // 角色
                reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                // 道具
                reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {
                // 礼包
                reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {
                // 随机礼包
                reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 6) {
                // 皮肤
                reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
            } else if (kind == 7) {
                // 核心碎片
                reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
            } else if (kind == 8) {
                // 风神翅膀
                reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            } else {
                // 注意失败
                logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }
        } catch (Exception e) {
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }
        return reward;
    }

    /**
     * Hands out the live set, which init clears and refills.
     */
    public Set<Integer> getSpAdTaskIds() {
        return spAdTaskIds;
    }

    public Map<Integer, List<Index>> getIndexMap() {
        return indexMap;
    }

    /**
     * Runs the load outside Spring by wiring both dependencies through the setters before init. It
     * then prints, for task types 1, 4, 6 and 7, whether the index has no list for that type.
     */
    public static void main(String[] args) {
        TemplateService templateService = new TemplateService();
        templateService.init();
        ActivInfoRepository activInfoRepository = new ActivInfoRepository();
        ConditionTemplateService service = new ConditionTemplateService();
        service.setTemplateService(templateService);
        service.setActivInfoRepository(activInfoRepository);
        service.init();
        Integer[] values = {1, 4, 6, 7};
        for (Integer value : values) {
            List<Index> list = service.getIndexMap().get(value);
            System.out.println(value + ":" + (list == null));
        }
    }
}
