/*
 * Base class for executors that prune or delete per-member rows in MySQL tables, running the work
 * on a fixed pool of 32 threads. initStatus registers every table named by IMappings (mapping
 * pairs, specials and delete lists) in a shared Count. Each execute(tableName, ...) schedules work
 * only while that table is still registered and the configured rule equals the subclass's
 * getRule(), and it removes the table once the task ends, so done() turns true when every
 * registered table has run. Filtering copies a table's structure to a "_tmp" twin, inserts only
 * rows whose id appears in a main table, then can swap the twin in. Deletion paths cut id lists
 * into IN clauses of 5000 or 500 values, and helper indexes named "tmp_<column>" are recorded so
 * that dropTempIndex can remove them afterwards.
 */
package com.mimetia.h5g.discard.execute;

import com.google.gson.Gson;
import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.discard.utils.GlobalIdUtils;
import com.mimetia.h5g.discard.utils.NpJdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.EmptySqlParameterSource;

/**
 * MySQL执行器
 */
public abstract class AbstractMySQLExecute implements IMySQLExecute {

    /**
     * 日志对象
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 线程池
     */
    private final ThreadPoolExecutor threadPoolExecutor;
    /**
     * Filled by the constructor with 12 task-type names; userActionTaskRegisterFilterMySQLTable
     * pairs each one with every main-table id to build "taskType@id" keys.
     */
    protected List<String> taskTypes = new ArrayList<>();
    /**
     * Table/column pairs already known to have an index led by that column; createTableIndex
     * checks it first to skip a SHOW INDEX round trip, and it is concurrent because pool threads
     * call createTableIndex at the same time.
     */
    protected Set<Pair<String, String>> tblIndexExistSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Table/column pairs where this executor added a "tmp_" index itself; dropTempIndex walks this
     * set to remove them.
     */
    protected Set<Pair<String, String>> tempIndexes = ConcurrentHashMap.newKeySet();
    protected Gson gson = new Gson();
    /**
     * mapping对象
     */
    private final IMappings mappings;

    /**
     * MySQL jdbc对象
     */
    protected JdbcTemplate jdbcTemplate;

    /**
     * 主表名
     */
    protected String mainTableName;

    /**
     * 主表主键
     */
    protected String mainTableId;

    /**
     * 丢弃配置对象
     */
    protected final DiscardConfiguration configuration;

    /**
     * 执行规则
     */
    protected Rule executeRule;

    /**
     * 渠道
     */
    protected String channel;

    /**
     * 计数
     */
    protected Count count = new Count();

    /**
     * 任务数
     */
    protected AtomicInteger countDownLatchSize = new AtomicInteger(0);

    /**
     * 默认核心线程数
     */
    protected final int DEFAULT_CORE_SIZE = 32;

    /**
     * 默认in子句size
     */
    protected final int DEFAULT_IN_PAGE_SIZE = 5000;

    /**
     * 默认in子句size
     */
    protected final int DEFAULT_LITTLE_IN_PAGE_SIZE = 500;

    /**
     * 默认名称前缀
     */
    protected final String DEFAULT_NAME_PREFIX = "tmp_";

    /**
     * 构造处理器
     *
     * @param mappings        mappings对象
     * @param jdbcTemplate    MySQL操作对象
     * @param mainTableName   MySQL主表名
     * @param mainTableId     MySQL主表主键名
     * @param configuration   执行数据对象
     */
    public AbstractMySQLExecute(IMappings mappings, JdbcTemplate jdbcTemplate, String mainTableName, String mainTableId, DiscardConfiguration configuration) {
        // Core and maximum size are both 32 and the queue is an unbounded LinkedBlockingQueue, so
        // tasks beyond 32 wait in the queue instead of starting new threads or being rejected.
        threadPoolExecutor = new ThreadPoolExecutor(DEFAULT_CORE_SIZE, DEFAULT_CORE_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());
        this.mappings = mappings;
        this.jdbcTemplate = jdbcTemplate;
        this.mainTableName = mainTableName;
        this.mainTableId = mainTableId;
        this.configuration = configuration;
        // Read once from the configuration; both execute overloads compare it with getRule(), so a
        // subclass whose rule differs from the configured one never schedules table tasks.
        this.executeRule = configuration.getRule();
        this.channel = configuration.getChannel();

        // The order of these names sets the order in which the 12 keys for each member are
        // inserted into the helper table.
        taskTypes.add("completePVPBattle");
        taskTypes.add("firstLoginToday");
        taskTypes.add("firstSharingToday");
        taskTypes.add("firstWeaponComposeToday");
        taskTypes.add("killInPVPBattle");
        taskTypes.add("militaryRankAchieved");
        taskTypes.add("militaryRankAchievedTaskCompleted");
        taskTypes.add("onlineForAWhileToday");
        taskTypes.add("peakTaskCompleted");
        taskTypes.add("veteranTaskCompleted");
        taskTypes.add("workshopUpgrade");
        taskTypes.add("workshopUpgradeTaskCompleted");
    }

