/*
 * Turns task template rows into task templates held by TaskService, and soldier task rows into
 * soldier task templates held by SoldierTaskService. At startup init registers two readers with
 * this class's own TemplateMonitorService, and each reader's callback receives the parsed rows.
 * For a task row, a dispatcher picks a builder by the row's numeric type. The builder splits any
 * pipe-separated params into filter values, builds the matching generator and calls
 * taskService.createTaskTemplate. Daily tasks, and chained tasks that have a predecessor, also get
 * a TaskAwareUserActionType. After all task rows are handled, the group's grow template id bounds
 * go to TaskService, while each soldier row is copied into the tasks-side template type and pushed
 * to SoldierTaskService.
 */
package com.mimetia.h5g.tasks.service;

import com.mimetia.h5g.tasks.aggr.DailyLoginTaskGenerator;
import com.mimetia.h5g.tasks.aggr.DailyOnlineTimesTaskGenerator;
import com.mimetia.h5g.tasks.aggr.DailyPVPBattleKillTaskGenerator;
import com.mimetia.h5g.tasks.aggr.DailyPVPBattleTaskGenerator;
import com.mimetia.h5g.tasks.aggr.DailySharingTaskGenerator;
import com.mimetia.h5g.tasks.aggr.DailyWeaponComposeTaskGenerator;
import com.mimetia.h5g.tasks.aggr.MilitaryRankAchievedTaskGenerator;
import com.mimetia.h5g.tasks.aggr.PVPBattleKillTaskGenerator;
import com.mimetia.h5g.tasks.aggr.PVPBattleTaskGenerator;
import com.mimetia.h5g.tasks.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.tasks.aggr.WorkshopUpgradeTaskGenerator;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;
import com.mimetia.h5g.template.aggr.reader.tasks.SoldierTaskReader;
import com.mimetia.h5g.template.aggr.reader.tasks.SoldierTaskTemplate;
import com.mimetia.h5g.template.aggr.reader.tasks.TaskReader;
import com.mimetia.h5g.template.aggr.reader.tasks.TaskTemplate;

