/*
 * Clears member data from the "statistics" MySQL source: the mapped tables, plus five families of
 * log tables named prefix_yyyy_MM_dd. Offline, each family is filtered on member_id as its own
 * task. When status is reset, initStatus also builds tableNameSortedMap, grouping each family's
 * older tables by the start-of-day time of their suffix and adding a member_id index to each.
 * Online deletes then use that map to reach only tables inside the requested time window rather
 * than every log table. The map is filled once per instance and afterwards only read.
 */
package com.mimetia.h5g.discard.execute.normal.mysql;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMySQLExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mysql.mapping.StatisticsMySQLNormalMapping;
import com.mimetia.h5g.discard.utils.NpJdbc;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class StatisticsMySQLNormalExecute extends AbstractMySQLExecute {

    /**
     * 数据源key
     */
    private static final String SOURCE = "statistics";

    /**
     * Family prefixes; they are also the keys of tableNameSortedMap, because grouping strips the
     * _yyyy_MM_dd suffix back to the prefix.
     */
    private static final List<String> TABLE_NAME_LIST = Arrays.asList(
            "log_activity_change",
            "log_currency_change",
            "log_exp_change",
            "log_gold_change",
            "log_item_change");

    /**
     * Prefix to (start-of-day epoch millis to table name), sorted by day; filled only by
     * initializeTableGroupByDatetime.
     */
    private final Map<String, TreeMap<Long, String>> tableNameSortedMap = new ConcurrentHashMap<>();

    public StatisticsMySQLNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId, DiscardConfiguration configuration) {
        super(new StatisticsMySQLNormalMapping(), executeService.getJdbcTemplate(SOURCE), mainTableName, mainTableId, configuration);
    }

    @Override
    public Rule getRule() {
        return Rule.normal;
    }

    @Override
    public String getSource() {
        return SOURCE;
    }

    @Override
    public void offlineExecute() {
        if (done()) {
            synchronized (this) {
                if (done()) {
                    initStatus();
                }
            }
        }
        execute(new Runnable() {
            @Override
            public void run() {
                executeMappings();
                execute("log_activity_change", new Runnable() {
                    @Override
                    public void run() {
                        List<String> tables = getPrefixTables("log_activity_change");
                        for(String table : tables) {
                            if(table.contains("log_activity_change")) {
                                filterMySQLTable(table, "member_id", true);
                            }
                        }
                    }
                });
                execute("log_currency_change", new Runnable() {
                    @Override
                    public void run() {
                        List<String> tables = getPrefixTables("log_currency_change");
                        for(String table : tables) {
                            if(table.contains("log_currency_change")) {
                                filterMySQLTable(table, "member_id", true);
                            }
                        }
                    }
                });
                execute("log_exp_change", new Runnable() {
                    @Override
                    public void run() {
                        List<String> tables = getPrefixTables("log_exp_change");
                        for(String table : tables) {
                            if(table.contains("log_exp_change")) {
                                filterMySQLTable(table, "member_id", true);
                            }
                        }
                    }
                });
                execute("log_gold_change", new Runnable() {
                    @Override
                    public void run() {
                        List<String> tables = getPrefixTables("log_gold_change");
                        for(String table : tables) {
                            if(table.contains("log_gold_change")) {
                                filterMySQLTable(table, "member_id", true);
                            }
                        }
                    }
                });
                execute("log_item_change", new Runnable() {
                    @Override
                    public void run() {
                        List<String> tables = getPrefixTables("log_item_change");
                        for(String table : tables) {
                            if(table.contains("log_item_change")) {
                                filterMySQLTable(table, "member_id", true);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initStatus() {
        super.initStatus();
        // Runs after the base reset, so the map is built on the first reset; later resets return
        // early from it.
        initializeTableGroupByDatetime();
    }

    void initializeTableGroupByDatetime() {
        // Only the first call fills the map; tables created after that are not added by a later
        // reset.
        if (!tableNameSortedMap.isEmpty()) {
            logger.info("initialize tableNameSortedMap is completed. repeat execute.");
            return;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy_MM_dd");
        // Only tables whose day starts before this cutoff are kept; newer tables stay out of the
        // map and so out of online deletes.
        final long retainTime = configuration.resolveFilterTimestampMills();
        List<String> list = getPrefixTables("log\\_");
        Map<String, TreeMap<Long, String>> collected = list.stream()
                .filter(tblName -> {
                    // 表前缀
                    for (String tblPrefix : TABLE_NAME_LIST) {
                        if (tblName.startsWith(tblPrefix)) {
                            return true;
                        }
                    }
                    return false;
                })
                .filter(tblName -> {
                    // A name must be longer than 15 characters and end in three numeric parts
                    // split on underscores, e.g. log_exp_change plus _yyyy_MM_dd, whose last 10
                    // characters are the date. A name whose last 10 characters do not split into
                    // exactly three numeric parts is dropped here instead of failing the parse.
                    if (tblName.length() > 15) {
                        String strDate = tblName.substring(tblName.length() - 10);
                        String[] split = strDate.split("_");
                        // 3部分数据
                        if (split.length == 3 && StringUtils.isNumeric(split[0]) && StringUtils.isNumeric(split[1]) && StringUtils.isNumeric(split[2])) {
                            LocalDate localDate = LocalDate.parse(tblName.substring(tblName.length() - 10), formatter);
                            // Uses the JVM's default zone, so the same suffix maps to a different
                            // millisecond value on hosts in other zones.
                            return localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() < retainTime;
                        }
                    }
                    return false;
                })
                .peek(tblName -> {
                    // Runs for each table kept by both filters, before grouping, since peek sees
                    // every element on its way to collect.
                    createTableIndex(tblName, "member_id");
                })
                .collect(Collectors.groupingBy(tblName -> tblName.substring(0, tblName.length() - 11),
                        Collectors.toMap(tblName -> {
                            LocalDate localDate = LocalDate.parse(tblName.substring(tblName.length() - 10), formatter);
                            return localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                        }, tblName -> tblName, (s, s2) -> s2, TreeMap::new)));
        tableNameSortedMap.putAll(collected);
        logger.info("initialize tableNameSortedMap: {}", tableNameSortedMap);
    }

    @Override
    public void onlineExecute(final CountDownLatch countDownLatch, final List<Long> ids, Object ... params) {
        if (done()) {
            synchronized (this) {
                if (done()) {
                    initStatus();
                }
            }
        }
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // params[0] and params[1] are seconds, unboxed from Object as Long; for
                    // example 86400 becomes 86,400,000 ms. With no start the value is 0, so the
                    // walk begins at the first table.
                    final long timeStartMills = params.length > 0 ? (long) params[0] * 1000: 0;
                    // With no end, Integer.MAX_VALUE seconds is used; the multiply is done in
                    // long, giving about 2.1e12 ms, so it does not overflow. Adding 31 days lets
                    // tables up to a month past the end time be deleted too.
                    final long timeEndMills = (params.length > 1 ? (long) params[1] : Integer.MAX_VALUE) * 1000 + TimeUnit.DAYS.toMillis(31);

                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    for (String tablePrefix : TABLE_NAME_LIST) {
                        execute(tablesCountDownLatch, tablePrefix, () -> {
                            // key = current 00:00:00 timestamps
                            TreeMap<Long, String> tableNameMap = tableNameSortedMap.get(tablePrefix);
                            if (tableNameMap == null || tableNameMap.isEmpty()) {
                                return;
                            }
                            // lowerKey is strictly lower: with day keys D1 < D2 < D3, a start
                            // inside D2 begins the walk at D2, but a start exactly at D2's
                            // midnight begins at D1. A start before every key falls back to the
                            // first table.
                            Long startTimestamp = tableNameMap.lowerKey(timeStartMills);
                            if (startTimestamp == null) {
                                startTimestamp = tableNameMap.firstKey();
                            }
                            // 从指定开始日期时间开始，ids删除
                            for (Map.Entry<Long, String> entry : tableNameMap.tailMap(startTimestamp).entrySet()) {
                                // Keys ascend, so the first table past the padded end stops the
                                // walk.
                                if (timeEndMills > 0 && entry.getKey() > timeEndMills) {
                                    break;
                                }
                                String tableName = entry.getValue();
                                String query = String.format("delete from %s where %s in(:ids)", tableName, "member_id");
                                NpJdbc.batchQueryMySQL(jdbcTemplate, query, ids, getSource() + "-" + tableName);
                            }
                        });
                    }
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mysql source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    countDownLatch.countDown();
                }
            }
        });

    }

}