    /**
     * 获取执行规则
     *
     * @return Rule对象
     */
    protected abstract Rule getRule();

    /**
     * 获取mappings对象
     *
     * @return Mappings对象
     */
    public IMappings getMappings() {
        // Returns the IMappings object given to the constructor, which lists the tables this
        // executor works on.
        return this.mappings;
    }

    /**
     * 获取总耗时
     *
     * @return 总耗时
     */
    @Override
    public long getTotalTime() {
        // Elapsed time as tracked by the shared Count.
        return this.count.getTime();
    }

    /**
     * 获取状态
     *
     * @return 状态集合
     */
    @Override
    public Set<String> status() {
        // Names still held in Count, that is, registered tables whose task has not yet finished.
        return count.getAll();
    }

    /**
     * Builds a snapshot of the pool; ThreadPoolExecutor reports these counters as approximate, so
     * values read at different moments need not add up exactly.
     */
    @Override
    public ThreadPoolInfo threadPoolInfo() {
        ThreadPoolInfo threadPoolInfo = new ThreadPoolInfo();
        threadPoolInfo.setThreadCount(threadPoolExecutor.getPoolSize());
        threadPoolInfo.setActiveThreadCount(threadPoolExecutor.getActiveCount());
        // Largest pool size ever reached, not the configured maximum of 32.
        threadPoolInfo.setMaxThreadCount(threadPoolExecutor.getLargestPoolSize());
        long totalTaskCount = threadPoolExecutor.getTaskCount();
        long completedTaskCount = threadPoolExecutor.getCompletedTaskCount();
        // Pending is total minus completed, so it covers both running and queued tasks.
        threadPoolInfo.setPendingTaskCount(totalTaskCount - completedTaskCount);
        threadPoolInfo.setCompletedTaskCount(completedTaskCount);
        threadPoolInfo.setTotalTaskCount(totalTaskCount);
        return threadPoolInfo;
    }

    /**
     * Measures wall-clock milliseconds around the runnable; if it throws, the exception propagates
     * and no time is returned.
     */
    protected long timeExecute(Runnable runnable) {
        long epoch = System.currentTimeMillis();
        runnable.run();
        return System.currentTimeMillis() - epoch;
    }

    /**
     * 判断任务是否结束
     *
     * @return 是否结束
     */
    public boolean done() {
        // True once every name registered by initStatus has been removed by a finished execute
        // task.
        return count.size() == 0L;
    }

    /**
     * 初始化状态集
     */
    protected void initStatus() {
        // putIfAbsent collapses a table named in more than one list into a single entry.
        for (Pair<String, String> pair : mappings.getMappings()) {
            count.putIfAbsent(pair.getKey());
        }
        for (String tableName : mappings.getSpecials()) {
            count.putIfAbsent(tableName);
        }
        for (String tableName : mappings.getDelete()) {
            count.putIfAbsent(tableName);
        }
        count.initEpoch();
        // Sum of the three list lengths taken before de-duplication, used as the task count for
        // callers that size a latch.
        countDownLatchSize.set(mappings.getMappings().size() + mappings.getSpecials().size() + mappings.getDelete().size());
    }

    /**
     * 获取globalIds
     *
     * @param ids 用户id
     * @return globalIds
     */
    protected List<Long> getGlobalIds(List<Long> ids) {
        // Expands each member id into one global id per channel constant of the configured channel
        // group; an empty or unrecognised channel returns a new empty list.
        if (StringUtils.isEmpty(channel)) {
            logger.warn("channel is empty");
            return new ArrayList<>();
        }
        List<Long> globalIds = new ArrayList<>();
        List<ChannelConstant> channelConstants = new ArrayList<>();
        // Example: channel "233" has five constants, so ids [7, 8] give ten global ids, the five
        // for 7 followed by the five for 8.
        if (channel.equals("feedback")) {
            channelConstants.add(ChannelConstant.BROWSER);
        } else if (channel.equals("233")) {
            channelConstants.add(ChannelConstant.OPPO_MICRO);
            channelConstants.add(ChannelConstant.VIVO_MICRO);
            channelConstants.add(ChannelConstant.SY233);
            channelConstants.add(ChannelConstant.FTNN);
            channelConstants.add(ChannelConstant.KUAISHOU_MICRO);
        } else if (channel.equals("wx")) {
            channelConstants.add(ChannelConstant.WX);
            channelConstants.add(ChannelConstant.VIVO);
            channelConstants.add(ChannelConstant.HUAWEI);
            channelConstants.add(ChannelConstant.MI);
            channelConstants.add(ChannelConstant.OPPO);
            channelConstants.add(ChannelConstant.TT);
            channelConstants.add(ChannelConstant.QQ);
            channelConstants.add(ChannelConstant.KUAISHOU);
        } else {
            logger.warn("channel not supported");
            return new ArrayList<>();
        }
        for (Long id : ids) {
            for (ChannelConstant channelConstant : channelConstants) {
                globalIds.add(GlobalIdUtils.globalId(id, channelConstant));
            }
        }
        return globalIds;
    }