import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaskTemplateService {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * This service's own monitor; rows reach this class only through the callbacks registered on
     * it.
     */
    private final TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);

    @Autowired
    private TaskService taskService;

    @Autowired
    private SoldierTaskService soldierTaskService;

    /**
     * The daily login, sharing and weapon compose builders differ only in their generator. All
     * three pass exp and medal to the generator and register under firstLoginToday.
     */
    private void createDailyLoginTaskTemplate(int id, String name, int mode, String description, String icon, int order, int exp, int medal, String channel, String jumpParams) {
        taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new DailyLoginTaskGenerator(exp, medal), TaskAwareUserActionType.firstLoginToday);
    }

    private void createDailySharingTaskTemplate(int id, String name, int mode, String description, String icon, int order, int exp, int medal, String channel, String jumpParams) {
        taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new DailySharingTaskGenerator(exp, medal), TaskAwareUserActionType.firstLoginToday);
    }

    private void createDailyWeaponComposeTaskTemplate(int id, String name, int mode, String description, String icon, int order, int exp, int medal, String channel, String jumpParams) {
        taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new DailyWeaponComposeTaskGenerator(exp, medal), TaskAwareUserActionType.firstLoginToday);
    }

    /**
     * Like the other daily builders, but targetValue also goes into the generator ahead of exp and
     * medal.
     */
    private void createDailyOnlineTimesTaskTemplate(int id, String name, int mode, String description, String icon, int order, int targetValue, int exp, int medal, String channel, String jumpParams) {
        taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new DailyOnlineTimesTaskGenerator(targetValue, exp, medal), TaskAwareUserActionType.firstLoginToday);
    }

    /**
     * When preTaskId is 0 the template is created with no action type. Otherwise it is created
     * under militaryRankAchievedTaskCompleted. The generator receives preTaskId in both cases.
     */
    private void createMilitaryRankAchievedTaskTemplate(int id, String name, int mode, String description, String icon, int order, int targetValue, int packId, int preTaskId, String channel, String jumpParams) {
        if (preTaskId == 0) {
            taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new MilitaryRankAchievedTaskGenerator(preTaskId, targetValue, packId));
        } else {
            taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new MilitaryRankAchievedTaskGenerator(preTaskId, targetValue, packId), TaskAwareUserActionType.militaryRankAchievedTaskCompleted);
        }
    }

    /**
     * Same preTaskId split as the military rank builder, using workshopUpgradeTaskCompleted when
     * there is a predecessor.
     */
    private void createWorkshopUpgradeTaskTemplate(int id, String name, int mode, String description, String icon, int order, int targetValue, int packId, int preTaskId, String channel, String jumpParams) {
        if (preTaskId == 0) {
            taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new WorkshopUpgradeTaskGenerator(preTaskId, targetValue, packId));
        } else {
            taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new WorkshopUpgradeTaskGenerator(preTaskId, targetValue, packId), TaskAwareUserActionType.workshopUpgradeTaskCompleted);
        }
    }

    private void createDailyPVPBattleTaskTemplate(int id, String name, int mode, String description, String icon, int order, int targetValue, String params, int exp, int medal, String channel, String jumpParams) {
        // The pipe is escaped because split takes a regex. At least two fields are required or
        // indexing throws ArrayIndexOutOfBoundsException. Split drops trailing empty fields, so
        // "3|" yields only one field. A null params throws NullPointerException.
        String[] paramFields = params.split("\\|");
        Integer imode;
        // "-1" maps to null. Any other text must parse as an int, or Integer.valueOf throws
        // NumberFormatException and the template is not created.
        if (paramFields[0].equals("-1")) {
            imode = null;
        } else {
            imode = Integer.valueOf(paramFields[0]);
        }
        Boolean bwin;
        // Three-way flag: "-1" gives null, "1" gives true, and any other text, such as "0" or "2",
        // gives false. Example: params "2|0" gives imode 2 and bwin false.
        if (paramFields[1].equals("-1")) {
            bwin = null;
        } else if (paramFields[1].equals("1")) {
            bwin = true;
        } else {
            bwin = false;
        }
        taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new DailyPVPBattleTaskGenerator(imode, bwin, targetValue, exp, medal), TaskAwareUserActionType.firstLoginToday);
    }

    private void createDailyPVPBattleKillTaskTemplate(int id, String name, int mode, String description, String icon, int order, int targetValue, String params, int exp, int medal, String channel, String jumpParams) {
        // Uses the same two-field format as the daily battle task, with field 1 read as bheadshot.
        // Example: "-1|1" gives imode null and bheadshot true.
        String[] paramFields = params.split("\\|");
        Integer imode;
        if (paramFields[0].equals("-1")) {
            imode = null;
        } else {
            imode = Integer.valueOf(paramFields[0]);
        }
        Boolean bheadshot;
        if (paramFields[1].equals("-1")) {
            bheadshot = null;
        } else if (paramFields[1].equals("1")) {
            bheadshot = true;
        } else {
            bheadshot = false;
        }
        taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new DailyPVPBattleKillTaskGenerator(imode, bheadshot, targetValue, exp, medal), TaskAwareUserActionType.firstLoginToday);
    }

    private void createPVPBattleTaskTemplate(int id, String name, int mode, String description, String icon, int order, int targetValue, int packId, int preTaskId, String params, String channel, String jumpParams) {
        // Needs at least three fields: imode, bwin and weaponCode, each with "-1" meaning null.
        // Example: "1|-1|W1" gives imode 1, bwin null and weaponCode "W1".
        String[] paramFields = params.split("\\|");
        Integer imode;
        if (paramFields[0].equals("-1")) {
            imode = null;
        } else {
            imode = Integer.valueOf(paramFields[0]);
        }
        Boolean bwin;
        if (paramFields[1].equals("-1")) {
            bwin = null;
        } else if (paramFields[1].equals("1")) {
            bwin = true;
        } else {
            bwin = false;
        }
        String weaponCode;
        if (paramFields[2].equals("-1")) {
            weaponCode = null;
        } else {
            weaponCode = paramFields[2];
        }
        // A row with no predecessor gets no action type. A chained row is created under
        // veteranTaskCompleted.
        if (preTaskId == 0) {
            taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new PVPBattleTaskGenerator(imode, bwin, weaponCode, targetValue, packId, preTaskId));
        } else {
            taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new PVPBattleTaskGenerator(imode, bwin, weaponCode, targetValue, packId, preTaskId), TaskAwareUserActionType.veteranTaskCompleted);
        }
    }

    private void createPVPBattleKillTaskTemplate(int id, String name, int mode, String description, String icon, int order, int targetValue, String params, int packId, int preTaskId, String channel, String jumpParams) {
        // Reads fields 0, 1 and 3, so params must have at least four fields or indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] paramFields = params.split("\\|");
        Integer imode;
        if (paramFields[0].equals("-1")) {
            imode = null;
        } else {
            imode = Integer.valueOf(paramFields[0]);
        }
        Boolean bheadshot;
        if (paramFields[1].equals("-1")) {
            bheadshot = null;
        } else if (paramFields[1].equals("1")) {
            bheadshot = true;
        } else {
            bheadshot = false;
        }
        String weaponCode;
        if (paramFields[3].equals("-1")) {
            weaponCode = null;
        } else {
            weaponCode = paramFields[3];
        }
        // A row with no predecessor gets no action type. A chained row is created under
        // peakTaskCompleted.
        if (preTaskId == 0) {
            taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new PVPBattleKillTaskGenerator(imode, bheadshot, weaponCode, targetValue, packId, preTaskId));
        } else {
            taskService.createTaskTemplate(id, mode, name, description, icon, order, channel, jumpParams, new PVPBattleKillTaskGenerator(imode, bheadshot, weaponCode, targetValue, packId, preTaskId), TaskAwareUserActionType.peakTaskCompleted);
        }
    }

    /**
     * A type that matches none of the branches creates nothing and logs nothing. Each builder
     * takes a different subset of the row: daily ones use exp and medal, chained ones use packId
     * and preTaskId, and only the battle builders use params.
     */
    private void createTaskTemplate(int id, String name, int mode, String description, String icon, int type, int order, String params, int preTaskId, int targetValue, int exp, int medal, int packId, String channel, String jumpParams) {
        if (type == 3001) {
            createDailyLoginTaskTemplate(id, name, mode, description, icon, order, exp, medal, channel, jumpParams);
        } else if (type == 3002) {
            createDailySharingTaskTemplate(id, name, mode, description, icon, order, exp, medal, channel, jumpParams);
        } else if (type == 3003) {
            createDailyWeaponComposeTaskTemplate(id, name, mode, description, icon, order, exp, medal, channel, jumpParams);
        } else if (type == 3004) {
            createDailyOnlineTimesTaskTemplate(id, name, mode, description, icon, order, targetValue, exp, medal, channel, jumpParams);
        } else if (type == 2001) {
            createMilitaryRankAchievedTaskTemplate(id, name, mode, description, icon, order, targetValue, packId, preTaskId, channel, jumpParams);
        } else if (type == 2002) {
            createWorkshopUpgradeTaskTemplate(id, name, mode, description, icon, order, targetValue, packId, preTaskId, channel, jumpParams);
        } else if (type == 1000) {
            createDailyPVPBattleTaskTemplate(id, name, mode, description, icon, order, targetValue, params, exp, medal, channel, jumpParams);
        } else if (type == 1001) {
            createDailyPVPBattleKillTaskTemplate(id, name, mode, description, icon, order, targetValue, params, exp, medal, channel, jumpParams);
        } else if (type == 2003) {
            createPVPBattleTaskTemplate(id, name, mode, description, icon, order, targetValue, packId, preTaskId, params, channel, jumpParams);
        } else if (type == 2004) {
            createPVPBattleKillTaskTemplate(id, name, mode, description, icon, order, targetValue, params, packId, preTaskId, channel, jumpParams);
        }
    }

    /**
     * Each time the callback runs, rows are built in list order. If a row's params throws, the
     * rows after it and the group update below are skipped for that run.
     */
    public void updateTask() {
        templateMonitorService.register(new TaskReader(t -> {
            int minGrowTplId = t.getMinGrowTplId();
            int maxGrowTplId = t.getMaxGrowTplId();
            List<TaskTemplate> taskTemplates = t.getTaskTemplates();
            for (TaskTemplate taskTemplate : taskTemplates) {
                int id = taskTemplate.getId();
                String name = taskTemplate.getName();
                int mode = taskTemplate.getMode();
                String description = taskTemplate.getDescription();
                String icon = taskTemplate.getIcon();
                int type = taskTemplate.getType();
                int order = taskTemplate.getOrder();
                String params = taskTemplate.getParams();
                int preTaskId = taskTemplate.getPreTaskId();
                int targetValue = taskTemplate.getTargetValue();
                int exp = taskTemplate.getExp();
                int medal = taskTemplate.getMedal();
                int packId = taskTemplate.getPackId();
                String channel = taskTemplate.getChannel();
                String jumpParams = taskTemplate.getJumpParams();
                createTaskTemplate(id, name, mode, description, icon, type, order, params, preTaskId, targetValue, exp, medal, packId, channel, jumpParams);
            }
            // Runs only after every row has been created, passing the bounds read in the same
            // callback under group "2". The log line reports that group as an int.
            taskService.updateTaskTemplateSequenceNumberGroup("2", minGrowTplId, maxGrowTplId);
            logger.info("task group:{} minGrowTplId:{},maxGrowTplId:{}", 2, minGrowTplId, maxGrowTplId);
        }));
    }

    public void updateSoldierTask() {
        // Each soldier row is converted into the tasks-side SoldierTaskTemplate. That is a
        // different class with the same simple name, which is why it is fully qualified.
        templateMonitorService.register(new SoldierTaskReader(t -> {
            int taskId;
            String name;
            String description;
            int taskRes;
            int order;
            int type;
            int unlockLv;
            int timeCondition;
            String params;
            int timesLimit;
            int timeCd;
            int crystal;
            int diamond;
            int count;
            for (SoldierTaskTemplate soldierTaskTemplate : t) {
                taskId = soldierTaskTemplate.getTaskId();
                name = soldierTaskTemplate.getName();
                description = soldierTaskTemplate.getDescription();
                taskRes = soldierTaskTemplate.getTaskRes();
                order = soldierTaskTemplate.getOrder();
                type = soldierTaskTemplate.getType();
                unlockLv = soldierTaskTemplate.getUnlockLv();
                timeCondition = soldierTaskTemplate.getTimeCondition();
                params = soldierTaskTemplate.getParams();
                timesLimit = soldierTaskTemplate.getTimesLimit();
                timeCd = soldierTaskTemplate.getTimeCd();
                crystal = soldierTaskTemplate.getCrystal();
                diamond = soldierTaskTemplate.getDiamond();
                count = soldierTaskTemplate.getCount();
                com.mimetia.h5g.tasks.aggr.SoldierTaskTemplate template = new com.mimetia.h5g.tasks.aggr.SoldierTaskTemplate(taskId, name, description, taskRes, order,
                        type, unlockLv, timeCondition, params, timesLimit, timeCd, crystal, diamond, count);
                // For each taskId, init is called only after that task's template has been passed
                // to updateSoldierTaskTemplate.
                soldierTaskService.updateSoldierTaskTemplate(template);
                soldierTaskService.init(taskId, count);
            }
        }));
    }

    /**
     * Runs after Spring has injected taskService and soldierTaskService, which both reader
     * callbacks use. The task reader is registered before the soldier task reader.
     */
    @PostConstruct
    public void init() {
        updateTask();
        updateSoldierTask();
    }
}
