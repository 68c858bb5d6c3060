/*
 * Persists a TaskUpdater as one flat MemberTaskUpdater row and rebuilds it later. The constructor
 * records the task id, the strategy's class name and, depending on its concrete type, the
 * DayCounter start time and count plus a comma-joined params string. toEntity reverses this: it
 * instantiates the class by name through reflection and parses those columns back into setters.
 * The type chains in updateByTaskUpdateStrategy and toTaskUpdateStrategy must stay in step,
 * because the fields and params positions each type saves are exactly what its restore branch
 * reads. A row that cannot be rebuilt yields a TaskUpdater with a null strategy.
 */
package com.mimetia.h5g.tasks.dto;

import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;
import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.time.DayCounter;
import com.mimetia.h5g.tasks.aggr.DailyLoginTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.DailyOnlineTimesTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.DailyPVPBattleKillTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.DailyPVPBattleTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.DailySharingTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.DailyWeaponComposeTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.MilitaryRankAchievedTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.PVPBattleKillTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.PVPBattleTaskUpdateStrategy;
import com.mimetia.h5g.tasks.aggr.WorkshopUpgradeTaskUpdateStrategy;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * Mapped to table MemberTaskUpdater, with a non-unique index on startDayCountTime, since many rows
 * may share the same start time.
 */
@Entity
@Table(name = "MemberTaskUpdater", indexes = {
        @Index(name = "start_day", columnList = "startDayCountTime", unique = false) })
public class MemberTaskUpdaterDTO {
    // The task id is the primary key, so there is one row per task.
    @Id
    private String taskId;
    // Fully qualified name from getClass().getName(), which restore passes to Class.forName;
    // renaming or moving a strategy class makes older rows fail to load, and toTaskUpdateStrategy
    // then returns null for them.
    @Column
    private String strategyType;
    // Copied from DayCounter.getStartCountTime only for the daily types; every other type leaves
    // it at 0, as with dayCount.
    @Column
    private long startDayCountTime;
    @Column
    private long dayCount;
    // Positional values joined by commas: mode,win for daily PVP battle; mode,headshot for daily
    // PVP kill; mode,headshot,weaponCode for PVP kill; mode,win,weaponCode for PVP battle. Stays
    // null for the types that set no params, and relies on no value containing a comma.
    @Column
    private String params;

    // JPA needs this no-arg constructor to materialise loaded rows.
    public MemberTaskUpdaterDTO() {

    }

    // Both entity and its strategy are dereferenced here, so neither may be null.
    public MemberTaskUpdaterDTO(TaskUpdater entity) {
        this.taskId = entity.getTaskId();
        this.updateByTaskUpdateStrategy(entity.getStrategy());
    }

