/*
 * Builds one NeoTaskMainInfo holding the beginner-task configuration from five template tables
 * loaded from classpath:/tpl/, and passes it to NeoTaskService through setInfo. init drives the
 * build, and getReward turns each "kind, id, amount" reference into a RewardVo by looking it up in
 * one of TemplateService's archive maps. Only the first row of the main task table is used, and
 * the other four tables fill maps inside the info object, keyed by row id. main repeats the same
 * loading outside Spring, with empty RewardVo placeholders in place of resolved rewards, and
 * prints the result.
 */
package com.mimetia.h5g.beginnerTasks.service;

import com.mimetia.h5g.beginnerTasks.info.NeoTaskInfo;
import com.mimetia.h5g.beginnerTasks.info.NeoTaskMainInfo;
import com.mimetia.h5g.beginnerTasks.info.OnlineInfo;
import com.mimetia.h5g.beginnerTasks.info.SignInfo;
import com.mimetia.h5g.beginnerTasks.temp.NewbieTaskProcessTemp;
import com.mimetia.h5g.beginnerTasks.temp.NewbieTaskSignTemp;
import com.mimetia.h5g.beginnerTasks.temp.NewbieTaskTemp;
import com.mimetia.h5g.beginnerTasks.temp.OnlineInfoTemp;
import com.mimetia.h5g.beginnerTasks.temp.TaskShowsTemp;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Service
public class NeoTaskTempService {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * FastDateFormat is thread-safe, so one static instance can be shared. getInstance with only a
     * pattern uses the JVM's default time zone, so a start day parses to midnight in that zone.
     */
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    @Autowired
    private NeoTaskService neoTaskService;

    @Autowired
    private TemplateService templateService;

