/*
 * Builds read models of a member's tasks by joining each stored Task with its TaskTemplate, looked
 * up by template id. Tasks are filtered by the template's display category (1 daily, 2 growth) and
 * sorted by the template's order. Reward displays are assembled from the task's exp/act reward
 * plus an optional gift pack. These displays are resolved against the item display map held by
 * TemplateService. Counting helpers use the same template join to report how many tasks and
 * activity levels are waiting to be claimed. ActService reuses resolvePackReward and
 * findMaxRewardDayAct from here.
 */
package com.mimetia.h5g.tasks.service;

import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskReward;
import com.mimetia.dml.time.DayCounter;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.enums.ChannelMapping;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.tasks.aggr.ActLevelState;
import com.mimetia.h5g.tasks.aggr.ExpAndActTaskReward;
import com.mimetia.h5g.tasks.aggr.GiftPackTaskReward;
import com.mimetia.h5g.tasks.aggr.MemberDayAct;
import com.mimetia.h5g.tasks.aggr.MemberWeekAct;
import com.mimetia.h5g.tasks.aggr.TaskQuery;
import com.mimetia.h5g.tasks.aggr.TaskTemplate;
import com.mimetia.h5g.tasks.dao.MemberDayActDao;
import com.mimetia.h5g.tasks.dao.MemberWeekActDao;
import com.mimetia.h5g.tasks.dto.MemberTaskDTO;
import com.mimetia.h5g.tasks.msg.MsgProcesser;
import com.mimetia.h5g.tasks.repo.MemberTaskRepository;
import com.mimetia.h5g.tasks.repo.template.TaskTemplateRepository;
import com.mimetia.h5g.tasks.vo.IncentiveBean;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaskQueryService {

    @Autowired
    private MemberTaskRepository memberTaskRepository;

    @Autowired
    private TaskTemplateRepository taskTemplateRepository;

    @Autowired
    private MemberDayActDao memberDayActDao;

    @Autowired
    private MemberWeekActDao memberWeekActDao;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private MsgProcesser msgProcesser;

    /**
     * 按照任务分类转换任务列表
     *
     * @param tasks 任务列表
     * @param cat   1. 日常任务 2. 成长任务
     * @return
     */
    private List<TaskQuery> getTaskQuerys(List<Task> tasks, int cat) {
        // Tasks whose template no longer exists are dropped silently, as are tasks whose template
        // category differs from cat. Step counts, state, exp and act come from the task, while the
        // display fields and order come from the template.
        List<TaskQuery> result = new ArrayList<TaskQuery>();
        for (Task task : tasks) {
            MemberTaskDTO memberTask = new MemberTaskDTO(task);
            TaskTemplate taskTemplate = taskTemplateRepository.findById(task.getTemplateId());
            if (taskTemplate != null && cat == taskTemplate.getDisCat()) {
                TaskQuery taskQuery = new TaskQuery();
                taskQuery.setId(memberTask.getId());
                taskQuery.setTemplateId(memberTask.getTemplateId());
                taskQuery.setName(taskTemplate.getName());
                taskQuery.setDesc(taskTemplate.getDesc());
                taskQuery.setIcon(taskTemplate.getIcon());
                taskQuery.setTotalSteps(memberTask.getTotalSteps());
                taskQuery.setCompletedSteps(memberTask.getCompletedSteps());
                taskQuery.setState(memberTask.getState());
                taskQuery.setExp(memberTask.getExp());
                taskQuery.setAct(memberTask.getAct());
                taskQuery.setChannel(taskTemplate.getChannel());
                taskQuery.setJumpParams(taskTemplate.getJumpParams());
                taskQuery.setOrder(taskTemplate.getOrder());
                result.add(taskQuery);
            }
        }
        // Sorts ascending by template order; for example, orders 3, 1, 2 come out as 1, 2, 3, and
        // equal orders keep their repository order because the sort is stable.
        Collections.sort(result, new Comparator<TaskQuery>() {
            @Override
            public int compare(TaskQuery o1, TaskQuery o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        return result;
    }

    /**
     * 搜索除已取消外的所有任务
     *
     * @param memberId
     * @param cat
     * @return
     */
    private List<TaskQuery> findAllTasks(Long memberId, int cat) {
        // Includes every state except "cancelled", regardless of day; the growth list is built
        // from this.
        List<Task> tasks = memberTaskRepository.findByMemberIdAndNotState(memberId, "cancelled");
        return getTaskQuerys(tasks, cat);
    }

    /**
     * 按照日期和分类搜索任务列表
     *
     * @param memberId
     * @param cat
     * @param dayStartTime
     * @return
     */
    public List<TaskQuery> findAllDailyTasks(Long memberId, int cat, long dayStartTime) {
        // Takes all tasks of the given day in any state, including cancelled ones, then applies
        // the category filter.
        List<Task> tasks = memberTaskRepository.findByDayStartTimeAndMemberId(dayStartTime, memberId);
        return getTaskQuerys(tasks, cat);
    }

    /**
     * Counts tasks in the given state whose template exists and has display category cat; tasks
     * without a template are not counted.
     */
    private int countTasks(Long memberId, int cat, String state) {
        int result = 0;
        List<Task> tasks = memberTaskRepository.findByMemberIdAndState(memberId, state);
        for (Task task : tasks) {
            TaskTemplate taskTemplate = taskTemplateRepository.findById(task.getTemplateId());
            if (taskTemplate != null && cat == taskTemplate.getDisCat()) {
                result++;
            }
        }
        return result;
    }

    /**
     * No template join is made, so template ids of tasks from every category in toTakeReward are
     * returned, with one entry per task.
     */
    public List<Integer> queryAllToTakeRewardDailyTaskTplIds(Long memberId) {
        // state = 'toTakeReward'
        List<Task> tasks = memberTaskRepository.findByMemberIdAndState(memberId,
                TakeRewardExtTaskState.toTakeReward.name());
        return tasks.stream().map(value -> Integer.valueOf(value.getTemplateId())).collect(Collectors.toList());
    }

    /**
     * Sums act over all of the day's tasks, whatever their state. For example, acts 10, 20 and 5
     * give 35, and a day with no tasks gives 0.
     */
    public int findMaxRewardDayAct(long dayStartTime, Long memberId){
        List<Task> list = memberTaskRepository.findByDayStartTimeAndMemberId(dayStartTime, memberId);
        int act = 0;
        for (Task task : list) {
            MemberTaskDTO memberTask = new MemberTaskDTO(task);
            act += memberTask.getAct();
        }
        return act;
    }

    /**
     * 查询taskDisCat
     *
     * @param taskId
     * @return
     */
    public int findTaskDisCat(String taskId) {
        // Returns 0 when either the task or its template is missing, so 0 cannot be told apart
        // from a template whose category is 0.
        Task task = memberTaskRepository.findByIdReadOnly(taskId);
        if (task != null) {
            TaskTemplate taskTemplate = taskTemplateRepository.findById(task.getTemplateId());
            if (taskTemplate != null) {
                return taskTemplate.getDisCat();
            }
        }
        return 0;
    }

    /**
     * 查询个人任务dto
     *
     * @param globalId
     * @param cat
     * @return
     */
    public List<TaskQuery> queryAllTasks(String globalId, String cat) {
        // Indexes all of the member's tasks by id, so reward data can be looked up after
        // filtering; a duplicate id would make Collectors.toMap throw IllegalStateException.
        List<Task> taskList = memberTaskRepository.findByMemberId(IdUtils.memberId(globalId));
        Map<String, Task> taskMap = taskList.stream().collect(Collectors.toMap(Task::getId, task -> task));
        List<TaskQuery> taskQueryList = new ArrayList<>();
        // Only "daily" and "grow" are accepted. Any other value, including null, returns null
        // rather than an empty list.
        if ("daily".equals(cat)) {
            // 1: 日常任务
            taskQueryList = this.findAllDailyTasks(IdUtils.memberId(globalId), 1,
                    new DayCounter(System.currentTimeMillis()).getStartCountTime());
        } else if ("grow".equals(cat)) {
            // 2: 成长任务
            taskQueryList = this.findAllTasks(IdUtils.memberId(globalId), 2);
        } else {
            return null;
        }
        // 根据渠道筛选, 0代表全渠道
        taskQueryList = taskQueryList.stream().filter(task -> {
            // The member's channel number is the mapped channel plus one, compared as a string.
            // For example, a mapped channel of 1 gives "2". A template channel of "0" keeps the
            // task for all channels, "1,2" keeps it because it contains "2", and "1" drops it.
            String channel = String.valueOf(ChannelMapping.getChannelMappingByChannelConstant(
                    IdUtils.channelConstant(globalId)).getChannel() + 1);
            if (!task.getChannel().equals("0") && !task.getChannel().contains(channel)) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }).collect(Collectors.toList());
        for (TaskQuery dto : taskQueryList) {
            Task task = taskMap.get(dto.getId());
            TaskReward taskReward = task.getReward();
            UniformItemLocator uniformItemLocator = null;
            // Only gift-pack rewards get a locator for one pack. Other rewards leave it null, so
            // toTaskRewardVo shows only their exp/act part.
            if (taskReward instanceof GiftPackTaskReward) {
                GiftPackTaskReward giftPackTaskReward = (GiftPackTaskReward) taskReward;
                uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(BaseItemType.pack.getType());
                uniformItemLocator.setTypeId(giftPackTaskReward.getPackId());
                uniformItemLocator.setAmount(1L);
            }
            // Tasks from template 2 get a sharing incentive whose order id is the task id, and a
            // sharing request message is sent each time the list is queried.
            if (dto.getTemplateId() == 2) {
                IncentiveBean incentive = new IncentiveBean();
                incentive.setOrderId(dto.getId());
                incentive.setType(IncentiveActionType.sharing.name());
                dto.setIncentive(incentive);
                msgProcesser.taskSharingRequestOrder(globalId, dto.getId(), dto.getTemplateId(),
                        incentive.getOrderId());
            }
            ItemDisplayResult itemDisplayResult = toTaskRewardVo(taskReward, uniformItemLocator);
            dto.setRewardVoList(itemDisplayResult.getRewards());
        }
        return taskQueryList;
    }

    /**
     * 解析经验值和活跃值奖励
     *
     * @param exp
     * @param act
     * @return
     */
    public List<RewardVo> resolveExpAndActReward(int exp, int act) {
        // Zero or negative amounts are left out, so exp 50 with act 0 yields a single exp entry
        // tagged "task", and 0 and 0 yield an empty list.
        List<RewardVo> rewards = new ArrayList<>();
        if (exp > 0) {
            rewards.add(RewardVo.ofExp(exp, "task"));
        }
        if (act > 0) {
            rewards.add(RewardVo.ofAct(act));
        }
        return rewards;
    }

    /**
     * 解析礼包奖励
     *
     * @param uil
     * @return
     */
    public ItemDisplayResult resolvePackReward(UniformItemLocator uil) {
        // Resolves against the item display map taken from TemplateService on each call.
        return ItemDisplayService.resolveItemDisplay(uil,
                templateService.getiItemDisplayMap());
    }

    /**
     * 将任务奖励和礼包转换为奖励展示
     *
     * @param taskReward
     * @param uil
     * @return
     */
    public ItemDisplayResult toTaskRewardVo(TaskReward taskReward, UniformItemLocator uil) {
        // Starts from an empty result. Exp/act entries are set first, then the pack's resolved
        // entries are merged in with addResult, so a task can show both kinds.
        ItemDisplayResult itemDisplayResult = new ItemDisplayResult();
        if (taskReward instanceof ExpAndActTaskReward) {
            ExpAndActTaskReward expAndActTaskReward = (ExpAndActTaskReward) taskReward;
            List<RewardVo> rewards = this.resolveExpAndActReward(expAndActTaskReward.getExp(),
                    expAndActTaskReward.getAct());
            itemDisplayResult.setRewards(rewards);
        }
        if (uil != null) {
            itemDisplayResult.addResult(this.resolvePackReward(uil));
        }
        return itemDisplayResult;
    }

    public CommonServiceResult queryAllToTakeRewardActionAmounts(Long memberId) {
        // Task counts are taken before the activity aggregates are loaded, so they are computed
        // even when the result turns out to be unsuccess.
        int toTakeRewardDailyTasksCount = countTasks(memberId, 1,
                TakeRewardExtTaskState.toTakeReward.name());
        int toTakeRewardGrowupTasksCount = countTasks(memberId, 2,
                TakeRewardExtTaskState.toTakeReward.name());
        MemberDayAct dayAct = memberDayActDao.loadOne(memberId);
        // A missing day or week aggregate for the member makes the whole query unsuccessful rather
        // than reporting zero levels.
        if (dayAct == null) return CommonServiceResult.unsuccess();
        int toTakeRewardDayActLevelsCount = dayAct.count(ActLevelState.toTakeReward);
        MemberWeekAct weekAct = memberWeekActDao.loadOne(memberId);
        if (weekAct == null) return CommonServiceResult.unsuccess();
        int toTakeRewardWeekActLevelsCount = weekAct.count(ActLevelState.toTakeReward);
        // Returns four counts: daily and growth tasks awaiting a claim, and day and week activity
        // levels in toTakeReward.
        return CommonServiceResult.success().put("toTakeRewardDailyTasksCount", toTakeRewardDailyTasksCount)
                .put("toTakeRewardGrowupTasksCount", toTakeRewardGrowupTasksCount)
                .put("toTakeRewardDayActLevelsCount", toTakeRewardDayActLevelsCount)
                .put("toTakeRewardWeekActLevelsCount", toTakeRewardWeekActLevelsCount);
    }

}