    // The class name is recorded before any branch, so every type can be re-instantiated later.
    // The first matching instanceof branch decides which other columns are filled.
    private void updateByTaskUpdateStrategy(TaskUpdateStrategy strategy) {
        this.strategyType = strategy.getClass().getName();
        if (strategy instanceof DailyLoginTaskUpdateStrategy) {
            DailyLoginTaskUpdateStrategy dailyLoginTaskUpdateStrategy = (DailyLoginTaskUpdateStrategy) strategy;
            DayCounter dayCounter = dailyLoginTaskUpdateStrategy.getDayCounter();
            this.startDayCountTime = dayCounter.getStartCountTime();
            this.dayCount = dayCounter.getCount();
        }
        else if (strategy instanceof DailySharingTaskUpdateStrategy) {
            DailySharingTaskUpdateStrategy dailySharingTaskUpdateStrategy = (DailySharingTaskUpdateStrategy) strategy;
            DayCounter dayCounter = dailySharingTaskUpdateStrategy.getDayCounter();
            this.startDayCountTime = dayCounter.getStartCountTime();
            this.dayCount = dayCounter.getCount();
        }
        else if (strategy instanceof DailyPVPBattleTaskUpdateStrategy) {
            DailyPVPBattleTaskUpdateStrategy dailyPVPBattleTaskUpdateStrategy = (DailyPVPBattleTaskUpdateStrategy) strategy;
            DayCounter dayCounter = dailyPVPBattleTaskUpdateStrategy.getDayCounter();
            this.startDayCountTime = dayCounter.getStartCountTime();
            this.dayCount = dayCounter.getCount();
            // Example: mode 3 and win true give "3,true". If either getter returns null, it is
            // concatenated as the text null, which restore recognises and skips.
            this.params = dailyPVPBattleTaskUpdateStrategy.getMode() + "," + dailyPVPBattleTaskUpdateStrategy.getWin();
        }
        else if (strategy instanceof DailyPVPBattleKillTaskUpdateStrategy) {
            DailyPVPBattleKillTaskUpdateStrategy dailyPVPBattleKillTaskUpdateStrategy = (DailyPVPBattleKillTaskUpdateStrategy) strategy;
            DayCounter dayCounter = dailyPVPBattleKillTaskUpdateStrategy.getDayCounter();
            this.startDayCountTime = dayCounter.getStartCountTime();
            this.dayCount = dayCounter.getCount();
            this.params = dailyPVPBattleKillTaskUpdateStrategy.getMode() + "," + dailyPVPBattleKillTaskUpdateStrategy.getHeadshot();
        }
        else if (strategy instanceof DailyWeaponComposeTaskUpdateStrategy) {
            DailyWeaponComposeTaskUpdateStrategy dailyWeaponComposeTaskUpdateStrategy = (DailyWeaponComposeTaskUpdateStrategy) strategy;
            DayCounter dayCounter = dailyWeaponComposeTaskUpdateStrategy.getDayCounter();
            this.startDayCountTime = dayCounter.getStartCountTime();
            this.dayCount = dayCounter.getCount();
        }
        else if (strategy instanceof DailyOnlineTimesTaskUpdateStrategy) {
            DailyOnlineTimesTaskUpdateStrategy dailyOnlineTimesTaskUpdateStrategy = (DailyOnlineTimesTaskUpdateStrategy) strategy;
            DayCounter dayCounter = dailyOnlineTimesTaskUpdateStrategy.getDayCounter();
            this.startDayCountTime = dayCounter.getStartCountTime();
            this.dayCount = dayCounter.getCount();
        }
        else if (strategy instanceof MilitaryRankAchievedTaskUpdateStrategy) {
            // no extra state to store
        }
        else if (strategy instanceof WorkshopUpgradeTaskUpdateStrategy) {
            // no extra state to store
        }
        else if (strategy instanceof PVPBattleKillTaskUpdateStrategy) {
            PVPBattleKillTaskUpdateStrategy pvpBattleKillTaskUpdateStrategy = (PVPBattleKillTaskUpdateStrategy) strategy;
            // Example: mode 2, headshot false and an empty weapon code give "2,false,". Restore
            // keeps that trailing empty field by splitting with limit -1.
            this.params = pvpBattleKillTaskUpdateStrategy.getMode() + "," + 
                    pvpBattleKillTaskUpdateStrategy.getHeadshot() + "," + 
                    pvpBattleKillTaskUpdateStrategy.getWeaponCode();
        }
        else if (strategy instanceof PVPBattleTaskUpdateStrategy) {
            PVPBattleTaskUpdateStrategy pvpBattleTaskUpdateStrategy = (PVPBattleTaskUpdateStrategy) strategy;
            // Same three positions as the kill branch, with win in the second.
            this.params = pvpBattleTaskUpdateStrategy.getMode() + "," +
                    pvpBattleTaskUpdateStrategy.getWin() + "," +
                    pvpBattleTaskUpdateStrategy.getWeaponCode();
        }
    }

    // Builds a fresh TaskUpdater. If reconstruction failed, its strategy is null and no exception
    // reaches the caller.
    public TaskUpdater toEntity() {
        TaskUpdater entity = new TaskUpdater();
        entity.setTaskId(this.taskId);
        entity.setStrategy(this.toTaskUpdateStrategy());
        return entity;
    }