    /**
     * Each call builds a fresh info object. Any exception along the way aborts the whole build and
     * setInfo is not called, so NeoTaskService never receives a half-filled object. Such
     * exceptions include a bad date, a reward string with too few parts, or a non-numeric field.
     */
    public void init(){
        try {
            NeoTaskMainInfo info = new NeoTaskMainInfo();
            // The total of 28 days is fixed here rather than read from a template.
            info.setSumDays(28);
            StructWorker<NewbieTaskTemp> worker1 = WorkerUtil.newWorker("classpath:/tpl/",NewbieTaskTemp.class);
            ArrayList<NewbieTaskTemp> newbieTaskTemps = worker1.load(ArrayList::new);
            StructWorker<NewbieTaskSignTemp> worker2 = WorkerUtil.newWorker("classpath:/tpl/",NewbieTaskSignTemp.class);
            ArrayList<NewbieTaskSignTemp> signTemps = worker2.load(ArrayList::new);
            StructWorker<NewbieTaskProcessTemp> worker3 = WorkerUtil.newWorker("classpath:/tpl/",NewbieTaskProcessTemp.class);
            ArrayList<NewbieTaskProcessTemp> processTemps = worker3.load(ArrayList::new);
            StructWorker<OnlineInfoTemp> worker4 = WorkerUtil.newWorker("classpath:/tpl/",OnlineInfoTemp.class);
            ArrayList<OnlineInfoTemp> onlineInfoTemps = worker4.load(ArrayList::new);
            StructWorker<TaskShowsTemp> worker5 = WorkerUtil.newWorker("classpath:/tpl/",TaskShowsTemp.class);
            ArrayList<TaskShowsTemp> taskShowsTemps = worker5.load(ArrayList::new);

            // This is checked only after all five tables are loaded. A null list from any other
            // table throws in its loop below, and the catch block handles it.
            if (newbieTaskTemps == null || newbieTaskTemps.isEmpty()) {
                return;
            }
            // Any rows after the first in the main table are ignored.
            NewbieTaskTemp newbieTaskTemp = newbieTaskTemps.get(0);
            info.setStartTime(DAY_FORMAT.parse(newbieTaskTemp.getStartTime()).getTime());
            info.setTaskId(newbieTaskTemp.getTaskId());
            info.setSeasonGift(newbieTaskTemp.getSeasonGift());
            // The season gift id is always resolved as kind 4 (pack) with amount 1.
            info.setSeasonItem(getReward(4, newbieTaskTemp.getSeasonGift(), 1));
            info.setBookItemGift(newbieTaskTemp.getBookItemGift());
            info.setBookItemDailyGift(newbieTaskTemp.getBookItemDailyGift());

            // reward strings are "kind|id|number"
            final String[] bookItem = newbieTaskTemp.getBookItem().split("\\|");
            // Pipe-splitting needs the escaped regex "\\|". For example, "3|1001|5" becomes
            // getReward(3, 1001, 5), which is prop 1001 times 5. A string with fewer than three
            // parts throws ArrayIndexOutOfBoundsException at index access.
            final String[] bookItemDaily = newbieTaskTemp.getBookItemDaily().split("\\|");

            info.setBookItem(this.getReward(Integer.parseInt(bookItem[0]),Integer.parseInt(bookItem[1]),Integer.parseInt(bookItem[2])));
            info.setBookItemDaily(this.getReward(Integer.parseInt(bookItemDaily[0]),Integer.parseInt(bookItemDaily[1]),Integer.parseInt(bookItemDaily[2])));

            // Each SignInfo keeps the resolved reward together with the raw template row. Task
            // progress entries below follow the same pattern.
            for (NewbieTaskSignTemp signTemp : signTemps) {
                info.getSignInfos().put(signTemp.getId(),new SignInfo(getReward(signTemp.getType(),signTemp.getTid(),signTemp.getAmount()),signTemp));
            }
            for (NewbieTaskProcessTemp processTemp : processTemps) {
                info.getTaskInfoMap().put(processTemp.getId(),new NeoTaskInfo(getReward(processTemp.getType(), processTemp.getTid(), processTemp.getAmount()),processTemp));
            }
            for (OnlineInfoTemp temp : onlineInfoTemps) {
                // types, tids and amounts are parallel pipe-separated lists indexed together. For
                // example, "1|3", "10|20" and "1|5" give weapon 10 times 1 and prop 20 times 5.
                final String[] types = temp.getTypes().split("\\|");
                final String[] tids = temp.getTids().split("\\|");
                final String[] amounts = temp.getAmounts().split("\\|");
                List<RewardVo> items = new ArrayList<>();
                // The loop bound comes from types alone. If tids or amounts are shorter, the code
                // throws; extra trailing entries are skipped. A null from getReward is added to
                // the list as is.
                for (int i = 0; i < types.length; i++) {
                    items.add(getReward(Integer.parseInt(types[i]), Integer.parseInt(tids[i]), Integer.parseInt(amounts[i])));
                }
                info.getOnlines().put(temp.getId(),new OnlineInfo(temp,items));
            }
            // This parses the same way as the online rows. The reward list and the tips text are
            // stored in two separate maps under the same row id.
            for (TaskShowsTemp taskShowsTemp : taskShowsTemps) {
                final String[] types = taskShowsTemp.getTypes().split("\\|");
                final String[] tids = taskShowsTemp.getTids().split("\\|");
                final String[] amounts = taskShowsTemp.getAmounts().split("\\|");
                List<RewardVo> items = new ArrayList<>();
                for (int i = 0; i < types.length; i++) {
                    items.add(getReward(Integer.parseInt(types[i]), Integer.parseInt(tids[i]), Integer.parseInt(amounts[i])));
                }
                info.getTaskshowItems().put(taskShowsTemp.getId(),items);
                info.getTaskshowTips().put(taskShowsTemp.getId(),taskShowsTemp.getTips());
            }
            // The info object is published only after every table has parsed without an exception.
            neoTaskService.setInfo(info);
        } catch (Exception e) {
            // The exception is logged and swallowed, so the caller of init gets no failure signal.
            logger.error("NeoTaskTempService error",e);
        }

    }

    /**
     * The kind number selects the archive map, and id is the key looked up in it. For example,
     * kind 3, id 1001 and number 5 call RewardVo.ofProp with prop archive entry 1001 and amount 5.
     * An unknown kind logs a warning and returns null, and any exception is logged and also
     * returns null, so callers may store null rewards.
     */
    private RewardVo getReward(int kind,int id,int number){
        RewardVo reward = null;
        try {
            if (kind == 1) reward = RewardVo.ofWeapon(this.templateService.getWeaponArchiveBeanMap().get(id),number);
            else if(kind == 2) reward =  RewardVo.ofCharacter(this.templateService.getCharacterArchiveBeanMap().get(id),number);
            else if(kind == 3) reward =  RewardVo.ofProp(this.templateService.getPropArchiveBeanMap().get(id),number);
            else if(kind == 4) reward =  RewardVo.ofGift(this.templateService.getPackArchiveBeanMap().get(id),number);
            else if(kind == 5) reward =  RewardVo.ofRandomGift(this.templateService.getRandomPackArchiveBeanMap().get(id),number);
            else if(kind == 6) reward =  RewardVo.ofWeaponSkin(this.templateService.getWeaponSkinArchiveBeanMap().get(id),number,null);
            else if(kind == 7) reward =  RewardVo.ofWeaponChip(this.templateService.getWeaponChipArchiveBeanMap().get(id),number);
            else if(kind == 8) reward =  RewardVo.ofWing(this.templateService.getWingArchiveBeanMap().get(id),number);
            else logger.warn("kind:{} id:{} number:{} reward type failure",kind,id,number);
        }
        catch (Exception e){
            // Three placeholders use the first three arguments, so SLF4J treats the trailing
            // exception as the throwable and logs its stack trace.
            logger.error("find kind:{} id:{} number:{} error",kind,id,number,e);
        }
        return reward;
    }