    /**
     * 获取表后缀
     *
     * @return 临时表后缀
     */
    public String getTempTableSuffix() {
        // Suffix for the working copy, so table "t" is copied to "t_tmp".
        return "_tmp";
    }

    /**
     * 复制表结构
     *
     * @param tableName 表名
     */
    protected void copyTableStructure(String tableName) {
        // 删除临时表
        jdbcTemplate.execute("drop table if exists " + tableName + getTempTableSuffix());
        // 复制数据表结构
        jdbcTemplate.execute("create table if not exists " + tableName + getTempTableSuffix() + " like " + tableName);
    }

    /**
     * Drops the foreign key only when information_schema lists it for this table in the current
     * database, so calling it for an absent constraint does nothing; the row mapper yields true
     * per row and only emptiness matters.
     */
    protected void dropForeignKeyConstraint(String tableName, String constraintName) {
        List<Boolean> result = jdbcTemplate.query("select * from information_schema.key_column_usage where " + "table_schema= " + "database()" + " and table_name='" + tableName + "' and constraint_name='" + constraintName + "'", new RowMapper<Boolean>() {
            @Override
            public Boolean mapRow(ResultSet rs, int rowNum) throws SQLException {
                return true;
            }
        });
        if (result.isEmpty()) {
            return;
        }
        jdbcTemplate.execute("alter table " + tableName + " drop foreign key " + constraintName);
    }

    /**
     * Mirror of dropForeignKeyConstraint: the constraint is added only when no row for it exists
     * yet, so repeated calls do not fail on a duplicate name.
     */
    protected void createForeignKeyConstraint(String tableName, String constraintName, String foreignKey, String referenceTable, String referenceId) {
        List<Boolean> result = jdbcTemplate.query("select * from information_schema.key_column_usage " + "where table_schema= " + "database()" + " and table_name='" + tableName + "' and constraint_name='" + constraintName + "'", new RowMapper<Boolean>() {
            @Override
            public Boolean mapRow(ResultSet rs, int rowNum) throws SQLException {
                return true;
            }
        });
        if (!result.isEmpty()) {
            return;
        }
        jdbcTemplate.execute("alter table " + tableName + " add constraint " + constraintName + " foreign key(" + foreignKey + ") references " + referenceTable + "(" + referenceId + ")");
    }

    /**
     * 查询被清数据的表名
     *
     * @return 表名
     */
    public List<TableColumn> listMemberTableName() {
        // Finds every table in the current schema that has a member_id or global_id column.
        String query = "SELECT TABLE_NAME AS `tableName`, COLUMN_NAME AS `columnName` FROM information_schema.COLUMNS " + "where TABLE_SCHEMA=database() AND COLUMN_NAME IN ('member_id', 'global_id')";
        List<TableColumn> tableNameList = NpJdbc.wrap(jdbcTemplate).query(query, EmptySqlParameterSource.INSTANCE, new BeanPropertyRowMapper<>(TableColumn.class));
        // Tables whose names start with member_info_delete are excluded both from the result and
        // from index creation.
        tableNameList.removeIf(tc -> tc.getTableName().startsWith("member_info_delete"));
        // Collectors.toMap throws IllegalStateException if one table has both member_id and
        // global_id, since the table name is the key.
        Map<String, String> tableColumnMap = tableNameList.stream().collect(Collectors.toMap(TableColumn::getTableName, TableColumn::getColumnName));
        // Lists member_id/global_id columns that are part of the primary key or are the first
        // column of some index, which is when an index can serve lookups on that column.
        String queryIndex = "SELECT TABLE_NAME AS `tableName`, COLUMN_NAME AS `columnName` FROM information_schema.STATISTICS " + "WHERE TABLE_SCHEMA=database() AND COLUMN_NAME IN ('member_id', 'global_id') " + "AND (INDEX_NAME = 'PRIMARY' OR SEQ_IN_INDEX=1) ";
        List<TableColumn> indexedColumns = NpJdbc.wrap(jdbcTemplate).query(queryIndex, EmptySqlParameterSource.INSTANCE, new BeanPropertyRowMapper<>(TableColumn.class));
        // Tables with a usable index are removed by name, so only the rest get a "tmp_" index
        // below.
        for (TableColumn tableColumn : indexedColumns) {
            tableColumnMap.remove(tableColumn.getTableName());
        }
        if (!tableColumnMap.isEmpty()) {
            for (Map.Entry<String, String> entry : tableColumnMap.entrySet()) {
                createTableIndex(entry.getKey(), entry.getValue());
            }
        }
        // Returns every matching table, not just the ones that needed a new index.
        return tableNameList;
    }

