/*
 * Binds properties under the "discard" prefix onto fields with built-in defaults. It holds the
 * rule and channel, an hourly run window, per-store connection maps and an optional player filter.
 * isExecute turns the online flag and the current local hour into a go/no-go answer.
 * resolveFilterTimestampMills turns the filter into a single epoch-millisecond cutoff. The nested
 * classes carry the settings for one data source and the filter thresholds.
 */
package com.mimetia.h5g.discard.configure;

import com.mimetia.h5g.discard.constants.Rule;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "discard")
public class DiscardConfiguration {
    private Rule rule = Rule.normal;
    private boolean online = true;
    private String channel = "";
    private String dateFormat;
    /**
     * With startTime left at 0 and stopTime at 8, the default window covers the hours 0 through 7.
     */
    private int startTime;
    private int stopTime = 8;
    private int expiredMonths = 3;
    private int recharge = 1;
    private boolean deleteIndex = false;
    private boolean schedule = false;
    private String scheduleCron;
    private boolean asyncDeleteTask = true;
    /**
     * Each map is keyed by a configured name, and each entry describes one connection. All of them
     * start as empty maps rather than null, so callers can iterate them without a null check.
     */
    private Map<String, DataSourceConfiguration>
            activities = new HashMap<>(),
            gamelet = new HashMap<>(),
            hall = new HashMap<>(),
            ladder = new HashMap<>(),
            mall = new HashMap<>(),
            members = new HashMap<>(),
            race = new HashMap<>(),
            statistics = new HashMap<>(),
            tasks = new HashMap<>();

    /**
     * Stays null when no filter properties are set. resolveFilterTimestampMills falls back to a
     * three-month cutoff in that case.
     */
    private DiscardPlayerFilterConfiguration filter;

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    /**
     * Compares only the hour of LocalTime.now(), which uses the JVM default time zone. The start
     * hour counts as inside the window and the stop hour does not. For example, with start 0 and
     * stop 8, 07:59 returns true and 08:00 returns false. The check does not wrap past midnight,
     * so start 22 with stop 2 is never true. When online is false, the hour is not consulted.
     */
    public boolean isExecute() {
        if (isOnline()) {
            LocalTime currentTime = LocalTime.now();
            int hour = currentTime.getHour();
            return hour >= startTime && hour < stopTime;
        }
        return false;
    }

    /**
     * A positive dateline is returned unchanged. Otherwise the cutoff is local midnight afkMonths
     * before today. For example, with afkMonths 3 the result is 00:00 of today minus three months.
     * Because minusMonths clamps to the month's end, the 31st maps to the last day of a shorter
     * month.
     */
    public long resolveFilterTimestampMills() {
        // Three months is used when there is no filter, and also when the filter's afkMonths is
        // zero or negative.
        int afkMonths = 3;
        DiscardPlayerFilterConfiguration filter = getFilter();
        if (filter != null) {
            // A dateline of zero or less counts as unset. This lets afkMonths decide the cutoff.
            if (filter.getDateline() > 0) {
                return filter.getDateline();
            } else {
                afkMonths = filter.getAfkMonths() > 0 ? filter.getAfkMonths() : 3;
            }
        }
        // The value is epoch seconds multiplied by 1000, so the millisecond part is always zero.
        // The midnight is taken in the system default zone.
        return LocalDate.now().minusMonths(afkMonths).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public boolean isSchedule() {
        return schedule;
    }

    public void setSchedule(boolean schedule) {
        this.schedule = schedule;
    }

    public String getScheduleCron() {
        return scheduleCron;
    }

    public void setScheduleCron(String scheduleCron) {
        this.scheduleCron = scheduleCron;
    }

    public Map<String, DataSourceConfiguration> getActivities() {
        return activities;
    }

    public void setActivities(Map<String, DataSourceConfiguration> activities) {
        this.activities = activities;
    }

    public Map<String, DataSourceConfiguration> getGamelet() {
        return gamelet;
    }

    public void setGamelet(Map<String, DataSourceConfiguration> gamelet) {
        this.gamelet = gamelet;
    }

    public Map<String, DataSourceConfiguration> getHall() {
        return hall;
    }

    public void setHall(Map<String, DataSourceConfiguration> hall) {
        this.hall = hall;
    }

    public Map<String, DataSourceConfiguration> getLadder() {
        return ladder;
    }

    public void setLadder(Map<String, DataSourceConfiguration> ladder) {
        this.ladder = ladder;
    }

    public Map<String, DataSourceConfiguration> getMall() {
        return mall;
    }

    public void setMall(Map<String, DataSourceConfiguration> mall) {
        this.mall = mall;
    }

    public Map<String, DataSourceConfiguration> getMembers() {
        return members;
    }

    public void setMembers(Map<String, DataSourceConfiguration> members) {
        this.members = members;
    }

    public Map<String, DataSourceConfiguration> getRace() {
        return race;
    }

    public void setRace(Map<String, DataSourceConfiguration> race) {
        this.race = race;
    }

    public Map<String, DataSourceConfiguration> getStatistics() {
        return statistics;
    }

    public void setStatistics(Map<String, DataSourceConfiguration> statistics) {
        this.statistics = statistics;
    }

    public Map<String, DataSourceConfiguration> getTasks() {
        return tasks;
    }

    public void setTasks(Map<String, DataSourceConfiguration> tasks) {
        this.tasks = tasks;
    }

    public DiscardPlayerFilterConfiguration getFilter() {
        return filter;
    }

    public void setFilter(DiscardPlayerFilterConfiguration filter) {
        this.filter = filter;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public int getExpiredMonths() {
        return expiredMonths;
    }

    public void setExpiredMonths(int expiredMonths) {
        this.expiredMonths = expiredMonths;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public boolean isDeleteIndex() {
        return deleteIndex;
    }

    public void setDeleteIndex(boolean deleteIndex) {
        this.deleteIndex = deleteIndex;
    }

    public boolean isAsyncDeleteTask() {
        return asyncDeleteTask;
    }

    public void setAsyncDeleteTask(boolean asyncDeleteTask) {
        this.asyncDeleteTask = asyncDeleteTask;
    }

    /**
     * Connection settings for one store, bound from one entry of the maps above. Unset fields keep
     * Java defaults: enable is false, port is 0 and the strings are null.
     */
    public static class DataSourceConfiguration {
        private boolean enable;
        private String ip;
        private int port;
        private String username;
        private String password;
        private String database;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getDatabase() {
            return database;
        }

        public void setDatabase(String database) {
            this.database = database;
        }
    }

    /**
     * Thresholds for selecting players. afkMonths defaults to 3, and a dateline of 0 means the
     * cutoff comes from afkMonths instead.
     */
    public static class DiscardPlayerFilterConfiguration {

        private int afkMonths = 3;
        private long dateline;
        private int level = 10;

        public int getAfkMonths() {
            return afkMonths;
        }

        public void setAfkMonths(int afkMonths) {
            this.afkMonths = afkMonths;
        }

        public long getDateline() {
            return dateline;
        }

        public void setDateline(long dateline) {
            this.dateline = dateline;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