    // Class.forName loads the stored name, and newInstance needs an accessible no-arg constructor.
    // Any exception along the way, from a missing class to an unparsable params entry, is caught
    // and turns into a null return.
    private TaskUpdateStrategy toTaskUpdateStrategy() {
        try {
            TaskUpdateStrategy strategy = (TaskUpdateStrategy) Class.forName(this.strategyType).newInstance();
            if (strategy instanceof DailyLoginTaskUpdateStrategy) {
                DailyLoginTaskUpdateStrategy dailyLoginTaskUpdateStrategy = (DailyLoginTaskUpdateStrategy) strategy;
                // A new DayCounter is built from the two stored columns; every daily branch below
                // repeats this step.
                dailyLoginTaskUpdateStrategy.setDayCounter(new DayCounter(this.startDayCountTime, this.dayCount));
            }
            else if (strategy instanceof DailySharingTaskUpdateStrategy) {
                DailySharingTaskUpdateStrategy dailySharingTaskUpdateStrategy = (DailySharingTaskUpdateStrategy) strategy;
                dailySharingTaskUpdateStrategy.setDayCounter(new DayCounter(this.startDayCountTime, this.dayCount));
            }
            else if (strategy instanceof DailyPVPBattleTaskUpdateStrategy) {
                DailyPVPBattleTaskUpdateStrategy dailyPVPBattleTaskUpdateStrategy = (DailyPVPBattleTaskUpdateStrategy) strategy;
                dailyPVPBattleTaskUpdateStrategy.setDayCounter(new DayCounter(this.startDayCountTime, this.dayCount));
                // A plain split drops trailing empty strings, so both positions must hold text:
                // "3,true" gives ["3","true"]. A null params value throws here, and the whole
                // restore returns null.
                String[] paramsArray = this.params.split(",");
                String sMode = paramsArray[0];
                String sWin = paramsArray[1];
                // The text null marks a value that was null when saved. The setter is skipped, and
                // the new instance keeps its own default.
                if (!"null".equals(sMode)) {
                    // Non-numeric text makes Integer.valueOf throw NumberFormatException, which
                    // the catch turns into a null strategy.
                    dailyPVPBattleTaskUpdateStrategy.setMode(Integer.valueOf(sMode));
                }
                if (!"null".equals(sWin)) {
                    // Boolean.valueOf gives true only for "true", ignoring case; any other text
                    // gives false.
                    dailyPVPBattleTaskUpdateStrategy.setWin(Boolean.valueOf(sWin));
                }
            }
            else if (strategy instanceof DailyPVPBattleKillTaskUpdateStrategy) {
                DailyPVPBattleKillTaskUpdateStrategy dailyPVPBattleKillTaskUpdateStrategy = (DailyPVPBattleKillTaskUpdateStrategy) strategy;
                dailyPVPBattleKillTaskUpdateStrategy.setDayCounter(new DayCounter(this.startDayCountTime, this.dayCount));
                String[] paramsArray = this.params.split(",");
                String sMode = paramsArray[0];
                String sHeadshot = paramsArray[1];
                if (!"null".equals(sMode)) {
                    dailyPVPBattleKillTaskUpdateStrategy.setMode(Integer.valueOf(sMode));
                }
                if (!"null".equals(sHeadshot)) {
                    dailyPVPBattleKillTaskUpdateStrategy.setHeadshot(Boolean.valueOf(sHeadshot));
                }
            }
            else if (strategy instanceof DailyWeaponComposeTaskUpdateStrategy) {
                DailyWeaponComposeTaskUpdateStrategy dailyWeaponComposeTaskUpdateStrategy = (DailyWeaponComposeTaskUpdateStrategy) strategy;
                dailyWeaponComposeTaskUpdateStrategy.setDayCounter(new DayCounter(this.startDayCountTime, this.dayCount));
            }
            else if (strategy instanceof DailyOnlineTimesTaskUpdateStrategy) {
                DailyOnlineTimesTaskUpdateStrategy dailyOnlineTimesTaskUpdateStrategy = (DailyOnlineTimesTaskUpdateStrategy) strategy;
                dailyOnlineTimesTaskUpdateStrategy.setDayCounter(new DayCounter(this.startDayCountTime, this.dayCount));
            }
            else if (strategy instanceof MilitaryRankAchievedTaskUpdateStrategy) {
                // no extra state to restore
            }
            else if (strategy instanceof WorkshopUpgradeTaskUpdateStrategy) {
                // no extra state to restore
            }
            else if (strategy instanceof PVPBattleKillTaskUpdateStrategy) {
                PVPBattleKillTaskUpdateStrategy pvpBattleKillTaskUpdateStrategy = (PVPBattleKillTaskUpdateStrategy) strategy;
                // Limit -1 keeps trailing empty strings: "2,false," yields three elements ending
                // in "". A plain split would yield two, and reading index 2 would throw.
                String[] paramsArray = this.params.split(",", -1);
                String sMode = paramsArray[0];
                String sHeadshot = paramsArray[1];
                String sWeaponCode = paramsArray[2];
                if (!"null".equals(sMode)) {
                    pvpBattleKillTaskUpdateStrategy.setMode(Integer.valueOf(sMode));
                }
                if (!"null".equals(sHeadshot)) {
                    pvpBattleKillTaskUpdateStrategy.setHeadshot(Boolean.valueOf(sHeadshot));
                }
                if (!"null".equals(sWeaponCode)) {
                    // An empty stored code comes back as an empty string, not null; only the
                    // literal text null skips the setter.
                    pvpBattleKillTaskUpdateStrategy.setWeaponCode(sWeaponCode);
                }
            }
            else if (strategy instanceof PVPBattleTaskUpdateStrategy) {
                PVPBattleTaskUpdateStrategy pvpBattleTaskUpdateStrategy = (PVPBattleTaskUpdateStrategy) strategy;
                // Same -1 limit and three-position layout as the kill branch, with win in the
                // second slot.
                String[] paramsArray = this.params.split(",", -1);
                String sMode = paramsArray[0];
                String sWin = paramsArray[1];
                String sWeaponCode = paramsArray[2];
                if (!"null".equals(sMode)) {
                    pvpBattleTaskUpdateStrategy.setMode(Integer.valueOf(sMode));
                }
                if (!"null".equals(sWin)) {
                    pvpBattleTaskUpdateStrategy.setWin(Boolean.valueOf(sWin));
                }
                if (!"null".equals(sWeaponCode)) {
                    pvpBattleTaskUpdateStrategy.setWeaponCode(sWeaponCode);
                }
            }
            // Types that no branch matches, including those with no extra state, are returned as
            // freshly constructed instances.
            return strategy;
        }
        catch (Exception e) {
            return null;
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public long getStartDayCountTime() {
        return startDayCountTime;
    }

    public void setStartDayCountTime(long startDayCountTime) {
        this.startDayCountTime = startDayCountTime;
    }

    public long getDayCount() {
        return dayCount;
    }

    public void setDayCount(long dayCount) {
        this.dayCount = dayCount;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