    /**
     * This runs the same table loading without Spring, so there is no TemplateService to resolve
     * rewards. A bad start date's ParseException propagates out of main instead of being caught.
     * The season item and task-show tips are not set here.
     */
    public static void main(String[] args) throws ParseException {
        NeoTaskMainInfo info = new NeoTaskMainInfo();
        info.setSumDays(28);
        StructWorker<NewbieTaskTemp> worker1 = WorkerUtil.newWorker("classpath:/tpl/",NewbieTaskTemp.class);
        ArrayList<NewbieTaskTemp> newbieTaskTemps = worker1.load(ArrayList::new);

        StructWorker<NewbieTaskSignTemp> worker2 = WorkerUtil.newWorker("classpath:/tpl/",NewbieTaskSignTemp.class);
        ArrayList<NewbieTaskSignTemp> signTemps = worker2.load(ArrayList::new);

        StructWorker<NewbieTaskProcessTemp> worker3 = WorkerUtil.newWorker("classpath:/tpl/",NewbieTaskProcessTemp.class);
        ArrayList<NewbieTaskProcessTemp> processTemps = worker3.load(ArrayList::new);

        StructWorker<OnlineInfoTemp> worker4 = WorkerUtil.newWorker("classpath:/tpl/",OnlineInfoTemp.class);
        ArrayList<OnlineInfoTemp> onlineInfoTemps = worker4.load(ArrayList::new);

        StructWorker<TaskShowsTemp> worker5 = WorkerUtil.newWorker("classpath:/tpl/",TaskShowsTemp.class);
        ArrayList<TaskShowsTemp> taskShowsTemps = worker5.load(ArrayList::new);

        if (newbieTaskTemps == null || newbieTaskTemps.isEmpty()) {
            return;
        }
        NewbieTaskTemp newbieTaskTemp = newbieTaskTemps.get(0);
        info.setStartTime(DAY_FORMAT.parse(newbieTaskTemp.getStartTime()).getTime());
        info.setTaskId(newbieTaskTemp.getTaskId());
        info.setSeasonGift(newbieTaskTemp.getSeasonGift());
        info.setBookItemGift(newbieTaskTemp.getBookItemGift());
        info.setBookItemDailyGift(newbieTaskTemp.getBookItemDailyGift());

        final String[] bookItem = newbieTaskTemp.getBookItem().split("\\|");
        final String[] bookItemDaily = newbieTaskTemp.getBookItemDaily().split("\\|");

        // Empty RewardVo objects stand where init would put resolved rewards.
        info.setBookItem(new RewardVo());
        info.setBookItemDaily(new RewardVo());

        for (NewbieTaskSignTemp signTemp : signTemps) {
            info.getSignInfos().put(signTemp.getId(),new SignInfo(new RewardVo(),signTemp));
        }
        for (NewbieTaskProcessTemp processTemp : processTemps) {
            info.getTaskInfoMap().put(processTemp.getId(),new NeoTaskInfo(new RewardVo(),processTemp));
        }
        for (OnlineInfoTemp temp : onlineInfoTemps) {
            final String[] types = temp.getTypes().split("\\|");
            final String[] tids = temp.getTids().split("\\|");
            final String[] amounts = temp.getAmounts().split("\\|");
            List<RewardVo> items = new ArrayList<>();
            for (int i = 0; i < types.length; i++) {
                // One placeholder is added for each entry in types, which keeps the list length
                // equal to what init would produce.
                items.add(new RewardVo());
            }
            info.getOnlines().put(temp.getId(),new OnlineInfo(temp,items));
        }
        for (TaskShowsTemp taskShowsTemp : taskShowsTemps) {
            final String[] types = taskShowsTemp.getTypes().split("\\|");
            final String[] tids = taskShowsTemp.getTids().split("\\|");
            final String[] amounts = taskShowsTemp.getAmounts().split("\\|");
            List<RewardVo> items = new ArrayList<>();
            for (int i = 0; i < types.length; i++) {
                items.add(new RewardVo());
            }
            info.getTaskshowItems().put(taskShowsTemp.getId(),items);
        }
        // The output relies on NeoTaskMainInfo's toString.
        System.out.println(info);
    }

}
