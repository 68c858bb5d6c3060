/*
 * Tracks each member's progress on returner tasks that are configured in groups: it lists the
 * tasks a caller may see, records progress events and pays out rewards. Task configuration sits in
 * two in-memory maps supplied through setters: infos, keyed by group and then task id, and index,
 * which maps a task type to (group, task) pairs. Each entry point that reads or changes progress
 * first goes through findDto, which loads or creates the member's stored record and applies due
 * daily and weekly resets. Claim status is not read from storage but computed each time from
 * loops, accumulated value and the per-loop target.
 */
package com.mimetia.h5g.returner.service;

import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.condition.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.returner.dao.TaskRDao;
import com.mimetia.h5g.returner.dto.TaskRDto;
import com.mimetia.h5g.returner.info.TaskRInfo;
import com.mimetia.h5g.returner.info.TaskRType;
import com.mimetia.h5g.returner.msg.ReturnerProcessor;
import com.mimetia.h5g.returner.vo.TaskRVo;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.util.DayUtils;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskRService {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TaskRDao dao;
    @Autowired
    private TimesService timesService;
    @Autowired
    private ReturnerProcessor returnerProcessor;
    @Autowired
    private TemplateService templateService;

    /**
     * The yyyyMMdd pattern gives a day number whose integer order matches calendar order, which
     * findDto relies on when it compares today with lastTime.
     */
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    /**
     * Group id to (task id to configuration); replaced as a whole by setInfos, and lookups return
     * null or skip when a group is absent.
     */
    private Map<Integer, Map<Integer, TaskRInfo>> infos = new HashMap<>();
    /**
     * Task type to (groupId, taskId) pairs, left being the group, used by finishTask to find every
     * task a progress event feeds.
     */
    private Map<Integer, List<Pair<Integer, Integer>>> index = new HashMap<>();

    /**
     * Returns null when either the group or the task is unknown.
     */
    public TaskRInfo getInfo(int groupId, int taskId) {
        Map<Integer, TaskRInfo> group = infos.get(groupId);
        if (group == null) {
            return null;
        }
        return group.get(taskId);
    }

    public Map<Integer, Map<Integer, TaskRInfo>> getInfos() {
        return infos;
    }

    public void setInfos(Map<Integer, Map<Integer, TaskRInfo>> infos) {
        this.infos = infos;
    }

    public Map<Integer, List<Pair<Integer, Integer>>> getIndex() {
        return index;
    }

    public void setIndex(Map<Integer, List<Pair<Integer, Integer>>> index) {
        this.index = index;
    }

    /**
     * Returns null rather than an empty list when the group is unconfigured; findDto is called
     * with createNew true, so a first visit creates and saves the member's record and pending
     * resets are applied before values are read.
     */
    public List<TaskRVo> tasksList(long memberId, int groupId, String source) {
        Map<Integer, TaskRInfo> info = infos.get(groupId);
        if (null == info) {
            return null;
        }
        TaskRDto dto = findDto(memberId, groupId, true);
        if (dto == null) {
            return null;
        }
        List<TaskRVo> list = new ArrayList<>();
        for (TaskRInfo taskRInfo : info.values()) {
            // Only tasks strictly inside their window are listed, so a task whose start time
            // equals the current time is still hidden.
            if (timesService.getTime() > taskRInfo.getStartTime() && taskRInfo.getEndTime() > timesService.getTime()) {
                // A non-empty script limits the task to callers whose source equals it; a null or
                // empty script shows it to every source.
                if (null != taskRInfo.getScript() && !taskRInfo.getScript().isEmpty() && !taskRInfo.getScript().equals(source)) {
                    continue;
                }
                TaskRVo taskRVo = new TaskRVo(taskRInfo);
                taskRVo.setCounts(dto.getLoops().get(taskRInfo.getId()));
                taskRVo.setValue(dto.getValues().get(taskRInfo.getId()));
                // For item tasks the stored value is replaced by the member's live owned count;
                // weapon-upgrade tasks pass type -1 to get the highest upgrade level instead.
                if (taskRInfo.getType() == TaskRType.NEW_ITEM.getType()) {
                    int value = checkItem(memberId, taskRInfo.getItemType(), taskRInfo.getItemId());
                    taskRVo.setValue(value);
                }
                if (taskRInfo.getType() == TaskRType.WEAPON_UPGRADE.getType()) {
                    int value = checkItem(memberId, -1, taskRInfo.getItemId());
                    taskRVo.setValue(value);
                }

                // Runs after the value is final, because it both derives the status and caps the
                // value.
                dealTaskStatus(taskRVo);

                // Reset type 1 reports the start of the next day (now plus 86400000 ms, passed
                // through DayUtils.startTime); type 2 reports the stored weekly anchor plus
                // 604800000 ms, seven days; other types report 0.
                long resetTime = 0;
                if (taskRInfo.getResetType() == 1) {
                    resetTime = DayUtils.startTime(timesService.getTime() + 86400000L);
                } else if (taskRInfo.getResetType() == 2) {
                    resetTime = dto.getLastLongTimes().get(taskRInfo.getId()) + 604800000L;
                }
                taskRVo.setResetTime(resetTime);
                list.add(taskRVo);
            }
        }
        return list;
    }

    //完成任务
    public void finishTask(long memberId, int type, int value) {
        // Only these event types are routed through the index; any other type returns without
        // logging.
        if (type == TaskRType.GOLD_COST.getType()
                || type == TaskRType.RECHARGE.getType()
                || type == TaskRType.PVP.getType()
                || type == TaskRType.PVPWIN.getType()
                || type == TaskRType.BIO.getType()
                || type == TaskRType.TEAMPVP.getType()
                || type == TaskRType.HUNTGROUND.getType()
                || type == TaskRType.HGASOLO.getType()
                || type == TaskRType.HGAMULIT.getType()
                || type == TaskRType.CHARACTER.getType()
                || type == TaskRType.CHARACTER_PVE.getType()) {
            List<Pair<Integer, Integer>> list = index.get(type);
            // When no task listens for the type, the event is only logged and dropped.
            if (null == list || list.isEmpty()) {
                logger.info("finish task. memberId:{}, type:{}, value:{}", memberId, type, value);
                return;
            }
            for (Pair<Integer, Integer> pair : list) {
                int groupId = pair.getLeft();
                // createNew is true, so an event arriving before the member's first visit still
                // creates the record and applies resets before the increment.
                TaskRDto dto = findDto(memberId, groupId, true);
                if (null == dto) {
                    continue;
                }

                int taskId = pair.getRight();
                TaskRInfo taskRInfo = getInfo(groupId, taskId);
                // The type is checked again against the configured task, and the DAO adds the
                // value to the stored total only while the task is active; no status is computed
                // here.
                if (taskRInfo.getType() == type
                        && timesService.getTime() > taskRInfo.getStartTime() && taskRInfo.getEndTime() > timesService.getTime()) {
                    dao.incTaskValue(memberId, groupId, taskRInfo.getId(), value);
                }
            }
        }
    }

    /**
     * Types 1, 2 and 6 look up the owned amount, -1 looks up the highest upgrade level, and any
     * other type yields 0.
     */
    private int checkItem(Long memberId, int type, int tid) {
        int num = 0;
        if (type == 1 || type == 2 || type == 6) {
            num = findAmount(memberId, tid, type);
        } else if (type == -1) {
            // The upgrade lookup always uses type 1 in the key, so it reads the entry "tid@1".
            num = findUpgradeLv(memberId, tid, 1);
        }
        return num;
    }

    /**
     * Counts are keyed as "tid@type", e.g. item 1005 of type 2 is read under "1005@2"; a missing
     * summary or key gives 0.
     */
    private int findAmount(Long memberId, int tid, int type) {
        SeriesAllEquipDTO dto = dao.findSeriesAllEquip(memberId);
        if (dto == null) {
            return 0;
        }
        if (null == dto.getEquipCount().get(tid + "@" + type)) {
            return 0;
        }
        return dto.getEquipCount().get(tid + "@" + type);
    }

    /**
     * Same key form, read from the highest-upgrade map instead of the count map.
     */
    private int findUpgradeLv(Long memberId, int tid, int type) {
        SeriesAllEquipDTO dto = dao.findSeriesAllEquip(memberId);
        if (dto == null) {
            return 0;
        }
        if (null == dto.getEquipMaxUpgrade().get(tid + "@" + type)) {
            return 0;
        }
        return dto.getEquipMaxUpgrade().get(tid + "@" + type);
    }

    //领取奖励
    public int takeReward(long memberId, int groupId, int id, String source) {
        // Returns 1 when paid; 2 for an unknown, inactive, wrong-source or unclaimable task; 0
        // when the member has no stored record, since createNew is false and a claim never creates
        // one.
        TaskRInfo taskRInfo = getInfo(groupId, id);
        if (taskRInfo == null) {
            return 2;
        }
        if (timesService.getTime() > taskRInfo.getStartTime() && taskRInfo.getEndTime() > timesService.getTime()) {
            if (null != taskRInfo.getScript() && !taskRInfo.getScript().isEmpty() && !taskRInfo.getScript().equals(source)) {
                return 2;
            }
            TaskRDto dto = findDto(memberId, groupId, false);
            if (dto == null) {
                return 0;
            }
            // Status is rebuilt the same way tasksList builds it, so what can be claimed matches
            // what was listed.
            TaskRVo taskRVo = new TaskRVo(taskRInfo);
            taskRVo.setCounts(dto.getLoops().get(taskRInfo.getId()));
            taskRVo.setValue(dto.getValues().get(taskRInfo.getId()));
            if (taskRInfo.getType() == TaskRType.NEW_ITEM.getType()) {
                int value = checkItem(memberId, taskRInfo.getItemType(), taskRInfo.getItemId());
                taskRVo.setValue(value);
            }
            if (taskRInfo.getType() == TaskRType.WEAPON_UPGRADE.getType()) {
                int value = checkItem(memberId, -1, taskRInfo.getItemId());
                taskRVo.setValue(value);
            }
            dealTaskStatus(taskRVo);

            // Only status 1 pays: the DAO records the claim first, then the task's gift id is sent
            // as one item of type 4.
            if (taskRVo.getStatus() == 1) {
                dao.takeReward(memberId, groupId, id);
                sendReward(memberId, 4, taskRInfo.getGift(), 1, source);
                return 1;
            }
        }
        return 2;
    }

    /**
     * Wraps one merged item into a reward message for the member's global id on all channels,
     * resolves its random items from the template display map, and hands it to returnerProcessor
     * with the websocket push turned on.
     */
    private void sendReward(long memberId, int type, int tid, int amount, String source) {
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(type);
        uil.setTypeId(tid);
        uil.setAmount(amount);
        uil.setMerge(true);
        allItems.add(uil);
        ItemDisplayResult itemDisplayResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
        rewardsListSMO.setSource(source);
        rewardsListSMO.setRandomItems(itemDisplayResult.getRandomItems());
        rewardsListSMO.setItems(Collections.singletonList(uil));
        rewardsListSMO.setSendWs(true);
        returnerProcessor.cdBoxReward(rewardsListSMO);
    }
    //处理任务完成逻辑
    private void dealTaskStatus(TaskRVo vo) {
        // Status comes from the raw value, then the value is capped at perValue × maxLoop for
        // display, e.g. perValue 5, maxLoop 3 and value 17 show as 15.
        vo.setStatus(dealTaskStatus(vo.getCounts(), vo.getMaxLoop(), vo.getValue(), vo.getPerValue()));
        int value = vo.getValue();
        if (value > vo.getPerValue() * vo.getMaxLoop()) {
            value = vo.getPerValue() * vo.getMaxLoop();
        }
        vo.setValue(value);
    }

    //处理任务完成逻辑
    private int dealTaskStatus(int currentLoop, int maxLoop, int sumValue, int perMaxValue) {
        int status = 0;
        //判断当前循环是否达到最大循环次数
        if (currentLoop >= maxLoop) {
            status = 2;//不可领取(循环结束)
        } else {
            //判断当前是否达到当前循环的目标
            if (sumValue >= perMaxValue * (currentLoop + 1)) {
                status = 1;//可领取
            }
        }
        return status;
    }

    /**
     * After deletion the next findDto call with createNew true creates a fresh record.
     */
    public void deleteDto(long memberId, int groupId) {
        dao.delete(memberId, groupId);
    }

    /**
     * Loads the member's progress and resets due tasks. Daily resets run at most once per calendar
     * day, because they run only when today is later than lastTime; weekly resets run once due.
     */
    private TaskRDto findDto(long memberId, int groupId, boolean createNew) {
        // An unknown group returns null before storage is touched.
        Map<Integer, TaskRInfo> infoMap = infos.get(groupId);
        if (infoMap == null) {
            return null;
        }
        TaskRDto dto = dao.findDto(memberId, groupId);
        long time = timesService.getTime();
        int today = Integer.parseInt(DAY_FORMAT.format(time));
        if (dto == null) {
            if (!createNew) {
                return null;
            }
            // The record id joins member and group, e.g. member 42 in group 3 gives "42@3".
            dto = new TaskRDto(memberId + "@" + groupId, memberId, groupId, time, 0);
            dao.saveDto(dto);
        }
        List<Integer> resetTaskIds = new ArrayList<>();
        List<Long> lastLongTimes = new ArrayList<>();
        // The reset pass runs only on a new day or when some weekly task is overdue; lastTime
        // becomes today either way, so daily tasks cannot reset again later that day.
        boolean newDay = today > dto.getLastTime();
        if (newDay || weeklyDue(dto, infoMap, time)) {
            dto.setLastTime(today);
            for (TaskRInfo taskRInfo : infoMap.values()) {
                int id = taskRInfo.getId();
                boolean reset = false;
                long lastLongTime = 0;
                if (taskRInfo.getResetType() == 1) {
                    reset = newDay;
                } else if (taskRInfo.getResetType() == 2) {
                    // A weekly task resets once seven days have passed since its stored anchor.
                    if (dto.getLastLongTimes().get(id) != null) {
                        long overTime = (long) dto.getLastLongTimes().get(id) + 604800000L;
                        if (time > overTime) {
                            // advance to the latest weekly boundary, at most 99 weeks
                            int i = 0;
                            // Catch-up: overTime moves on by whole weeks while another full week
                            // has passed, at most 99 extra steps; with the anchor at day 0 and now
                            // day 20, overTime starts at day 7, moves to 14 and stops because 20 <
                            // 21, so the next reset comes after day 21.
                            while (i < 99) {
                                if (time >= overTime + 604800000L) {
                                    overTime += 604800000L;
                                    i++;
                                } else {
                                    break;
                                }
                            }
                            reset = true;
                            dto.getLastLongTimes().put(id, overTime);
                            lastLongTime = overTime;
                        }
                    } else {
                        // A weekly task seen for the first time resets and is anchored at the
                        // current time.
                        reset = true;
                        dto.getLastLongTimes().put(id, time);
                        lastLongTime = time;
                    }
                } else {
                    // Other reset types reset only when the task has no lastTimes entry yet, i.e.
                    // once per record.
                    if (dto.getLastTimes().get(id) == null) {
                        reset = true;
                        dto.getLastLongTimes().put(id, time);
                        lastLongTime = time;
                    }
                }
                // Resets zero status, value and loops in memory; ids and anchors are gathered in
                // parallel lists, so position i of one matches position i of the other.
                if (reset) {
                    dto.getLastTimes().put(id, today);
                    dto.getStatus().put(id, 0);
                    dto.getValues().put(id, 0);
                    dto.getLoops().put(id, 0);
                    resetTaskIds.add(id);
                    lastLongTimes.add(lastLongTime);
                }
            }
        }

        if (resetTaskIds.size() > 0) {
            // Only persisted when some task actually reset; the returned record already holds the
            // reset values.
            dao.reset(memberId, groupId, resetTaskIds, today, lastLongTimes);
        }
        return dto;
    }

    /**
     * True when any weekly task has no anchor or an anchor older than seven days, the same test
     * the reset loop uses, so it decides whether that loop must run at all.
     */
    private boolean weeklyDue(TaskRDto dto, Map<Integer, TaskRInfo> infoMap, long time) {
        for (TaskRInfo taskRInfo : infoMap.values()) {
            if (taskRInfo.getResetType() == 2) {
                int id = taskRInfo.getId();
                if (dto.getLastLongTimes().get(id) == null
                        || time > (long) dto.getLastLongTimes().get(id) + 604800000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds 1 to an active ad or share task; unknown tasks, other types and members without a
     * stored record are ignored, and findDto still applies due resets before the increment.
     */
    public void incADorShare(long memberId, int groupId, int id) {
        TaskRInfo taskRInfo = getInfo(groupId, id);
        if (taskRInfo == null) {
            return;
        }
        if (timesService.getTime() > taskRInfo.getStartTime() && taskRInfo.getEndTime() > timesService.getTime()) {
            if (taskRInfo.getType() == TaskRType.AD.getType() || taskRInfo.getType() == TaskRType.SHARE.getType()) {
                TaskRDto dto = findDto(memberId, groupId, false);
                if (dto == null) {
                    return;
                }
                dao.incTaskValue(memberId, groupId, id, 1);
            }
        }
    }
}