    /**
     * Looks at both caches first, then asks MySQL for an index led by idName; a hit is cached in
     * tblIndexExistSet, otherwise an index "tmp_<idName>" is added and recorded in tempIndexes.
     * Example: ("t", "member_id") runs "alter table t add index tmp_member_id(member_id)". Any
     * error is logged and swallowed, so callers carry on without the index.
     */
    protected void createTableIndex(String tableName, String idName) {
        Pair<String, String> pair = Pair.of(tableName, idName);
        try {
            if (tblIndexExistSet.contains(pair)) return;
            if (tempIndexes.contains(pair)) return;
            List<Boolean> result = jdbcTemplate.query("SHOW INDEX FROM " + tableName + " where Column_name='" + idName + "' " + "AND Seq_in_index=1", new RowMapper<Boolean>() {
                @Override
                public Boolean mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return true;
                }
            });
            if (!result.isEmpty()) {
                tblIndexExistSet.add(pair);
                return;
            }
            jdbcTemplate.execute("alter table " + tableName + " add index " + DEFAULT_NAME_PREFIX + idName + "(" + idName + ")");
            tempIndexes.add(pair);
            logger.info("create source {} table {} index {}{} success", getSource(), tableName, DEFAULT_NAME_PREFIX, idName);
        } catch (Exception e) {
            logger.error("create source {} table {} index {}{} error", getSource(), tableName, DEFAULT_NAME_PREFIX, idName, e);
        }
    }

    /**
     * Finds the index by the "tmp_<idName>" key name, so only indexes named the way
     * createTableIndex names them are dropped; a missing index returns quietly and errors are only
     * logged.
     */
    protected void dropTableIndex(String tableName, String idName) {
        try {
            List<Boolean> result = jdbcTemplate.query("SHOW INDEX FROM " + tableName + " where Key_name='" + DEFAULT_NAME_PREFIX + idName + "'", new RowMapper<Boolean>() {
                @Override
                public Boolean mapRow(ResultSet rs, int rowNum) throws SQLException {
                    return true;
                }
            });
            if (result.isEmpty()) {
                return;
            }
            jdbcTemplate.execute("alter table " + tableName + " drop index " + DEFAULT_NAME_PREFIX + idName);
            logger.info("drop source {} table {} index {}{} success", getSource(), tableName, DEFAULT_NAME_PREFIX, idName);
        } catch (Exception e) {
            logger.error("drop source {} table {} index {}{} error", getSource(), tableName, DEFAULT_NAME_PREFIX, idName, e);
        }
    }

    @Override
    public void dropTempIndex() {
        // Entries are not removed from tempIndexes here, so after this call createTableIndex still
        // returns early for those pairs.
        for (Pair<String, String> pair : tempIndexes) {
            dropTableIndex(pair.getKey(), pair.getValue());
        }
    }

    /**
     * Returns tables whose names start with the given prefix, sorted by name as strings, so "x_10"
     * comes before "x_2"; "_" in the prefix is a single-character LIKE wildcard.
     */
    public List<String> getPrefixTables(String tableName) {
        String sql = "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA = database() and " + "TABLE_NAME like '" + tableName + "%' order by TABLE_NAME";
        return jdbcTemplate.queryForList(sql, String.class);
    }

    /**
     * Merges shards storage_slot_item_0 to storage_slot_item_3 into storage_slot_item_last, using
     * shard 0's structure, then indexes source_item_type for the subqueries in
     * storageSlotItemFilterMySQLTable. Shard and total times are logged.
     */
    protected void copyStorageSlotItem() {
        long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
                String newTable = "storage_slot_item_last";
                // Dropped first so rows from an earlier run are not appended to.
                jdbcTemplate.execute("drop table if exists " + newTable);
                jdbcTemplate.execute("create table if not exists " + newTable + " like storage_slot_item_0");
                for (int i = 0; i < 4; i++) {
                    // Copied into an effectively final local because the anonymous Runnable
                    // captures it.
                    int index = i;
                    long copyExecuteTime = timeExecute(new Runnable() {
                        @Override
                        public void run() {
                            jdbcTemplate.execute("insert into " + newTable + " select * from storage_slot_item_" + index);
                        }
                    });
                    logger.info("MySQL copy storage_slot_item_{} execute time:{}", index, copyExecuteTime);
                }
                createTableIndex("storage_slot_item_last", "source_item_type");
            }
        });
        logger.info("mysql copy storage_slot_item total execute time:{}", executeTime);
    }

    /**
     * Removes the merged table made by copyStorageSlotItem once it is no longer needed.
     */
    protected void dropStorageSlotItemLast() {
        jdbcTemplate.execute("drop table if exists storage_slot_item_last");
        logger.info("drop table storage_slot_item_last success");
    }

    /**
     * 过滤MySQL表数据
     *
     * @param tableNamePrefix  MySQL表前缀
     * @param idName           MySQL表主键
     * @param size             MySQL表数
     * @param mainTableId      主表ID
     * @param type             source_item_type取值
     * @param rename           是否重命名
     */
    protected void storageSlotItemFilterMySQLTable(String tableNamePrefix, String idName, int size, String mainTableId, int type, boolean rename) {
        // For shards tableNamePrefix_0 to tableNamePrefix_(size-1), keeps only rows whose idName
        // value appears as mainTableId in storage_slot_item_last rows with the given
        // source_item_type, so copyStorageSlotItem must run first. Example: prefix "t", size 2,
        // type 3 filters t_0 and t_1 with "... where source_item_type=3".
        long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < size; i++) {
                    String tableName = tableNamePrefix + "_" + i;
                    // 复制数据表结构
                    copyTableStructure(tableName);
                    StringBuilder buffer = new StringBuilder("insert into " + tableName + getTempTableSuffix());
                    buffer.append(" select * from " + tableName);
                    // 拼接子查询条件
                    buffer.append(" where " + tableName + "." + idName + " in(select " + mainTableId + " from storage_slot_item_last where source_item_type=" + type + ")");
                    logger.info("mysql source:{} tableName:{} idName:{} sql:{}", getSource(), tableName, idName, buffer.toString());
                    jdbcTemplate.execute(buffer.toString());
                    // With rename the original is dropped and the filtered copy takes its name, so
                    // the table is absent between the two statements; without rename the result
                    // stays in the "_tmp" table and the original is left as is.
                    if (rename) {
                        // 删除原表
                        jdbcTemplate.execute("drop table if exists " + tableName);
                        // 表重命名
                        jdbcTemplate.execute("alter table " + tableName + getTempTableSuffix() + " rename to " + tableName);
                    }
                }
            }
        });
        logger.info("MySQL {} filter total execute time:{}", tableNamePrefix, executeTime);
    }

    /**
     * Builds a helper table "<tableName>_ids" holding "taskType@id" for every main-table id,
     * reading the main table in ordered pages of 10000 ids via LIMIT offset, then keeps only
     * tableName rows whose idName matches a helper key and drops the helper. Example: a page with
     * id 5 inserts 12 keys, from "completePVPBattle@5" to "workshopUpgradeTaskCompleted@5".
     */
    public void userActionTaskRegisterFilterMySQLTable(String tableName, String idName) {
        final int pageSize = 10000;
        int page = 0;
        jdbcTemplate.execute("drop table if exists " + tableName + "_ids");
        // The primary key on id makes a repeated key fail the batch insert.
        jdbcTemplate.execute("create table if not exists " + tableName + "_ids(id varchar(255) primary key)");
        AtomicLong total = new AtomicLong(0);
        AtomicLong subTotal = new AtomicLong(0);
        while (true) {
            // Ordering by the id keeps page offsets stable between queries; page 2 reads rows
            // 20000 to 29999.
            String query = "select " + mainTableId + " from " + mainTableName + " order by " + mainTableId + " limit " + (page * pageSize) + "," + pageSize;
            List<Long> values = jdbcTemplate.queryForList(query, Long.class);
            // An empty page means all ids were read, so the helper is complete and the filtering
            // starts.
            if (values.isEmpty()) {
                // Counts the helper rows so the log can compare them with the number of keys
                // generated (subTotal).
                long actualTotal = jdbcTemplate.queryForObject("select count(id) from " + tableName + "_ids", Long.class);
                logger.info("mysql tableName:{} mainTableName:{} total:{} subTotal:{} actualTotal:{} bulk insert", tableName + "_ids", mainTableName, total.get(), subTotal.get(), actualTotal);
                customFilterMySQLTable(tableName, idName, tableName + "_ids", "id", true);
                jdbcTemplate.execute("drop table if exists " + tableName + "_ids");
                break;
            }
            total.getAndAdd(values.size());
            List<String> ids = new ArrayList<>();
            for (Long value : values) {
                for (String taskType : taskTypes) {
                    ids.add(taskType + "@" + value);
                }
            }
            subTotal.getAndAdd(ids.size());
            // Sends the whole page of keys, up to 120000 for 10000 ids, as a single JDBC batch.
            jdbcTemplate.batchUpdate("insert into " + tableName + "_ids(id) values(?)", new BatchPreparedStatementSetter() {
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    ps.setString(1, ids.get(i));
                }

                @Override
                public int getBatchSize() {
                    return ids.size();
                }
            });
            page++;
        }
    }

    /**
     * Same copy, filter and swap steps as filterMySQLTable, but the lookup table and column come
     * from the parameters, which hide the fields of the same names. The index on idName is created
     * before the insert-select so the IN subquery scan of tableName can use it.
     */
    public void customFilterMySQLTable(String tableName, String idName, String mainTableName, String mainTableId, boolean rename) {
        // 复制数据表结构
        copyTableStructure(tableName);

        // 创建索引
        createTableIndex(tableName, idName);

        StringBuilder buffer = new StringBuilder("insert into " + tableName + getTempTableSuffix());
        buffer.append(" select * from " + tableName);
        // 拼接子查询条件
        buffer.append(" where " + tableName + "." + idName + " in(select " + mainTableId + " from " + mainTableName + ")");
        logger.info("mysql source:{} tableName:{} idName:{} sql:{}", getSource(), tableName, idName, buffer.toString());
        jdbcTemplate.execute(buffer.toString());
        if (rename) {
            // 删除原表
            jdbcTemplate.execute("drop table if exists " + tableName);
            // 表重命名
            jdbcTemplate.execute("alter table " + tableName + getTempTableSuffix() + " rename to " + tableName);
        }
    }

    /**
     * Keeps only rows whose idName appears in mainTableId of mainTableName, both taken from the
     * fields. Example: table "t", idName "uid", main table "m" with id "id" runs "insert into
     * t_tmp select * from t where t.uid in(select id from m)".
     */
    public void filterMySQLTable(String tableName, String idName, boolean rename) {
        // 复制数据表结构
        copyTableStructure(tableName);
        // 创建索引
        createTableIndex(tableName, idName);
        StringBuilder buffer = new StringBuilder("insert into " + tableName + getTempTableSuffix());
        buffer.append(" select * from " + tableName);
        // 拼接子查询条件
        buffer.append(" where " + tableName + "." + idName + " in(select " + mainTableId + " from " + mainTableName + ")");
        logger.info("mysql source:{} tableName:{} idName:{} sql:{}", getSource(), tableName, idName, buffer.toString());
        jdbcTemplate.execute(buffer.toString());
        if (rename) {
            // 删除原表
            jdbcTemplate.execute("drop table if exists " + tableName);
            // 表重命名
            jdbcTemplate.execute("alter table " + tableName + getTempTableSuffix() + " rename to " + tableName);
        }
    }

    /**
     * 异步执行Runnable对象
     *
     * @param runnable Runnable对象
     */
    protected void execute(Runnable runnable) {
        // Schedules work with no Count or rule check; an Exception thrown by the task is logged
        // with the source instead of reaching the pool's worker, while Errors are not caught.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    logger.error("mysql source:{} execute error", getSource(), e);
                }
            }
        });
    }

    /**
     * Returns false without scheduling when the table is not registered (initStatus not run, or
     * the table already finished) or the rule does not match, and also when submission itself
     * throws. The table is removed in finally, so a failed task still counts as done; as removal
     * only happens after the run, two calls before it ends both schedule.
     */
    public boolean execute(String tableName, Runnable runnable) {
        try {
            if (!count.contains(tableName)) {
                return false;
            }
            if (!executeRule.equals(getRule())) {
                return false;
            }
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        long executeTime = timeExecute(runnable);
                        logger.info("mysql source:{} tableName:{} execute time:{}", getSource(), tableName, executeTime);
                    } catch (Exception e) {
                        logger.error("mysql tableName:{} executeRule:{} execute error", tableName, executeRule, e);
                    } finally {
                        count.remove(tableName);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            logger.error("mysql tableName:{} executeRule:{} execute error", tableName, executeRule, e);
            return false;
        }
    }

    /**
     * Same as the two-argument version, but each scheduled task also counts the latch down in
     * finally; a false return leaves the latch untouched, so a caller awaiting it must account for
     * skipped tables.
     */
    public boolean execute(CountDownLatch countDownLatch, String tableName, Runnable runnable) {
        try {
            if (!count.contains(tableName)) {
                return false;
            }
            if (!executeRule.equals(getRule())) {
                return false;
            }
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        long executeTime = timeExecute(runnable);
                        logger.info("mysql source:{} tableName:{} execute time:{}", getSource(), tableName, executeTime);
                    } catch (Exception e) {
                        logger.error("mysql tableName:{} executeRule:{} execute error", tableName, executeRule, e);
                    } finally {
                        count.remove(tableName);
                        countDownLatch.countDown();
                    }
                }
            });
            return true;
        } catch (Exception e) {
            logger.error("mysql tableName:{} executeRule:{} execute error", tableName, executeRule, e);
            return false;
        }
    }

    /**
     * Mappings异步执行
     */
    protected void executeMappings() {
        // Schedules one filter-and-swap task per mapping pair (table name to id column).
        List<Pair<String, String>> mappings = this.mappings.getMappings();
        for (Pair<String, String> pair : mappings) {
            execute(pair.getKey(), new Runnable() {
                @Override
                public void run() {
                    filterMySQLTable(pair.getKey(), pair.getValue(), true);
                }
            });
        }
    }

    /**
     * 批量清除
     *
     * @param tableName 表名
     * @param idName    主键
     * @param list      主键集合
     * @param clazz     主键类型
     */
    public void filterDeleteMySQLTable(String tableName, String idName, List<?> list, Class<?> clazz) {
        // Deletes rows whose idName is in list, in pages of 5000 ids or 500 for four listed
        // tables. Example with 12000 ids: pages hold 5000, 5000 and 2000 ids; on the fourth pass
        // limit becomes -3000, no offset is taken, ins is empty and the loop ends. An empty list
        // ends on the first pass.
        try {
            // 创建索引
            createTableIndex(tableName, idName);
            AtomicLong total = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            int inPageSize = DEFAULT_IN_PAGE_SIZE;
            if (tableName.equals("member_task") || tableName.equals("member_task_update_user_action_types") || tableName.equals("member_task_updater") || tableName.equals("member_weapon_type_level_reward")) {
                inPageSize = DEFAULT_LITTLE_IN_PAGE_SIZE;
            }
            int inPage = 0;
            while (true) {
                List<Object> ins = new ArrayList<>();
                int limit = list.size() - ((inPage * inPageSize) + inPageSize);
                if (limit >= 0) {
                    limit = inPageSize;
                } else {
                    limit = list.size() - inPage * inPageSize;
                }
                int size = inPage * inPageSize + limit;
                for (int offset = inPage * inPageSize; offset < size; offset++) {
                    // String ids are turned into their text and Long ids are parsed from their
                    // text, so a non-numeric value throws NumberFormatException; any other class
                    // is bound as given.
                    if (String.class.equals(clazz)) {
                        ins.add("" + list.get(offset));
                    } else if (Long.class.equals(clazz)) {
                        ins.add(Long.valueOf(list.get(offset).toString()));
                    } else {
                        ins.add(list.get(offset));
                    }
                }
                if (ins.isEmpty()) {
                    logger.info("mysql source:{} tableName:{} total:{} actualTotal:{} batch delete", getSource(), tableName, total.get(), actualTotal.get());
                    break;
                }
                // total counts ids sent, while actualTotal sums the affected rows reported by each
                // delete.
                total.getAndAdd(ins.size());
                StringBuilder buffer = new StringBuilder("delete from " + tableName + " where " + idName + " in(");
                for (int i = 0; i < ins.size(); i++) {
                    if (i != 0) {
                        buffer.append(",");
                    }
                    buffer.append("?");
                }
                buffer.append(")");
                // Binds the ids in order to the "?" placeholders built above.
                ArgumentPreparedStatementSetter preparedStatementSetter = new ArgumentPreparedStatementSetter(ins.toArray(new Object[0]));
                actualTotal.addAndGet(jdbcTemplate.update(buffer.toString(), preparedStatementSetter));
                preparedStatementSetter.cleanupParameters();
                inPage++;
            }
        } catch (Exception e) {
            logger.error("mysql source:{} tableName:{} batch delete failure", getSource(), tableName, e);
        }
    }

    /**
     * Same paging as filterDeleteMySQLTable, but each page first selects mainIdName from the
     * matching rows and only then deletes them, so the result holds one column map per selected
     * row. On failure it returns what was gathered before the error; ids are bound as given unless
     * clazz is String.
     */
    public List<Map<String, Object>> filterFindAndDeleteMySQLTable(String tableName, String idName, List<Long> list, Class<?> clazz, String mainIdName) {
        List<Map<String, Object>> result = new ArrayList<>();
        List<Map<String, Object>> limitResult;
        try {
            // 创建索引
            createTableIndex(tableName, idName);
            AtomicLong total = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            int inPageSize = DEFAULT_IN_PAGE_SIZE;
            // These four tables use the smaller page of 500 ids.
            if (tableName.equals("task") || tableName.equals("task_update_user_action_types") || tableName.equals("task_updater") || tableName.equals("member_weapon_type_level_reward")) {
                inPageSize = DEFAULT_LITTLE_IN_PAGE_SIZE;
            }
            int inPage = 0;
            while (true) {
                List<Object> ins = new ArrayList<>();
                int limit = list.size() - ((inPage * inPageSize) + inPageSize);
                if (limit >= 0) {
                    limit = inPageSize;
                } else {
                    limit = list.size() - inPage * inPageSize;
                }
                int size = inPage * inPageSize + limit;
                for (int offset = inPage * inPageSize; offset < size; offset++) {
                    if (String.class.equals(clazz)) {
                        ins.add("" + list.get(offset));
                    } else {
                        ins.add(list.get(offset));
                    }
                }
                if (ins.isEmpty()) {
                    logger.info("mysql source:{} tableName:{} total:{} actualTotal:{} batch delete", getSource(), tableName, total.get(), actualTotal.get());
                    break;
                }
                total.getAndAdd(ins.size());
                StringBuilder buffer = new StringBuilder("select " + mainIdName + " from " + tableName + " where " + idName + " in(");
                for (int i = 0; i < ins.size(); i++) {
                    if (i != 0) {
                        buffer.append(",");
                    }
                    buffer.append("?");
                }
                buffer.append(")");
                // ColumnMapRowMapper turns each row into a map keyed by column label, so each
                // entry holds mainIdName's value.
                limitResult = jdbcTemplate.query(buffer.toString(), ins.toArray(new Object[0]), new ColumnMapRowMapper());
                result.addAll(limitResult);
                buffer = new StringBuilder("delete from " + tableName + " where " + idName + " in(");
                for (int i = 0; i < ins.size(); i++) {
                    if (i != 0) {
                        buffer.append(",");
                    }
                    buffer.append("?");
                }
                buffer.append(")");
                ArgumentPreparedStatementSetter preparedStatementSetter = new ArgumentPreparedStatementSetter(ins.toArray(new Object[0]));
                actualTotal.addAndGet(jdbcTemplate.update(buffer.toString(), preparedStatementSetter));
                preparedStatementSetter.cleanupParameters();
                inPage++;
            }
        } catch (Exception e) {
            logger.error("mysql source:{} tableName:{} batch delete failure", getSource(), tableName, e);
        }
        return result;
    }

    /**
     * One latch-counted task per mapping pair: removes the listed foreign keys from three tables
     * (no-op if absent), ensures an index on the id column, then hands a delete with a named :ids
     * parameter to NpJdbc.batchQueryMySQL together with the id list, start 0 and the page size.
     */
    protected void executeDeleteMappings(CountDownLatch countDownLatch, final List<Long> ids) {
        List<Pair<String, String>> mappings = this.mappings.getMappings();
        for (Pair<String, String> pair : mappings) {
            execute(countDownLatch, pair.getKey(), new Runnable() {
                @Override
                public void run() {
                    // 删除外键
                    if ("member_battle_info".equals(pair.getKey())) {
                        dropForeignKeyConstraint(pair.getKey(), "FKdkm8nc8jcurgsqiqvanwj4mag");
                    } else if ("member_military_rank_info".equals(pair.getKey())) {
                        dropForeignKeyConstraint(pair.getKey(), "FKdg6xfekvpc1kt9cow7w6ptaiu");
                    } else if ("member_amount".equals(pair.getKey())) {
                        dropForeignKeyConstraint(pair.getKey(), "FKmf75d05k14hnq2bev2wsmc42t");
                        dropForeignKeyConstraint(pair.getKey(), "FK9cb4fp3agpdoyn365aq8u6b2t");
                    }
                    String tableName = pair.getKey();
                    int inPageSize = DEFAULT_IN_PAGE_SIZE;
                    // Same small-page table list as filterDeleteMySQLTable, so these tables get
                    // 500 ids per IN clause.
                    if (tableName.equals("member_task") || tableName.equals("member_task_update_user_action_types") || tableName.equals("member_task_updater") || tableName.equals("member_weapon_type_level_reward")) {
                        inPageSize = DEFAULT_LITTLE_IN_PAGE_SIZE;
                    }
                    // 创建索引
                    createTableIndex(tableName, pair.getValue());
                    NpJdbc.batchQueryMySQL(jdbcTemplate, String.format("delete from %s where %s in(:ids)", pair.getKey(), pair.getValue()), ids, 0, inPageSize, pair.getKey());
                }
            });
        }
    }

    /**
     * One latch-counted task per mapping pair that deletes by the given global ids through
     * filterDeleteMySQLTable, binding them as Long; no foreign keys are dropped on this path.
     */
    protected void executeDeleteMappingsForLadder(CountDownLatch countDownLatch, final List<Long> globalIds) {
        List<Pair<String, String>> mappings = this.mappings.getMappings();
        for (Pair<String, String> pair : mappings) {
            execute(countDownLatch, pair.getKey(), new Runnable() {
                @Override
                public void run() {
                    filterDeleteMySQLTable(pair.getKey(), pair.getValue(), globalIds, Long.class);
                }
            });
        }
    }
}
