/*
 * Removes inactive members and expired game data from several MySQL, MongoDB and Redis stores,
 * each reached through a logical source name such as "members", "mall" or "race". During bean
 * initialization, templates are built for each configured source, and the member clean-up stage is
 * restored by probing tables left behind by an earlier run. The member clean-up is a chain of
 * stages held in the volatile status field and advanced only by compare-and-set.
 * onlineExecuteCreateList builds a delete list, onlineExecuteDeleteList hands pages of it to the
 * registered per-source executors, ladderExecute repeats that for the ladder executors, and
 * asyncDelete drains a task table through a stored procedure; handleCleanUp resumes whichever
 * stage the status points at. optimizeDBCosts runs the independent expired-data clean-ups, each
 * guarded by its own slot in a shared AtomicIntegerArray, and nearly all long work is queued on
 * one fixed pool of 30 threads.
 */
package com.mimetia.h5g.discard.execute;

import com.google.gson.Gson;
import com.mongodb.MongoClientSettings;
import com.mongodb.ServerAddress;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.internal.MongoClientImpl;
import com.mongodb.client.result.DeleteResult;
import com.mimetia.h5g.discard.Exception.OutsideException;
import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.CleanupTask;
import com.mimetia.h5g.discard.constants.EquipType;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.bean.MongoCollectionId;
import com.mimetia.h5g.discard.execute.bean.ReducedLadderBattleReportBean;
import com.mimetia.h5g.discard.execute.bean.ReducedTaskBean;
import com.mimetia.h5g.discard.execute.template.ActivityTemplate;
import com.mimetia.h5g.discard.execute.template.PropTemplate;
import com.mimetia.h5g.discard.utils.NpJdbc;
import com.zaxxer.hikari.HikariDataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.data.mongodb.MongoDatabaseFactory;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoDatabaseFactorySupport;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoClientDatabaseFactory;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.mongodb.core.schema.JsonSchemaObject;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ScanOptions;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.EmptySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

/**
 * Spring calls afterPropertiesSet on this bean once discardConfiguration has been injected, and
 * that is the point where every template map is filled.
 */
@Component
public class ExecuteService implements InitializingBean {

  private static final Logger logger = LoggerFactory.getLogger(ExecuteService.class);

  /**
   * Executors used when the configured rule is Rule.normal, keyed by their getSource() value;
   * registering a second executor with the same source replaces the first one.
   */
  private final Map<String, IMySQLExecute> normalMySQLExecutes = new HashMap<>();

  /**
   * Executors used by status, threadPoolInfo, offlineExecute, getTotalTime and the latch sizing
   * whenever the configured rule is anything other than Rule.normal.
   */
  private final Map<String, IMySQLExecute> mergeMySQLExecutes = new HashMap<>();

  /**
   * MongoDB counterparts of the normal MySQL executors; the online flows call them after the MySQL
   * ones for the same page of member ids.
   */
  private final Map<String, IMongoExecute> normalMongoExecutes = new HashMap<>();

  private final Map<String, IMongoExecute> mergeMongoExecutes = new HashMap<>();
  /**
   * Ladder executors receive the pages produced by ladderExecute; only the normal maps are called
   * there, while the merge maps only count toward getLadderCountDownLatchSize.
   */
  private final Map<String, IMySQLExecute> normalLadderMySQLExecutes = new HashMap<>();

  private final Map<String, IMySQLExecute> mergeLadderMySQLExecutes = new HashMap<>();

  private final Map<String, IMongoExecute> normalLadderMongoExecutes = new HashMap<>();

  private final Map<String, IMongoExecute> mergeLadderMongoExecutes = new HashMap<>();

  /**
   * MongoDB executors fed by oppoHallExecute; there is no merge variant, so
   * getOppoHallCountDownLatchSize returns 0 under any other rule.
   */
  private final Map<String, IMongoExecute> normalOppoHallMongoExecutes = new HashMap<>();

  /**
   * Fixed pool of 30 threads with an unbounded queue, so while the pool is running a submission is
   * queued rather than rejected and the CallerRunsPolicy handler is not reached. Background jobs
   * and the clean-up tasks of optimizeDBCosts all share these threads.
   */
  public final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(30, 30,
      0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
      Executors.defaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());

  /**
   * Gson here only renders id lists as JSON for log lines and console output.
   */
  private final Gson gson = new Gson();

  /**
   * Single-flight flags, one AtomicBoolean per operation name, created on first use by
   * offlineInit, onlineExecute, offlineEnd and oppoHallExecute; each flag is set by
   * compare-and-set before the job is queued and cleared when the job ends.
   */
  private Map<String, AtomicBoolean> runs = new ConcurrentHashMap<>();

  /**
   * Holds a CleanUpStatus ordinal and is only changed through UPDATER, so two callers racing for
   * the same transition cannot both win. It starts at 0; initCleanUpStatus moves it away from
   * CleanUpStatus.NORMAL, and status() uses it as an index into CleanUpStatus.values().
   */
  volatile int status;

  /**
   * AtomicIntegerFieldUpdater needs the target field to be a volatile int, which is why status is
   * declared that way instead of being an AtomicInteger.
   */
  private static final AtomicIntegerFieldUpdater<ExecuteService> UPDATER = AtomicIntegerFieldUpdater
      .newUpdater(ExecuteService.class, "status");
  /**
   * Cached ids of expired activity templates; together with lastUpdateActivities it is refreshed
   * at most once every 86,400,000 ms, one day.
   */
  private List<Integer> expiredActivities;
  private long lastUpdateActivities = 0L;
  /**
   * Cached prop template ids, refreshed on the same one-day rule through lastUpdateProps.
   */
  private List<Integer> expiredProps;
  private long lastUpdateProps = 0L;
  /**
   * One slot per CleanupTask ordinal. Most slots hold a SimpleTaskStatus ordinal, but the
   * CLEANUP_TASK_DATE slot holds the epoch day of the last daily reset. The field is static, so
   * every instance shares it, and it is created by initOptimizeTaskStatus before status() or
   * optimizeDBCosts can read it.
   */
  private static AtomicIntegerArray taskStatuses;

  /**
   * Base name of the current member delete list. onlineExecuteCreateList and initCleanUpStatus set
   * it, onlineExecuteDeleteList uses it as is, and ladderExecute appends "_bak_forladder" to it.
   */
  private String dTableName = "";
  @Autowired
  private DiscardConfiguration discardConfiguration;

  /**
   * At most one template per logical source name, because each configuration map can hold only one
   * "mysql" key; a source that was disabled or failed to build is simply absent, so get returns
   * null for it.
   */
  private Map<String, JdbcTemplate> jdbcTemplates = new HashMap<>();

  private Map<String, MongoTemplate> mongoTemplates = new HashMap<>();

  private Map<String, RedisTemplate> redisTemplates = new HashMap<>();

  /**
   * Wall-clock milliseconds of the background runs; several entry points reset it before they
   * start, and getTotalTime reports it as "prepare".
   */
  protected AtomicLong totalTime = new AtomicLong(0);

  /**
   * Epoch-millisecond deadline checked by the paging loop of onlineExecute; 0 means no deadline.
   */
  protected AtomicLong endTime = new AtomicLong(0);

  /**
   * Returns null for a source name that was not configured, was disabled or failed to build.
   */
  public JdbcTemplate getJdbcTemplate(String name) {
    return jdbcTemplates.get(name);
  }

  public MongoTemplate getMongoTemplate(String name) {
    return mongoTemplates.get(name);
  }

  /**
   * The register methods are overloaded on the executor type, so the same name files an
   * IMySQLExecute and an IMongoExecute into different maps.
   */
  public void registerNormalExecute(IMySQLExecute execute) {
    this.normalMySQLExecutes.put(execute.getSource(), execute);
  }

  public void registerMergeExecute(IMySQLExecute execute) {
    this.mergeMySQLExecutes.put(execute.getSource(), execute);
  }

  public void registerNormalExecute(IMongoExecute execute) {
    this.normalMongoExecutes.put(execute.getSource(), execute);
  }

  public void registerMergeExecute(IMongoExecute execute) {
    this.mergeMongoExecutes.put(execute.getSource(), execute);
  }

  public void registerNormalLadderExecute(IMySQLExecute execute) {
    this.normalLadderMySQLExecutes.put(execute.getSource(), execute);
  }

  public void registerMergeLadderExecute(IMySQLExecute execute) {
    this.mergeLadderMySQLExecutes.put(execute.getSource(), execute);
  }

  public void registerNormalLadderExecute(IMongoExecute execute) {
    this.normalLadderMongoExecutes.put(execute.getSource(), execute);
  }

  public void registerMergeLadderExecute(IMongoExecute execute) {
    this.mergeLadderMongoExecutes.put(execute.getSource(), execute);
  }

  public void registerNormalOppoHallExecute(IMongoExecute execute) {
    this.normalOppoHallMongoExecutes.put(execute.getSource(), execute);
  }

  /**
   * Builds a Lettuce-backed template whose database index comes from parsing the configured
   * database string; a non-numeric value throws NumberFormatException, which is logged, and null
   * is returned. Keys and hash keys are plain strings, while values are JSON through Jackson.
   */
  private RedisTemplate buildRedisTemplate(String name,
                                           DiscardConfiguration.DataSourceConfiguration dataSourceConfiguration) {
    try {
      LettuceConnectionFactory connectionFactory = new LettuceConnectionFactory();
      connectionFactory.setHostName(dataSourceConfiguration.getIp());
      connectionFactory.setPort(dataSourceConfiguration.getPort());
      connectionFactory.setDatabase(Integer.parseInt(dataSourceConfiguration.getDatabase()));
      // These objects are not Spring-managed, so afterPropertiesSet has to be called by hand on
      // both the factory and the template before they can be used.
      connectionFactory.afterPropertiesSet();

      RedisTemplate<String, Object> redisTemplate = new RedisTemplate<String, Object>();
      redisTemplate.setConnectionFactory(connectionFactory);
      // 使用StringRedisSerializer来序列化和反序列化redis的key值
      redisTemplate.setKeySerializer(new StringRedisSerializer());
      redisTemplate.setValueSerializer(new GenericJackson2JsonRedisSerializer());

      redisTemplate.setHashKeySerializer(new StringRedisSerializer());
      redisTemplate.setHashValueSerializer(new GenericJackson2JsonRedisSerializer());
      redisTemplate.afterPropertiesSet();

      return redisTemplate;
    } catch (Exception e) {
      logger.error("{} init redis error", name, e);
      return null;
    }
  }

  /**
   * Only the entry keyed "redis" is used and disabled entries are skipped; on success the template
   * is stored under the source name, which initRedis makes "members".
   */
  private void initRedisTemplate(String name,
                                 Map<String, DiscardConfiguration.DataSourceConfiguration> dataSources) {
    if (dataSources == null || dataSources.isEmpty()) {
      logger.warn("init {} jdbcTemplate failure,reason dataSources is null", name);
      return;
    }

    for (Entry<String, DiscardConfiguration.DataSourceConfiguration> entry : dataSources.entrySet()) {
      String type = entry.getKey();
      if (!"redis".equals(type)) {
        continue;
      }
      DiscardConfiguration.DataSourceConfiguration dataSourceConfiguration = entry.getValue();
      if (!dataSourceConfiguration.isEnable()) {
        logger.warn("init {} database:{} RedisTemplate failure,reason no enable", name,
            dataSourceConfiguration.getDatabase());
        continue;
      }

      RedisTemplate redisTemplate = buildRedisTemplate(name, dataSourceConfiguration);
      if (redisTemplate != null) {
        redisTemplates.put(name, redisTemplate);
        logger.info("init {} database:{} RedisTemplate success", name,
            dataSourceConfiguration.getDatabase());
      } else {
        logger.warn("init {} database:{} RedisTemplate failure", name,
            dataSourceConfiguration.getDatabase());
      }
    }
  }

  /**
   * Builds a Hikari pool for one MySQL database. rewriteBatchedStatements=true lets the driver
   * turn JdbcTemplate.batchUpdate into multi-row inserts, which the page copies below depend on
   * for speed. Any exception while building is logged and null is returned.
   */
  private JdbcTemplate buildJdbcTemplate(String name,
      DiscardConfiguration.DataSourceConfiguration dataSourceConfiguration) {
    try {
      DataSourceProperties dataSourceProperties = new DataSourceProperties();
      dataSourceProperties.setUsername(dataSourceConfiguration.getUsername());
      dataSourceProperties.setPassword(dataSourceConfiguration.getPassword());
      String url = "jdbc:mysql://" + dataSourceConfiguration.getIp() + ":" + dataSourceConfiguration
          .getPort() + "/" + dataSourceConfiguration.getDatabase();
      url +=
          "?useUnicode=true&characterEncoding=utf-8&useSSL=false&serverTimezone=UTC&rewriteBatchedStatements=true";
      dataSourceProperties.setUrl(url);
      dataSourceProperties.setDriverClassName("com.mysql.cj.jdbc.Driver");
      // Going through the Spring Boot builder copies username, password, URL and driver class into
      // the Hikari pool before the pool settings below are applied.
      HikariDataSource hikariDataSource = dataSourceProperties.initializeDataSourceBuilder()
          .type(HikariDataSource.class).build();

      hikariDataSource.setReadOnly(false);
      hikariDataSource.setConnectionTimeout(60000L);
      hikariDataSource.setIdleTimeout(60000L);
      hikariDataSource.setValidationTimeout(3000L);
      // 18,000,000 ms is a five-hour connection lifetime; idle connections close after 60 s, and
      // the pool keeps between 10 and 100 connections.
      hikariDataSource.setMaxLifetime(18000000L);
      hikariDataSource.setLoginTimeout(5);
      hikariDataSource.setMaximumPoolSize(100);
      hikariDataSource.setMinimumIdle(10);
      hikariDataSource.setPoolName("mysql-" + name + "-" + dataSourceConfiguration.getDatabase());

      return new JdbcTemplate(hikariDataSource);
    } catch (Exception e) {
      logger.error("{} init mysql error", name, e);
      return null;
    }
  }

  private void initJdbcTemplate(String name,
      Map<String, DiscardConfiguration.DataSourceConfiguration> dataSources) {
    if (dataSources == null || dataSources.isEmpty()) {
      logger.warn("init {} jdbcTemplate failure,reason dataSources is null", name);
      return;
    }
    for (Entry<String, DiscardConfiguration.DataSourceConfiguration> entry : dataSources
        .entrySet()) {
      String type = entry.getKey();
      if (!"mysql".equals(type)) {
        continue;
      }
      DiscardConfiguration.DataSourceConfiguration dataSourceConfiguration = entry.getValue();
      if (!dataSourceConfiguration.isEnable()) {
        logger.warn("init {} database:{} jdbcTemplate failure,reason no enable", name,
            dataSourceConfiguration.getDatabase());
        continue;
      }

      JdbcTemplate jdbcTemplate = buildJdbcTemplate(name, dataSourceConfiguration);
      if (jdbcTemplate != null) {
        jdbcTemplates.put(name, jdbcTemplate);
        logger.info("init {} database:{} jdbcTemplate success", name,
            dataSourceConfiguration.getDatabase());
      } else {
        logger.warn("init {} database:{} jdbcTemplate failure", name,
            dataSourceConfiguration.getDatabase());
      }
    }
  }

  /**
   * Builds a MongoTemplate from a connection string that authenticates against the admin database
   * with SCRAM-SHA-1. The pool allows 10 to 100 connections, the socket timeout is 3,600,000 ms
   * (one hour) and the wait-queue timeout is 1,800,000 ms (30 minutes). Any exception is logged
   * and null is returned.
   */
  private MongoTemplate buildMongoTemplate(String name,
      DiscardConfiguration.DataSourceConfiguration dataSourceConfiguration) {
    try {
      String url =
          "mongodb://" + dataSourceConfiguration.getUsername() + ":" + dataSourceConfiguration
              .getPassword() +
              "@" + dataSourceConfiguration.getIp() + ":" + dataSourceConfiguration.getPort() +
              "/" + dataSourceConfiguration.getDatabase() +
              "?authSource=admin&authMechanism=SCRAM-SHA-1&maxPoolSize=100&minPoolSize=10&connectTimeoutMS=60000&socketTimeoutMS=3600000&maxIdleTimeMS=60000&maxLifeTimeMS=18000000&waitQueueTimeoutMS=1800000&ext.ssh.server=203.0.113.10%3A22&ext.ssh.username=root&ext.ssh.password=SSH_PASSWORD_PLACEHOLDER";

        // A comma in the ip field means a host list that already carries its own ports, so this
        // form leaves out the separate port.
        if (dataSourceConfiguration.getIp().contains(",")) {
            url =
                    "mongodb://" + dataSourceConfiguration.getUsername() + ":" + dataSourceConfiguration
                            .getPassword() +
                            "@" + dataSourceConfiguration.getIp() +
                            "/" + dataSourceConfiguration.getDatabase() +
                            "?authSource=admin&authMechanism=SCRAM-SHA-1&maxPoolSize=100&minPoolSize=10&connectTimeoutMS=60000&socketTimeoutMS=3600000&maxIdleTimeMS=60000&maxLifeTimeMS=18000000&waitQueueTimeoutMS=1800000";
        }
      MongoDatabaseFactory mongoDatabaseFactory = new SimpleMongoClientDatabaseFactory(url);
      return new MongoTemplate(mongoDatabaseFactory);
    } catch (Exception e) {
      logger.error("{} init mysql error", name, e);
      return null;
    }
  }

  /**
   * Same pattern as the MySQL and Redis init methods, but it picks the entry keyed "mongo".
   */
  private void initMongoTemplate(String name,
      Map<String, DiscardConfiguration.DataSourceConfiguration> dataSources) {
    if (dataSources == null || dataSources.isEmpty()) {
      logger.warn("init {} mongoTemplate failure,reason dataSources is null", name);
      return;
    }
    for (Entry<String, DiscardConfiguration.DataSourceConfiguration> entry : dataSources
        .entrySet()) {
      String type = entry.getKey();
      if (!"mongo".equals(type)) {
        continue;
      }
      DiscardConfiguration.DataSourceConfiguration dataSourceConfiguration = entry.getValue();
      if (!dataSourceConfiguration.isEnable()) {
        logger.warn("init {} database:{} mongoTemplate failure,reason no enable", name,
            dataSourceConfiguration.getDatabase());
        continue;
      }

      MongoTemplate mongoTemplate = buildMongoTemplate(name, dataSourceConfiguration);
      if (mongoTemplate != null) {
        mongoTemplates.put(name, mongoTemplate);
        logger.info("init {} database:{} mongoTemplate success", name,
            dataSourceConfiguration.getDatabase());
      } else {
        logger.warn("init {} database:{} mongoTemplate failure", name,
            dataSourceConfiguration.getDatabase());
      }
    }
  }

  /**
   * Eight MySQL sources. "gamelet" has no MySQL template, and "mall" exists only in MySQL, which
   * is why the offline and online flows copy tables through "mall".
   */
  private void initMySQL() {
    initJdbcTemplate("activities", discardConfiguration.getActivities());
    initJdbcTemplate("hall", discardConfiguration.getHall());
    initJdbcTemplate("mall", discardConfiguration.getMall());
    initJdbcTemplate("members", discardConfiguration.getMembers());
    initJdbcTemplate("race", discardConfiguration.getRace());
    initJdbcTemplate("statistics", discardConfiguration.getStatistics());
    initJdbcTemplate("tasks", discardConfiguration.getTasks());
    initJdbcTemplate("ladder", discardConfiguration.getLadder());
  }

  /**
   * Six MongoDB sources; "mall", "statistics" and "tasks" have none.
   */
  private void initMongoDB() {
    initMongoTemplate("activities", discardConfiguration.getActivities());
    initMongoTemplate("gamelet", discardConfiguration.getGamelet());
    initMongoTemplate("hall", discardConfiguration.getHall());
    initMongoTemplate("members", discardConfiguration.getMembers());
    initMongoTemplate("race", discardConfiguration.getRace());
    initMongoTemplate("ladder", discardConfiguration.getLadder());
  }

  /**
   * Only "members" gets Redis; onlineExecuteDeleteList and redisDelete both look it up under that
   * name.
   */
  private void initRedis() {
    initRedisTemplate("members", discardConfiguration.getMembers());
  }

  /**
   * Order matters here. initCleanUpStatus queries the "members" and "tasks" templates, so the
   * connections must exist first, and initOptimizeTaskStatus creates the taskStatuses array that
   * status() and optimizeDBCosts read.
   */
  @Override
  public void afterPropertiesSet() throws Exception {
    this.initMySQL();
    this.initMongoDB();
    this.initRedis();
    this.initCleanUpStatus();
    this.initOptimizeTaskStatus();
  }

  /**
   * Restores the clean-up stage after a restart by probing tables. A non-empty base list means the
   * list is built but members are not yet deleted (CREATE_LIST_COMPLETED). An empty base list with
   * a non-empty "_bak_forladder" copy means member deletion finished (DELETE_MEMBER_COMPLETED).
   * Both empty but rows in asyntaskdelete means ladder deletion finished
   * (DELETE_LADDER_COMPLETED). Every transition starts from NORMAL, so only the first one that
   * applies takes effect.
   */
  public void initCleanUpStatus() {
    try {
      String tableName = this.resolveCleanUpBackupTableName();
      JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
      String sql = "SELECT member_id FROM " + tableName + " LIMIT 1";
      // A LIMIT 1 query serves as a cheap emptiness test. If the table does not exist, the query
      // throws, the catch below logs it, and the service falls through to INIT_COMPLETED.
      if (!jdbcTemplate.queryForList(sql, Long.class).isEmpty()) {
        this.setdTableName(tableName);
        UPDATER.compareAndSet(this, CleanUpStatus.NORMAL.ordinal(),
                CleanUpStatus.CREATE_LIST_COMPLETED.ordinal());
      } else {
        sql = "SELECT member_id FROM " + tableName + "_bak_forladder LIMIT 1";
        if (!jdbcTemplate.queryForList(sql, Long.class).isEmpty()) {
          this.setdTableName(tableName);
          UPDATER.compareAndSet(this, CleanUpStatus.NORMAL.ordinal(),
                  CleanUpStatus.DELETE_MEMBER_COMPLETED.ordinal());
        } else {
          if (!jdbcTemplates.get("tasks").queryForList(String.format("select * from %s limit 1", "asyntaskdelete"), String.class).isEmpty()){
            this.setdTableName(tableName);
            UPDATER.compareAndSet(this, CleanUpStatus.NORMAL.ordinal(),
                    CleanUpStatus.DELETE_LADDER_COMPLETED.ordinal());
          }
        }
      }
    } catch (Exception e) {
      logger.error("initialize clean up status.", e);
    }
    // Runs on every path, but it only changes anything when no probe moved the status away from
    // NORMAL, for example when the channel is empty, a table is missing, or all probed tables are
    // empty.
    UPDATER.compareAndSet(this, CleanUpStatus.NORMAL.ordinal(),
        CleanUpStatus.INIT_COMPLETED.ordinal());
  }

  /**
   * Resumes the stage the status points at and does nothing for any other status. The status is
   * read once so one snapshot decides the branch. Each called method checks the status again with
   * compare-and-set, so concurrent calls start at most one run; null makes them fall back to
   * dTableName.
   */
  public void handleCleanUp() {
    int status = this.status;
    if (status == CleanUpStatus.CREATE_LIST_COMPLETED.ordinal()) {
      this.onlineExecuteDeleteList(null);
    }else if (status == CleanUpStatus.DELETE_MEMBER_COMPLETED.ordinal()) {
      this.ladderExecute(null);
    }else if (status == CleanUpStatus.DELETE_LADDER_COMPLETED.ordinal()) {
      this.asyncDelete();
    }
  }

  /**
   * Runs synchronously on the calling thread and returns the elapsed milliseconds; if the runnable
   * throws, the exception propagates and no time is returned.
   */
  private long timeExecute(Runnable runnable) {
    long epoch = System.currentTimeMillis();
    runnable.run();
    return System.currentTimeMillis() - epoch;
  }

  /**
   * Copies a whole table between two MySQL sources. The target table is dropped and recreated,
   * then the source is read in pages of 1,000,000 rows ordered by the id column and each page is
   * batch-inserted. For example, 2,500,000 rows are read at offsets 0, 1,000,000 and 2,000,000,
   * and the empty page at offset 3,000,000 ends the loop.
   */
  private <T> void syncMySQLTable(String source, String target,
      IPreparedStatement<T> preparedStatement) {
    AtomicLong total = new AtomicLong(0L);
    long executeTime = timeExecute(() -> {
      JdbcTemplate sourceJdbcTemplate = jdbcTemplates.get(source);
      int pageSize = 1000000;
      int page = 0;
      JdbcTemplate targetJdbcTemplate = jdbcTemplates.get(target);
      // The drop is needed because create() uses IF NOT EXISTS; without it, old rows would survive
      // and the inserts could collide on the primary key.
      targetJdbcTemplate.execute("drop table if exists " + preparedStatement.table());
      targetJdbcTemplate.execute(preparedStatement.create());
      for (; ; ) {
        String query =
            "select * from " + preparedStatement.table() + " order by " + preparedStatement.id()
                + " limit " + (page * pageSize) + "," + pageSize;
        // The statement object is also the RowMapper, so its mapRow decides what each row becomes
        // before setValues writes it back.
        List<T> values = sourceJdbcTemplate.query(query, preparedStatement);
        if (values.isEmpty()) {
          break;
        }
        total.getAndAdd(values.size());
        // The whole page goes into one JDBC batch; getBatchSize tells Spring how many times to
        // call setValues, once per index into the page.
        targetJdbcTemplate.batchUpdate(preparedStatement.insert(), new BatchPreparedStatementSetter() {
          @Override
          public void setValues(PreparedStatement ps, int i) throws SQLException {
            preparedStatement.setValues(ps, values.get(i));
          }

          @Override
          public int getBatchSize() {
            return values.size();
          }
        });

        page++;
      }
    });
    logger
        .info("sync mysql table:{} from {} to {} total:{} execute time:{} ", preparedStatement.table(),
            source, target, total, executeTime);
  }

  /**
   * Copies a member delete list between two MySQL sources through named parameters bound to
   * SyncMemberBean's memberId, createTime and lastLoginMonth. The target is recreated with only
   * these three columns, so other columns of the source list, such as level and last_login_time,
   * are not carried over.
   */
  public void syncMySQLDeleteTable(String source, String target, String table) {
    AtomicLong total = new AtomicLong(0L);
    long executeTime = timeExecute(() -> {
      JdbcTemplate sourceJdbcTemplate = jdbcTemplates.get(source);
      int pageSize = 1000000;
      int page = 0;
      JdbcTemplate targetJdbcTemplate = jdbcTemplates.get(target);
      targetJdbcTemplate.execute("DROP TABLE IF EXISTS " + table);
      // member_id is the primary key, so a duplicate id in the source would make the batch insert
      // fail.
      targetJdbcTemplate.execute("CREATE TABLE " + table + "(member_id bigint(20) primary key, create_time int(11), last_login_month int(11))");
      for (; ; ) {
        // Ordering by the primary key keeps LIMIT offset,count pages stable between queries, so no
        // row is skipped or read twice while the source is unchanged.
        String query = "SELECT member_id, create_time, last_login_month FROM " + table
                + " ORDER BY member_id LIMIT " + (page * pageSize) + "," + pageSize;
        List<SyncMemberBean> values = NpJdbc.wrap(sourceJdbcTemplate)
                .query(query, EmptySqlParameterSource.INSTANCE, new BeanPropertyRowMapper<>(SyncMemberBean.class));
        if (values.isEmpty()) {
          break;
        }
        total.getAndAdd(values.size());
        NpJdbc.wrap(targetJdbcTemplate).batchUpdate(
                "INSERT INTO " + table + "(member_id, create_time, last_login_month) VALUES(:memberId, :createTime, :lastLoginMonth)",
                SqlParameterSourceUtils.createBatch(values)
        );

        page++;
      }
    });
    logger
            .info("sync mysql table:{} from {} to {} total:{} execute time:{} ", table,
                    source, target, total, executeTime);
  }

  /**
   * Copies a MySQL table into a MongoDB collection of the same name, paging 1,000,000 rows at a
   * time. A page whose bulk insert fails is logged and skipped, so the collection can end up with
   * fewer documents than the reported total, which counts rows read rather than rows inserted.
   */
  private <T> void syncMySQLToMongoTable(String source, String target,
      IPreparedStatement<T> preparedStatement) {
    AtomicLong total = new AtomicLong(0L);
    long executeTime = timeExecute(() -> {
      JdbcTemplate sourceJdbcTemplate = jdbcTemplates.get(source);
      int pageSize = 1000000;
      int page = 0;
      MongoTemplate mongoTemplate = mongoTemplates.get(target);
      // The collection is dropped first so documents from an earlier run cannot clash on _id with
      // the new inserts.
      mongoTemplate.dropCollection(preparedStatement.table());
      for (; ; ) {
        // A fresh unordered bulk is built per page, so each execute call carries only that page;
        // unordered mode lets the server keep going past individual failed inserts.
        BulkOperations operations = mongoTemplate
            .bulkOps(BulkOperations.BulkMode.UNORDERED, preparedStatement.table());
        String query =
            "select * from " + preparedStatement.table() + " order by " + preparedStatement.id()
                + " limit " + (page * pageSize) + "," + pageSize;
        List<T> values = sourceJdbcTemplate.query(query, preparedStatement);
        if (values.isEmpty()) {
          break;
        }
        total.getAndAdd(values.size());
        for (T value : values) {
          operations.insert(preparedStatement.getDocument(value));
        }
        try {
          BulkWriteResult result = operations.execute();
          logger
              .info("{} from {} to {} bulk insert result:{}", preparedStatement.table(), source,
                  target, result.getInsertedCount());
        } catch (Exception e) {
          logger
              .error("{} from {} to {} bulk insert failure", preparedStatement.table(), source,
                  target, e);
        }
        page++;
      }
    });
    logger
        .info("sync mysql to mongodb table:{} from {} to {} total:{} execute time:{} ",
            preparedStatement.table(),
            source, target, total, executeTime);
  }

  /**
   * Drops the temporary table that the statement descriptor names in the given MySQL source.
   */
  private <T> void deleteMySQLTable(String source, IPreparedStatement<T> preparedStatement) {
    JdbcTemplate jdbcTemplate = jdbcTemplates.get(source);
    jdbcTemplate.execute("drop table if exists " + preparedStatement.table());
  }

  /**
   * Drops the collection of the same name in the given MongoDB source.
   */
  private <T> void deleteMongoTable(String source, IPreparedStatement<T> preparedStatement) {
    MongoTemplate mongoTemplate = mongoTemplates.get(source);
    mongoTemplate.dropCollection(preparedStatement.table());
  }

  /**
   * Describes the two single-column helper tables of the offline flow: temp_member_info holds ids
   * to keep and delete_member_info holds ids to remove. Each row becomes a map with key "memberId"
   * holding a Long, which is written back as the only bind value or as the Mongo document _id. The
   * object holds no state, and a new one is returned on each call.
   */
  public IPreparedStatement<Map<String, Object>> getMemberInfoPreparedStatement() {
    return new IPreparedStatement<Map<String, Object>>() {
      @Override
      public String table() {
        return "temp_member_info";
      }

      @Override
      public String deleteTable() {
        return "delete_member_info";
      }

      @Override
      public String id() {
        return "member_id";
      }

      @Override
      public String create() {
        return "create table if not exists temp_member_info(member_id int(11) primary key)";
      }

      @Override
      public String deleteCreate() {
        return "create table if not exists delete_member_info(member_id int(11) primary key)";
      }

      @Override
      public String insert() {
        return "insert into temp_member_info(member_id) values(?)";
      }

      @Override
      public Map<String, Object> mapRow(ResultSet rs, int rowNum) throws SQLException {
        long memberId = rs.getLong("member_id");
        Map<String, Object> result = new HashMap<>();
        result.put("memberId", memberId);
        return result;
      }

      @Override
      public void setValues(PreparedStatement ps, Map<String, Object> value) throws SQLException {
        // The cast matches mapRow, which boxes the column value as a Long under this key.
        ps.setLong(1, (Long) value.get("memberId"));
      }

      @Override
      public Document getDocument(Map<String, Object> value) {
        Document document = new Document();
        document.put("_id", (Long) value.get("memberId"));
        return document;
      }
    };
  }

  /**
   * Starts the offline preparation in the background and returns true only if this call started
   * it; it returns false when the rule is not normal or a run is in progress. The job builds a
   * list of members to keep in "members", adds paying members back in "mall", then copies the
   * final list to the other MySQL sources and the MongoDB sources.
   */
  public boolean offlineInit(long lastLoginTime, long prevYearLoginTime, int level) {
    AtomicBoolean run = runs.computeIfAbsent("offlineInit", (k) -> (new AtomicBoolean(false)));
    // The plain get() skips the compare-and-set when a run is visibly in progress; the
    // compare-and-set then makes sure only one of several racing callers wins.
    if (!run.get() && Rule.normal.equals(discardConfiguration.getRule()) && run
        .compareAndSet(false, true)) {
      totalTime.set(0L);
      logger.info("prepare execute {} profile", discardConfiguration.getRule());
      threadPoolExecutor.execute(new Runnable() {
        @Override
        public void run() {
          try {
          long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
              IPreparedStatement<Map<String, Object>> memberInfoPreparedStatement = getMemberInfoPreparedStatement();
              final Map<String, Long> total = new ConcurrentHashMap<>();
              // Step 1 builds delete_member_info in "members". A member qualifies when some rank
              // row is below the level argument and the last login is before lastLoginTime, or
              // when the last login is before prevYearLoginTime; the UNION removes duplicates.
              long executeTime = timeExecute(() -> {
                JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
                jdbcTemplate.execute(
                    "drop table if exists " + memberInfoPreparedStatement.deleteTable());
                jdbcTemplate.execute(memberInfoPreparedStatement.deleteCreate());
                StringBuilder buffer = new StringBuilder(
                    "insert into " + memberInfoPreparedStatement.deleteTable() + "(" +
                        memberInfoPreparedStatement.id() + ") ");
                buffer.append(
                    "select member.id from ");
                // The level and time arguments are concatenated into the SQL as numbers, so these
                // comparisons use whatever units member_info and member_military_rank_info store.
                buffer.append(
                    "member_info as member,(select distinct member_id from " +
                        "member_military_rank_info where level<" + level + ") as levels ");
                buffer.append(
                    "where member.id=levels.member_id and last_login_time<" + lastLoginTime);
                buffer.append(" union ");
                buffer.append("select member_id from member_info where last_login_time<" +
                    prevYearLoginTime);
                jdbcTemplate.execute(buffer.toString());
                long deleteTotal = jdbcTemplate
                    .queryForObject("select count(*) from " + memberInfoPreparedStatement
                        .deleteTable(), Long.class);
                jdbcTemplate.execute(
                    "drop table if exists " + memberInfoPreparedStatement.table());
                jdbcTemplate.execute(memberInfoPreparedStatement.create());
                // temp_member_info first receives every member; the multi-table delete then
                // removes the ids found in delete_member_info. For example, 1,000 members with 300
                // of them on the delete list leave retainTotal at 700.
                jdbcTemplate.execute("insert into " + memberInfoPreparedStatement.table()
                    + "(" + memberInfoPreparedStatement.id() + ") "
                    + "select member_id from member_info");
                jdbcTemplate.execute(
                    "delete " + memberInfoPreparedStatement.table()
                        + " from " + memberInfoPreparedStatement.table()
                        + "," + memberInfoPreparedStatement.deleteTable()
                        + " where "
                        + memberInfoPreparedStatement.table()
                        + "." + memberInfoPreparedStatement.id()
                        + "=" + memberInfoPreparedStatement.deleteTable()
                        + "." + memberInfoPreparedStatement.id());
                jdbcTemplate.execute(
                    "drop table if exists " + memberInfoPreparedStatement.deleteTable());
                long retainTotal = jdbcTemplate.queryForObject("select count(*) from "
                    + memberInfoPreparedStatement.table(), Long.class);
                total.put("deleteTotal", deleteTotal);
                total.put("retainTotal", retainTotal);
              });
              logger.info(
                  "prepare step 1 members temp_member_info deleteTotal:{} retainTotal:{} success execute time:{}",
                  total.get("deleteTotal"), total.get("retainTotal"), executeTime);
              // The keep list is copied to "mall" because the order table needed for the next step
              // only exists there.
              syncMySQLTable("members", "mall", memberInfoPreparedStatement);
              executeTime = timeExecute(() -> {
                JdbcTemplate jdbcTemplate = jdbcTemplates.get("mall");
                jdbcTemplate.execute(
                    "drop table if exists " + memberInfoPreparedStatement.table() + "_tmp");
                jdbcTemplate.execute(
                    "create table if not exists " + memberInfoPreparedStatement.table() + "_tmp"
                        + " like " + memberInfoPreparedStatement.table());
                // Builds the _tmp copy with the same structure as the union of members with a
                // completed order (complete=1) and the current keep list. The UNION deduplicates,
                // so the primary key holds even when a payer was already kept. The original table
                // is then swapped out by drop and rename, so lastRetainTotal is never below the
                // retained count of step 1.
                StringBuilder buffer = new StringBuilder(
                    "insert into " + memberInfoPreparedStatement.table() + "_tmp ");
                buffer.append(
                    "select distinct member_id from mall_rmb_order where complete=1 union select member_id from "
                        + memberInfoPreparedStatement.table());
                jdbcTemplate.execute(buffer.toString());
                jdbcTemplate
                    .execute("drop table if exists " + memberInfoPreparedStatement.table());
                jdbcTemplate.execute("alter table " + memberInfoPreparedStatement.table()
                    + "_tmp rename to " + memberInfoPreparedStatement.table());
                long lastRetainTotal = jdbcTemplate.queryForObject("select count(*) from "
                    + memberInfoPreparedStatement.table(), Long.class);
                total.put("lastRetainTotal", lastRetainTotal);
              });
              logger.info(
                  "prepare step 2 mall temp_member_info lastRetainTotal:{} deleteTotal:{} retainTotal:{} success execute time:{}",
                  total.get("lastRetainTotal"), total.get("deleteTotal"), total.get("retainTotal"),
                  executeTime);
              // Steps 3 and 4 use "mall" as the source because only there does the keep list
              // include the payers added back in step 2.
              executeTime = timeExecute(() -> {
                syncMySQLTable("mall", "members", memberInfoPreparedStatement);
                syncMySQLTable("mall", "activities", memberInfoPreparedStatement);
                syncMySQLTable("mall", "hall", memberInfoPreparedStatement);
                syncMySQLTable("mall", "race", memberInfoPreparedStatement);
                syncMySQLTable("mall", "statistics", memberInfoPreparedStatement);
                syncMySQLTable("mall", "tasks", memberInfoPreparedStatement);
              });
              logger.info("prepare step 3 sync mysql temp_member_info success execute time:{}",
                  executeTime);
              executeTime = timeExecute(() -> {
                syncMySQLToMongoTable("mall", "activities", memberInfoPreparedStatement);
                syncMySQLToMongoTable("mall", "gamelet", memberInfoPreparedStatement);
                syncMySQLToMongoTable("mall", "hall", memberInfoPreparedStatement);
                syncMySQLToMongoTable("mall", "members", memberInfoPreparedStatement);
                syncMySQLToMongoTable("mall", "race", memberInfoPreparedStatement);
              });
              logger.info("prepare step 4 sync mongodb temp_member_info success execute time:{}",
                  executeTime);
              // Clears the run flag after step 4 has finished. A failed step clears it in the
              // finally below.
              runs.get("offlineInit").set(false);
            }
          });
          // The finally clears the flag even when a step throws; the exception itself still leaves
          // the task.
          totalTime.addAndGet(executeTime);
          } finally {
            runs.get("offlineInit").set(false);
          }
        }
      });
      return true;
    }
    return false;
  }

  /**
   * Collects the status strings of every executor under the active rule, prefixes them with
   * "mysql-<source>-" or "mongo-<source>-", and sorts them by natural string order. The overall
   * CleanUpStatus is then put first and the four expired-data task states are added at the end.
   * taskStatuses must already exist, or the slot reads fail.
   */
  public List<String> status() {
    List<String> status = new ArrayList<>();
    if (Rule.normal.equals(discardConfiguration.getRule())) {
      if (normalMySQLExecutes != null && !normalMySQLExecutes.isEmpty()) {
        for (Entry<String, IMySQLExecute> entry : normalMySQLExecutes
            .entrySet()) {
          IMySQLExecute execute = entry.getValue();
          Set<String> values = execute.status();
          for (String value : values) {
            status.add("mysql-" + execute.getSource() + "-" + value);
          }
        }
      }
      if (normalMongoExecutes != null && !normalMongoExecutes.isEmpty()) {
        for (Entry<String, IMongoExecute> entry : normalMongoExecutes
            .entrySet()) {
          IMongoExecute execute = entry.getValue();
          Set<String> values = execute.status();
          for (String value : values) {
            status.add("mongo-" + execute.getSource() + "-" + value);
          }
        }
      }
    } else {
      if (mergeMySQLExecutes != null && !mergeMySQLExecutes.isEmpty()) {
        for (Entry<String, IMySQLExecute> entry : mergeMySQLExecutes
            .entrySet()) {
          IMySQLExecute execute = entry.getValue();
          Set<String> values = execute.status();
          for (String value : values) {
            status.add("mysql-" + execute.getSource() + "-" + value);
          }
        }
      }
      if (mergeMongoExecutes != null && !mergeMongoExecutes.isEmpty()) {
        for (Entry<String, IMongoExecute> entry : mergeMongoExecutes
            .entrySet()) {
          IMongoExecute execute = entry.getValue();
          Set<String> values = execute.status();
          for (String value : values) {
            status.add("mongo-" + execute.getSource() + "-" + value);
          }
        }
      }
    }
    Collections.sort(status, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o1.compareTo(o2);
      }
    });

    // this.status must be a valid CleanUpStatus ordinal, which holds because it only ever receives
    // values from CleanUpStatus ordinals.
    status.add(0, "server current state: " + CleanUpStatus.values()[this.status].name());
    status.add("expired task cleanup state: " + SimpleTaskStatus.values()[
            taskStatuses.get(CleanupTask.EXPIRED_TASK.ordinal())].name());
    status.add("expired activity cleanup state: " + SimpleTaskStatus.values()[
            taskStatuses.get(CleanupTask.EXPIRED_ACTIVITIES.ordinal())].name());
    status.add("expired prop cleanup state: " + SimpleTaskStatus.values()[
            taskStatuses.get(CleanupTask.EXPIRED_PROP.ordinal())].name());
    status.add("expired item cleanup state: " + SimpleTaskStatus.values()[
            taskStatuses.get(CleanupTask.EXPIRED_ITEM.ordinal())].name());
    return status;
  }

  /**
   * Maps "mysql-<source>" and "mongo-<source>" to each executor's pool snapshot under the active
   * rule; the prefixes keep a MySQL and a MongoDB executor with the same source apart.
   */
  public Map<String, ThreadPoolInfo> threadPoolInfo() {
    Map<String, ThreadPoolInfo> result = new HashMap<>();
    if (Rule.normal.equals(discardConfiguration.getRule())) {
      if (normalMySQLExecutes != null && !normalMySQLExecutes.isEmpty()) {
        for (Entry<String, IMySQLExecute> entry : normalMySQLExecutes
            .entrySet()) {
          IMySQLExecute execute = entry.getValue();
          result.put("mysql-" + execute.getSource(), execute.threadPoolInfo());
        }
      }
      if (normalMongoExecutes != null && !normalMongoExecutes.isEmpty()) {
        for (Entry<String, IMongoExecute> entry : normalMongoExecutes
            .entrySet()) {
          IMongoExecute execute = entry.getValue();
          result.put("mongo-" + execute.getSource(), execute.threadPoolInfo());
        }
      }
    } else {
      if (mergeMySQLExecutes != null && !mergeMySQLExecutes.isEmpty()) {
        for (Entry<String, IMySQLExecute> entry : mergeMySQLExecutes
            .entrySet()) {
          IMySQLExecute execute = entry.getValue();
          result.put("mysql-" + execute.getSource(), execute.threadPoolInfo());
        }
      }
      if (mergeMongoExecutes != null && !mergeMongoExecutes.isEmpty()) {
        for (Entry<String, IMongoExecute> entry : mergeMongoExecutes
            .entrySet()) {
          IMongoExecute execute = entry.getValue();
          result.put("mongo-" + execute.getSource(), execute.threadPoolInfo());
        }
      }
    }
    return result;
  }

  /**
   * Runs each executor's offlineExecute on the calling thread, one executor after another, but
   * only when the configuration is not online; in online mode it only logs. It returns the
   * status() listing taken afterwards.
   */
  public List<String> offlineExecute() {
    if (Rule.normal.equals(discardConfiguration.getRule())) {
      if (normalMySQLExecutes != null && !normalMySQLExecutes.isEmpty()) {
        for (Entry<String, IMySQLExecute> entry : normalMySQLExecutes
            .entrySet()) {
          logger.info("normal execute MySQL {} database", entry.getKey());
          if (!discardConfiguration.isOnline()) {
            entry.getValue().offlineExecute();
          }
        }
      }
      if (normalMongoExecutes != null && !normalMongoExecutes.isEmpty()) {
        for (Entry<String, IMongoExecute> entry : normalMongoExecutes
            .entrySet()) {
          logger.info("normal execute Mongo {} database", entry.getKey());
          if (!discardConfiguration.isOnline()) {
            entry.getValue().offlineExecute();
          }
        }
      }
    } else {
      if (mergeMySQLExecutes != null && !mergeMySQLExecutes.isEmpty()) {
        for (Entry<String, IMySQLExecute> entry : mergeMySQLExecutes
            .entrySet()) {
          logger.info("merge execute MySQL {} database", entry.getKey());
          if (!discardConfiguration.isOnline()) {
            entry.getValue().offlineExecute();
          }
        }
      }
      if (mergeMongoExecutes != null && !mergeMongoExecutes.isEmpty()) {
        for (Entry<String, IMongoExecute> entry : mergeMongoExecutes
            .entrySet()) {
          logger.info("merge execute Mongo {} database", entry.getKey());
          if (!discardConfiguration.isOnline()) {
            entry.getValue().offlineExecute();
          }
        }
      }
    }
    return this.status();
  }

  /**
   * Derives a dated table name with a 1-based sequence number: it counts existing tables in the
   * current schema whose names contain the prefix and adds one. With ..._1 and ..._2 already
   * present, it returns ..._3.
   */
  private String getOffsetDeleteTableName() {
    if (StringUtils.isEmpty(discardConfiguration.getChannel())) {
      throw new RuntimeException("channel is empty");
    }
    String format = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy_MM_dd"));
    String tableName = "member_info_delete_" + discardConfiguration.getChannel() + "_" + format + "_";
    JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
    String sql = "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA = database() and TABLE_NAME like '"+tableName+"%' order by TABLE_NAME";
    List<String> tableNames = jdbcTemplate.queryForList(sql, String.class);
    int offset = 0;
    for (String existingName : tableNames) {
      // '_' in a LIKE pattern matches any single character, so the contains check keeps only names
      // with the literal prefix.
      if (existingName.contains(tableName)) {
        offset++;
      }
    }
    offset++;
    return tableName + offset;
  }

  /**
   * The name depends only on the channel and a month stamp (or the configured dateFormat), so a
   * restart in the same month finds the same table again. With channel "abc" and dateFormat "x",
   * the result is member_info_delete_abc_x_auto. An empty channel throws before any table is
   * touched.
   */
  public String resolveCleanUpBackupTableName() {
    String channel = discardConfiguration.getChannel();
    if (StringUtils.isEmpty(channel)) {
      throw new RuntimeException("channel is empty");
    }
    String format = StringUtils.isEmpty(discardConfiguration.getDateFormat()
    ) ? LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy_MM"))
        : discardConfiguration.getDateFormat();
    return "member_info_delete_" + channel + "_" + format + "_auto";
  }

  /**
   * Returns the current time shifted by amount units of the Calendar field, in epoch milliseconds.
   * Calendar clamps the day, so subtracting one month from the 31st lands on the last day of a
   * shorter month.
   */
  private long getTimestamp(int field, int amount) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    calendar.add(field, amount);

    return calendar.getTime().getTime();
  }

  // 当天07:00的时间戳
  private long getEndTimestamp() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    // Midnight of today in the JVM's default zone plus seven hours; when called after 07:00 the
    // value already lies in the past.
    calendar.add(Calendar.HOUR_OF_DAY, 7);

    return calendar.getTime().getTime();
  }

  /**
   * The latch count must equal the number of executors that will count the latch down, because
   * await blocks until it reaches zero. When the configuration is not online the size is 0, so
   * await returns at once.
   */
  private int getCountDownLatchSize() {
    int size = 0;
    if (Rule.normal.equals(discardConfiguration.getRule())) {
      if (normalMySQLExecutes != null && !normalMySQLExecutes.isEmpty() && discardConfiguration
          .isOnline()) {
        size += normalMySQLExecutes.size();
      }
      if (normalMongoExecutes != null && !normalMongoExecutes.isEmpty() && discardConfiguration
          .isOnline()) {
        size += normalMongoExecutes.size();
      }
    } else {
      if (mergeMySQLExecutes != null && !mergeMySQLExecutes.isEmpty() && discardConfiguration
          .isOnline()) {
        size += mergeMySQLExecutes.size();
      }
      if (mergeMongoExecutes != null && !mergeMongoExecutes.isEmpty() && discardConfiguration
          .isOnline()) {
        size += mergeMongoExecutes.size();
      }
    }
    logger.info("execute count down latch size:{}", size);
    return size;
  }

  /**
   * Same sizing for the ladder executors. ladderExecute reads it once before paging, so executors
   * registered later are not counted for that run.
   */
  private int getLadderCountDownLatchSize() {
    int size = 0;
    if (Rule.normal.equals(discardConfiguration.getRule())) {
      if (normalLadderMySQLExecutes != null && !normalLadderMySQLExecutes
          .isEmpty() && discardConfiguration
          .isOnline()) {
        size += normalLadderMySQLExecutes.size();
      }
      if (normalLadderMongoExecutes != null && !normalLadderMongoExecutes
          .isEmpty() && discardConfiguration
          .isOnline()) {
        size += normalLadderMongoExecutes.size();
      }
    } else {
      if (mergeLadderMySQLExecutes != null && !mergeLadderMySQLExecutes
          .isEmpty() && discardConfiguration
          .isOnline()) {
        size += mergeLadderMySQLExecutes.size();
      }
      if (mergeLadderMongoExecutes != null && !mergeLadderMongoExecutes
          .isEmpty() && discardConfiguration
          .isOnline()) {
        size += mergeLadderMongoExecutes.size();
      }
    }
    logger.info("execute ladder count down latch size:{}", size);
    return size;
  }

  /**
   * Only the normal rule has hall executors; under any other rule the size stays 0.
   */
  private int getOppoHallCountDownLatchSize() {
    int size = 0;
    if (Rule.normal.equals(discardConfiguration.getRule())) {
      if (normalOppoHallMongoExecutes != null && !normalOppoHallMongoExecutes
              .isEmpty() && discardConfiguration
              .isOnline()) {
        size += normalOppoHallMongoExecutes.size();
      }
    }
    logger.info("execute ladder count down latch size:{}", size);
    return size;
  }

  /**
   * Deletes the given ids from tableName in IN-lists of 5000 bound parameters. The table name is
   * quoted, while idName is concatenated and must be a fixed column name. A failure is logged,
   * ends the remaining chunks and is rethrown to the caller.
   */
  private void deleteMemberInfoDeleteData(JdbcTemplate jdbcTemplate, String tableName,
      String idName, List<Long> list) {
    try {

      AtomicLong total = new AtomicLong(0L);
      AtomicLong actualTotal = new AtomicLong(0L);
      // The chunk size comes from NpJdbc, so the IN-list length follows that constant rather than
      // a literal here.
      int inPageSize = NpJdbc.BATCH_DELETE_SIZE;
      int inPage = 0;
      for (; ; ) {
        // 超出in限制，所以分批进行
        List<Object> ins = new ArrayList<>();
        // Chunk arithmetic, taking a chunk size of 5000 and 12,000 ids as an example. Page 0 takes
        // offsets 0 to 4999 and page 1 takes 5000 to 9999. On page 2, 12,000 − 15,000 is negative,
        // so limit becomes 12,000 − 10,000 = 2,000 and offsets 10,000 to 11,999 are taken. Page 3
        // gets an empty list and ends the loop.
        int limit = list.size() - (inPage * inPageSize + inPageSize);
        if (limit >= 0) {
          limit = inPageSize;
        } else {
          limit = list.size() - (inPage * inPageSize);
        }
        int size = inPage * inPageSize + limit;
        for (int offset = inPage * inPageSize; offset < size; offset++) {
          ins.add(list.get(offset));
        }
        if (ins.isEmpty()) {
          break;
        }
        // total counts ids sent and actualTotal counts rows the database reports removed; they
        // differ when ids were already gone or appear more than once.
        total.getAndAdd(ins.size());
        StringBuilder buffer = new StringBuilder(
            "delete from " + quoteIdentifier(tableName) + " where " + idName + " in(");
        for (int i = 0; i < ins.size(); i++) {
          if (i != 0) {
            buffer.append(",");
          }
          buffer.append("?");
        }
        buffer.append(")");
        ArgumentPreparedStatementSetter preparedStatementSetter = new ArgumentPreparedStatementSetter(
                ins.toArray(new Object[0]));
        actualTotal.addAndGet(
                jdbcTemplate
                   .update(buffer.toString(), preparedStatementSetter));
        // Releases any resources held by the bound arguments before the next chunk builds a new
        // setter.
        preparedStatementSetter.cleanupParameters();
        inPage++;
      }
      logger
          .info("mysql source:{} tableName:{} total:{} actualTotal:{} batch delete",
              "members", tableName, total.get(), actualTotal.get());
    } catch (Exception e) {
      logger.error("mysql source:{} tableName:{} batch delete failure", "members", tableName,
          e);
      throw new IllegalStateException("batch delete failure on " + tableName, e);
    }
  }

  /**
   * Wraps each dot-separated part in backticks and doubles any backtick inside it, so "db.table"
   * becomes `db`.`table` and a`b becomes `a``b`. The -1 split limit keeps empty trailing parts, so
   * "a." becomes `a`.``.
   */
  private static String quoteIdentifier(String name) {
    String[] parts = name.split("\\.", -1);
    StringBuilder quoted = new StringBuilder();
    for (int i = 0; i < parts.length; i++) {
      if (i != 0) {
        quoted.append('.');
      }
      quoted.append('`').append(parts[i].replace("`", "``")).append('`');
    }
    return quoted.toString();
  }

  /**
   * Starts the month-based member list flow in the background and returns true if this call
   * started it. It builds the list of members below level 5 who have not logged in for three
   * months and removes buyers in "mall". It copies the filtered list back to "members" and
   * snapshots it as _bak_forladder. The tables are created without IF NOT EXISTS, so an existing
   * table makes the CREATE throw; the job then logs the error and clears the flag.
   */
  public boolean onlineExecute(boolean isContinue) {
    AtomicBoolean run = runs.computeIfAbsent("onlineExecute", (k) -> (new AtomicBoolean(false)));
    if (!run.get() && Rule.normal.equals(discardConfiguration.getRule()) && run
        .compareAndSet(false, true)) {
      totalTime.set(0L);
      // A continued run keeps the earlier deadline; a fresh run sets the deadline to 07:00 today.
      if (!isContinue){
        endTime.set(getEndTimestamp());
        logger.info("onlineExecute {} end execute", endTime.get());
      }
      logger.info("online execute {} profile", discardConfiguration.getRule());
      threadPoolExecutor.execute(new Runnable() {
        @Override
        public void run() {
          long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
              try {
                long startTime = System.currentTimeMillis();
                String deleteTable = resolveCleanUpBackupTableName();
                final AtomicLong deleteTotal = new AtomicLong(0L);
                // last_login_time is compared in milliseconds here, matching the division by 1000
                // the query applies before FROM_UNIXTIME.
                long monthAgoLoginTime = getTimestamp(Calendar.MONTH, -3);
                long executeTime = timeExecute(new Runnable() {
                  @Override
                  public void run() {
                    JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
                    jdbcTemplate.execute("create table " + deleteTable + "(member_id int(20) primary key, level int(11) , last_login_time int(11))");
                    StringBuilder buffer = new StringBuilder(
                        "insert into " + deleteTable + " ");
                    // The LEFT JOIN is filtered by levels.LEVEL < 5 in the WHERE clause, so
                    // members without a rank row compare NULL and drop out. The third column
                    // stores the login day as a yyyymmdd number in last_login_time.
                    buffer.append(
                        "SELECT \n" +
                            "\tmember.member_id, level ,FROM_UNIXTIME(last_login_time/1000,'%Y%m%d')\n" +
                            "FROM\n" +
                            "\tmember_info AS member\n" +
                            "\tLEFT JOIN member_military_rank_info AS levels ON levels.member_id = member.member_id \n" +
                            "WHERE\n" +
                            "\tlevels.LEVEL <5\n" +
                            "\tAND member.last_login_time < " + monthAgoLoginTime + "");
                    logger.info("execute mysql sql:{}", buffer.toString());
                    jdbcTemplate.execute(buffer.toString());
                    deleteTotal.set(jdbcTemplate
                        .queryForObject("select count(*) from " + deleteTable, Long.class));
                    // The _bak_detail copy keeps the unfiltered list before "mall" removes buyers
                    // from it.
                    jdbcTemplates.get("members").execute("create table "+deleteTable+"_bak_detail select * from "+deleteTable);
                  }
                });
                logger.info("onlineExecute step 1 members {} deleteTotal:{} execute time:{}",
                    deleteTable, deleteTotal.get(), executeTime);
                // The list travels to "mall" because the order and trade tables live there, and
                // the filtered result has to come back afterwards.
                syncMySQLDeleteTable("members", "mall", deleteTable);
                AtomicLong lastDeleteTotal = new AtomicLong(0L);
                executeTime = timeExecute(() -> {
                  JdbcTemplate jdbcTemplate = jdbcTemplates.get("mall");
                  StringBuilder buffer = new StringBuilder(
                      "delete " + deleteTable + " from " + deleteTable + ",");
                  // Members with any completed order, or an incomplete order created after the
                  // cutoff, are removed from the list, and a second delete removes anyone who
                  // appears in mall_rmb_trade.
                  buffer.append(
                      "(select distinct member_id from mall_rmb_order where complete=1 or (complete=0 and create_time>" + monthAgoLoginTime + ")) as member_ids");
                  buffer.append(" where " + deleteTable + ".member_id=member_ids.member_id");
                  jdbcTemplate.execute(buffer.toString());
                  buffer = new StringBuilder("delete " + deleteTable + " from " + deleteTable + ",");
                  buffer.append(
                          "(select distinct member_id from mall_rmb_trade) as member_ids");
                  buffer.append(" where " + deleteTable + ".member_id=member_ids.member_id");
                  jdbcTemplate.execute(buffer.toString());
                  lastDeleteTotal.set(jdbcTemplate
                      .queryForObject("select count(*) from " + deleteTable, Long.class));
                });
                logger.info(
                    "onlineExecute step 2 mall {} lastDeleteTotal:{} deleteTotal:{} execute time:{}",
                    deleteTable, lastDeleteTotal.get(), deleteTotal.get(), executeTime);
                // Dropping the "members" copy first lets syncMySQLDeleteTable recreate it from the
                // filtered "mall" version. _bak_forladder is then taken from that filtered list
                // for ladderExecute.
                jdbcTemplates.get("members").execute("drop table if exists "+deleteTable);
                syncMySQLDeleteTable("mall", "members", deleteTable);
                jdbcTemplates.get("members").execute("create table "+deleteTable+"_bak_forladder select * from "+deleteTable);
                logger.info("test end");
              } catch (Exception e) {
                logger.error("onlineExecute error", e);
              } finally {
                runs.get("onlineExecute").set(false);
              }
            }

            // Pages through the list 10,000 ids at a time, always from the smallest ids. Processed
            // ids are deleted from the list, so each query returns the next batch, while ids kept
            // because of a recent login stay and are selected again. Each page goes to the normal
            // executors and is then removed from the list. The loop stops at the deadline, on an
            // empty list, or on a page where every id is kept.
            private void retainAndDeleteMembers(String deleteTable, AtomicLong total, long retainTime,
                                                AtomicLong actualTotal, int countDownLatchSize) {
              JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
              int pageSize = 10000;
              int page = 0;
              for (; ; ) {
                // The deadline is only checked between pages, so a page that has started always
                // finishes.
                if (endTime.get() != 0L && endTime.get() < System.currentTimeMillis()) {
                  logger.info("onlineExecute step 3 time {} arrive end execute", endTime.get());
                  break;
                }
                String query = "select member_id from " + deleteTable + " order by member_id limit " + pageSize;
                List<Long> values = jdbcTemplate.queryForList(query, Long.class);
                if (values.isEmpty()) {
                  logger.info("onlineExecute step 3 no data end execute");
                  break;
                }
                total.getAndAdd(values.size());
                int inPage = 0;
                int inPageSize = 5000;
                List<Long> retainList = new ArrayList<>();
                for (; ; ) {
                  // 超出in限制，所以分批进行
                  List<Long> ins = new ArrayList<>();
                  int limit = values.size() - (inPage * inPageSize + inPageSize);
                  if (limit >= 0) {
                    limit = inPageSize;
                  } else {
                    limit = values.size() - (inPage * inPageSize);
                  }
                  int size = inPage * inPageSize + limit;
                  for (int offset = inPage * inPageSize; offset < size; offset++) {
                    ins.add(values.get(offset));
                  }
                  if (ins.isEmpty()) {
                    break;
                  }
                  StringBuilder buffer = new StringBuilder(
                          "select member_id from member_info" + " where member_id in(");
                  for (int i = 0; i < ins.size(); i++) {
                    if (i != 0) {
                      buffer.append(",");
                    }
                    buffer.append("?");
                  }
                  // retainTime is concatenated as a number while the ids are bound as parameters,
                  // in IN-lists of at most 5000.
                  buffer.append(") and last_login_time>=" + retainTime);
                  retainList.addAll(jdbcTemplate
                          .queryForList(buffer.toString(), ins.toArray(new Object[0]), Long.class));
                  inPage++;
                }
                logger.info("onlineExecute page:{} total:{} actualTotal:{}", page, values.size(),
                        values.size() - retainList.size());
                // removeAll compares boxed Longs by equals, so this leaves exactly the ids that
                // did not log in since retainTime.
                values.removeAll(retainList);
                actualTotal.getAndAdd(values.size());
                // 没有需要处理的数据时结束本次处理
                if (values.isEmpty()) {
                  logger.info("onlineExecute step 3 no actual data end execute");
                  break;
                }
                // A new latch per page; every executor counts it down when its share of the page
                // is done.
                CountDownLatch countDownLatch = new CountDownLatch(countDownLatchSize);
                int tempPage = page;
                long pageExecuteTime = timeExecute(new Runnable() {
                  @Override
                  public void run() {
                    // 打印一次删除的玩家ID
                    if (tempPage == 0) {
                      logger.info("onlineExecute page:{} total:{} actualTotal:{} memberIds:{}", tempPage,
                              values.size() + retainList.size(), values.size(),
                              gson.toJson(values));
                    }
                    // 定义处理逻辑
                    // 先处理mysql，在处理mongodb
                    if (Rule.normal.equals(discardConfiguration.getRule())) {
                      if (normalMySQLExecutes != null && !normalMySQLExecutes
                              .isEmpty()){
                        for (Entry<String, IMySQLExecute> entry : normalMySQLExecutes
                                .entrySet()) {
                          if (discardConfiguration.isOnline()) {
                            logger.info("mysql normal prepare execute {}", entry.getKey());
                            entry.getValue().onlineExecute(countDownLatch, values);
                          }
                        }
                      }
                      if (normalMongoExecutes != null && !normalMongoExecutes.isEmpty()){
                        for (Entry<String, IMongoExecute> entry : normalMongoExecutes
                                .entrySet()) {
                          if (discardConfiguration.isOnline()) {
                            logger.info("mongo normal prepare execute {}", entry.getKey());
                            entry.getValue().onlineExecute(countDownLatch, values);
                          }
                        }
                      }
                    }


                    // The finally removes the page ids from the list even when the wait is
                    // interrupted, so an interrupted page is not picked up again.
                    try {
                      countDownLatch.await();
                    } catch (InterruptedException e) {
                      logger.error("await execute done error", e);
                      return;
                    } finally {
                      deleteMemberInfoDeleteData(jdbcTemplate, deleteTable,
                              "member_id", values);
                      logger.info("delete members finsh :{}", values);
                    }

                  }
                });
                logger.info("onlineExecute page:{} total:{} actualTotal:{} execute time:{}", page,
                        values.size() + retainList.size(), values.size(), pageExecuteTime);
                page++;
              }
              // Temporary indexes are dropped once after the loop; this runs only for online
              // configurations under the normal rule.
              if (Rule.normal.equals(discardConfiguration.getRule())) {
                if (normalMySQLExecutes != null && !normalMySQLExecutes.isEmpty()){
                  for (Entry<String, IMySQLExecute> entry : normalMySQLExecutes.entrySet()) {
                    if (discardConfiguration.isOnline()) {
                      logger.info("mysql normal end execute {} drop temp index", entry.getKey());
                      entry.getValue().dropTempIndex();
                    }
                  }
                }
              }
            }
          });
          totalTime.addAndGet(executeTime);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * Lists each executor's total time and the preparation time. "total" takes the largest executor
   * time, treating executors as run side by side, and adds the preparation time. For example,
   * mysql-hall 40,000 ms, mongo-race 70,000 ms and prepare 10,000 ms give a total of 80,000.
   */
  public Map<String, Long> getTotalTime() {
    Map<String, Long> result = new HashMap<>();
    long total = 0;
    result.put("prepare", totalTime.get());
    if (Rule.normal.equals(discardConfiguration.getRule())) {
      if (normalMySQLExecutes != null && !normalMySQLExecutes.isEmpty()) {
        for (Entry<String, IMySQLExecute> entry : normalMySQLExecutes
            .entrySet()) {
          IMySQLExecute execute = entry.getValue();
          result.put("mysql-" + execute.getSource(), execute.getTotalTime());
          if (execute.getTotalTime() > total) {
            total = execute.getTotalTime();
          }
        }
      }
      if (normalMongoExecutes != null && !normalMongoExecutes.isEmpty()) {
        for (Entry<String, IMongoExecute> entry : normalMongoExecutes
            .entrySet()) {
          IMongoExecute execute = entry.getValue();
          result.put("mongo-" + execute.getSource(), execute.getTotalTime());
          if (execute.getTotalTime() > total) {
            total = execute.getTotalTime();
          }
        }
      }
    } else {
      if (mergeMySQLExecutes != null && !mergeMySQLExecutes.isEmpty()) {
        for (Entry<String, IMySQLExecute> entry : mergeMySQLExecutes
            .entrySet()) {
          IMySQLExecute execute = entry.getValue();
          result.put("mysql-" + execute.getSource(), execute.getTotalTime());
          if (execute.getTotalTime() > total) {
            total = execute.getTotalTime();
          }
        }
      }
      if (mergeMongoExecutes != null && !mergeMongoExecutes.isEmpty()) {
        for (Entry<String, IMongoExecute> entry : mergeMongoExecutes
            .entrySet()) {
          IMongoExecute execute = entry.getValue();
          result.put("mongo-" + execute.getSource(), execute.getTotalTime());
          if (execute.getTotalTime() > total) {
            total = execute.getTotalTime();
          }
        }
      }
    }
    result.put("total", total + totalTime.get());
    return result;
  }

  /**
   * Drops temp_member_info from every MySQL and MongoDB source that offlineInit filled, guarded by
   * its own single-flight flag. It returns true only if this call queued the job.
   */
  public boolean offlineEnd() {
    AtomicBoolean run = runs.computeIfAbsent("offlineEnd", (k) -> (new AtomicBoolean(false)));
    if (!run.get() && Rule.normal.equals(discardConfiguration.getRule()) && run
        .compareAndSet(false, true)) {
      logger.info("end execute {} profile", discardConfiguration.getRule());
      threadPoolExecutor.execute(new Runnable() {
        @Override
        public void run() {
          try {
          IPreparedStatement<Map<String, Object>> memberInfoPreparedStatement = getMemberInfoPreparedStatement();
          long executeTime = timeExecute(() -> {
            deleteMySQLTable("mall", memberInfoPreparedStatement);
            deleteMySQLTable("members", memberInfoPreparedStatement);
            deleteMySQLTable("activities", memberInfoPreparedStatement);
            deleteMySQLTable("hall", memberInfoPreparedStatement);
            deleteMySQLTable("race", memberInfoPreparedStatement);
            deleteMySQLTable("statistics", memberInfoPreparedStatement);
            deleteMySQLTable("tasks", memberInfoPreparedStatement);
          });
          logger.info("end step 1 delete mysql temp_member_info success execute time:{}",
              executeTime);
          executeTime = timeExecute(() -> {
            deleteMongoTable("activities", memberInfoPreparedStatement);
            deleteMongoTable("gamelet", memberInfoPreparedStatement);
            deleteMongoTable("hall", memberInfoPreparedStatement);
            deleteMongoTable("members", memberInfoPreparedStatement);
            deleteMongoTable("race", memberInfoPreparedStatement);
          });
          logger.info("end step 2 delete mongodb temp_member_info success execute time:{}",
              executeTime);
          } finally {
          runs.get("offlineEnd").set(false);
          }
        }
      });
      return true;
    }
    return false;
  }

  /**
   * Runs the ladder stage over a member list; null selects dTableName + "_bak_forladder", and any
   * other name is used as given. It only starts inside the execution window and when the status
   * moves from DELETE_MEMBER_COMPLETED to DELETING_MEMBER_LADDER. It returns false even when the
   * job was queued, so callers learn the outcome from the status.
   */
  public boolean ladderExecute(String pTableName){
    if (StringUtils.isEmpty(discardConfiguration.getChannel())) {
      throw new RuntimeException("channel is empty");
    }
    String newTableName = pTableName == null ? dTableName +"_bak_forladder" : pTableName;
    if (newTableName.isEmpty()) {
      logger.info("ladderExecute step 1 members {} is not exists", newTableName);
      return false;
    }
    // The quoted form is used in SQL built here; deleteMemberInfoDeleteData receives the raw name
    // and quotes it itself.
    String quotedTableName = quoteIdentifier(newTableName);
    if (!discardConfiguration.isExecute()){
      logger.info("Outside of the server's execution time window");
      return false;
    }
    if (!UPDATER.compareAndSet(this, CleanUpStatus.DELETE_MEMBER_COMPLETED.ordinal(),
            CleanUpStatus.DELETING_MEMBER_LADDER.ordinal())) {
      return false;
    }
    if (Rule.normal.equals(discardConfiguration.getRule()) ) {
      logger.info("end execute {} profile", discardConfiguration.getRule());
      threadPoolExecutor.execute(new Runnable() {
        @Override
        public void run() {
          long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
              try {
                // Members whose last_login_time is at or after this configured timestamp are kept
                // and dropped from each page.
                long retainTime = discardConfiguration.resolveFilterTimestampMills();
                JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
                logger.info("data table name:{} retainTime:{}", newTableName, retainTime);
                AtomicLong deleteTotal = new AtomicLong(0L);
                AtomicLong lastDeleteTotal = new AtomicLong(0L);
                long executeTime = 0;

                // No list-building step runs here, so this log line always reports zero counts and
                // time.
                logger.info("ladderExecute step 1 members {} deleteTotal:{} lastDeleteTotal:{} execute time:{}",
                        newTableName, deleteTotal.get(), lastDeleteTotal.get(), executeTime);
                AtomicLong total = new AtomicLong(0L);
                int ladderCountDownLatchSize = getLadderCountDownLatchSize();
                executeTime = timeExecute(() -> {
                  int pageSize = 10000;
                  int page = 0;
                  for (; ; ) {
                    // Ordered LIMIT queries without an offset work because every processed page is
                    // deleted from the list before the next query.
                    String query = "select member_id from " + quotedTableName + " order by member_id limit " + pageSize;
                    List<Long> values = jdbcTemplate.queryForList(query, Long.class);
                    if (values.isEmpty()) {
                      logger.info("ladderExecute step 2 no data end execute");
                      return;
                    }
                    total.getAndAdd(values.size());
                    int inPage = 0;
                    int inPageSize = 5000;
                    List<Long> retainList = new ArrayList<>();
                    for (; ; ) {
                      // 超出in限制，所以分批进行
                      List<Long> ins = new ArrayList<>();
                      int limit = values.size() - (inPage * inPageSize + inPageSize);
                      if (limit >= 0) {
                        limit = inPageSize;
                      } else {
                        limit = values.size() - (inPage * inPageSize);
                      }
                      int size = inPage * inPageSize + limit;
                      for (int offset = inPage * inPageSize; offset < size; offset++) {
                        ins.add(values.get(offset));
                      }
                      if (ins.isEmpty()) {
                        break;
                      }
                      StringBuilder buffer = new StringBuilder(
                              "select member_id from member_info" + " where member_id in(");
                      for (int i = 0; i < ins.size(); i++) {
                        if (i != 0) {
                          buffer.append(",");
                        }
                        buffer.append("?");
                      }
                      buffer.append(") and last_login_time>=" + retainTime);
                      retainList.addAll(jdbcTemplate
                              .queryForList(buffer.toString(), ins.toArray(new Object[0]), Long.class));
                      inPage++;
                    }
                    logger.info("ladderExecute page:{} total:{} actualTotal:{}", page, values.size(),
                            values.size() - retainList.size());
                    // When every id of a page is kept, the kept ids are deleted from the list so
                    // the next query moves on; the page still goes through the executor step, with
                    // an empty list.
                    values.removeAll(retainList);
                    if (values.isEmpty()) {
                      logger.info("ladderExecute step 2 no actual data end execute");
                      if(retainList.size() >0){
                        deleteMemberInfoDeleteData(jdbcTemplate, newTableName,
                                "member_id", retainList);
                        logger.info("delete members if values.isEmpty() retainList:{}", retainList);
                      }
                    }
                    // The latch is sized from the ladder count taken before paging; each ladder
                    // executor called below counts it down once.
                    CountDownLatch countDownLatch = new CountDownLatch(ladderCountDownLatchSize);
                    try {
                      long pageExecuteTime = timeExecute(() -> {
                        if (Rule.normal.equals(discardConfiguration.getRule())) {
                          if (normalLadderMySQLExecutes != null && !normalLadderMySQLExecutes
                                  .isEmpty()) {
                            for (Entry<String, IMySQLExecute> entry : normalLadderMySQLExecutes
                                    .entrySet()) {
                              if (discardConfiguration.isExecute()) {
                                logger.info("mysql ladder normal prepare execute {}", entry.getKey());
                                entry.getValue().onlineExecute(countDownLatch, values);
                              } else {
                                // Outside the execution window, the status goes back to
                                // DELETE_MEMBER_COMPLETED so handleCleanUp can resume later. The
                                // OutsideException is caught below and ends the paging, and the
                                // later move to DELETE_LADDER_COMPLETED then fails because the
                                // status no longer reads DELETING_MEMBER_LADDER.
                                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.DELETING_MEMBER_LADDER.ordinal(),
                                        CleanUpStatus.DELETE_MEMBER_COMPLETED.ordinal());
                                throw new OutsideException("Outside of the server's execution time window");
                              }
                            }
                          }
                          if (normalLadderMongoExecutes != null && !normalLadderMongoExecutes
                                  .isEmpty()) {
                            for (Entry<String, IMongoExecute> entry : normalLadderMongoExecutes
                                    .entrySet()) {
                              if (discardConfiguration.isExecute()) {
                                logger.info("mongo ladder normal prepare execute {}", entry.getKey());
                                entry.getValue().onlineExecute(countDownLatch, values);
                              } else {
                                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.DELETING_MEMBER_LADDER.ordinal(),
                                        CleanUpStatus.DELETE_MEMBER_COMPLETED.ordinal());
                                throw new OutsideException("Outside of the server's execution time window");
                              }
                            }
                          }
                        }
                        try {
                          // The finally removes the page from the list even if the wait is
                          // interrupted; an interrupt only ends this page's lambda, not the loop.
                          countDownLatch.await();
                        } catch (InterruptedException e2) {
                          logger.error("await ladder execute done error", e2);
                          return;
                        } finally {
                          deleteMemberInfoDeleteData(jdbcTemplate, newTableName,
                                  "member_id", values);
                        }


                      });
                      logger.info("ladderExecute page:{} pageTotal:{} execute time:{}", page, values.size(),
                              pageExecuteTime);
                    } catch (OutsideException e1) {
                      logger.info(e1.getMessage());
                      break;
                    } finally {
                      // The extra count-down happens after the await or after an OutsideException;
                      // in both cases no one is waiting on this latch any more.
                      countDownLatch.countDown();
                    }
                    page++;
                  }
                });
                // The stage is marked finished only if it is still in DELETING_MEMBER_LADDER, so a
                // move back caused by the time window is not overwritten.
                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.DELETING_MEMBER_LADDER.ordinal(),
                        CleanUpStatus.DELETE_LADDER_COMPLETED.ordinal());
                logger.info("ladderExecute step 3 done total:{} execute time:{}", total.get(),
                        executeTime);
              } catch (Exception e) {
                logger.error("ladderExecute error", e);
                // Any other failure returns the stage to DELETE_MEMBER_COMPLETED so a later
                // handleCleanUp can retry it.
                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.DELETING_MEMBER_LADDER.ordinal(),
                        CleanUpStatus.DELETE_MEMBER_COMPLETED.ordinal());
              }
            }
          });
          totalTime.addAndGet(executeTime);
        }
      });

      return false;
    }
    return false;
  }

  /**
   * Processes a given table of member ids for the hall executors. Step 1 deletes every id that
   * still exists in member_info, leaving only ids no longer present there. The remaining ids are
   * then paged to the MongoDB executors and removed from the table after each page. It returns
   * true only if this call queued the job.
   */
  public boolean oppoHallExecute(String tableName) {
    AtomicBoolean run = runs.computeIfAbsent("oppoHallExecute", (k) -> (new AtomicBoolean(false)));
    if (!run.get() && Rule.normal.equals(discardConfiguration.getRule()) && run
            .compareAndSet(false, true)) {
      logger.info("end execute {} profile", discardConfiguration.getRule());
      threadPoolExecutor.execute(new Runnable() {
        @Override
        public void run() {
          long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
              try {
                if (StringUtils.isEmpty(discardConfiguration.getChannel())) {
                  throw new RuntimeException("channel is empty");
                }
                // retainTime is the current time, so the login check below only keeps members with
                // a login time at or after this moment.
                long retainTime = System.currentTimeMillis();
                logger.info("data table name:{} retainTime:{}", tableName, retainTime);
                String quotedTableName = quoteIdentifier(tableName);
                JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
                AtomicLong deleteTotal = new AtomicLong(0L);
                AtomicLong lastDeleteTotal = new AtomicLong(0L);
                long executeTime = timeExecute(() -> {
                  deleteTotal.set(jdbcTemplate
                          .queryForObject("select count(*) from " + quotedTableName, Long.class));
                  // A multi-table delete joined on member_id removes every row whose member still
                  // has a member_info record; lastDeleteTotal is the count left afterwards.
                  StringBuilder buffer = new StringBuilder(
                          "delete " + quotedTableName + " from " + quotedTableName + ",");
                  buffer.append(
                          "member_info where " + quotedTableName + ".member_id=member_info.member_id");
                  jdbcTemplate.execute(buffer.toString());
                  lastDeleteTotal.set(jdbcTemplate
                          .queryForObject("select count(*) from " + quotedTableName, Long.class));
                });
                logger.info("oppoHallExecute step 1 members {} deleteTotal:{} lastDeleteTotal:{} execute time:{}",
                        tableName, deleteTotal.get(), lastDeleteTotal.get(), executeTime);
                AtomicLong total = new AtomicLong(0L);
                int oppoHallCountDownLatchSize = getOppoHallCountDownLatchSize();
                executeTime = timeExecute(() -> {
                  int pageSize = 10000;
                  int page = 0;
                  for (; ; ) {
                    String query = "select member_id from " + quotedTableName + " order by member_id limit " + pageSize;
                    List<Long> values = jdbcTemplate.queryForList(query, Long.class);
                    if (values.isEmpty()) {
                      logger.info("oppoHallExecute step 2 no data end execute");
                      return;
                    }
                    total.getAndAdd(values.size());
                    int inPage = 0;
                    int inPageSize = 5000;
                    List<Long> retainList = new ArrayList<>();
                    for (; ; ) {
                      // 超出in限制，所以分批进行
                      List<Long> ins = new ArrayList<>();
                      int limit = values.size() - (inPage * inPageSize + inPageSize);
                      if (limit >= 0) {
                        limit = inPageSize;
                      } else {
                        limit = values.size() - (inPage * inPageSize);
                      }
                      int size = inPage * inPageSize + limit;
                      for (int offset = inPage * inPageSize; offset < size; offset++) {
                        ins.add(values.get(offset));
                      }
                      if (ins.isEmpty()) {
                        break;
                      }
                      StringBuilder buffer = new StringBuilder(
                              "select member_id from member_info" + " where member_id in(");
                      for (int i = 0; i < ins.size(); i++) {
                        if (i != 0) {
                          buffer.append(",");
                        }
                        buffer.append("?");
                      }
                      buffer.append(") and last_login_time>=" + retainTime);
                      retainList.addAll(jdbcTemplate
                              .queryForList(buffer.toString(), ins.toArray(new Object[0]), Long.class));
                      inPage++;
                    }
                    logger.info("oppoHallExecute page:{} total:{} actualTotal:{}", page, values.size(),
                            values.size() - retainList.size());
                    values.removeAll(retainList);
                    if (values.isEmpty()) {
                      logger.info("oppoHallExecute step 2 no actual data end execute");
                      // 没有需要处理的数据时结束本次处理
                      return;
                    }
                    // The latch is sized once before paging, from the number of hall executors the
                    // online configuration will call.
                    CountDownLatch countDownLatch = new CountDownLatch(oppoHallCountDownLatchSize);
                    long pageExecuteTime = timeExecute(() -> {
                      if (Rule.normal.equals(discardConfiguration.getRule())) {
                        if (normalOppoHallMongoExecutes != null && !normalOppoHallMongoExecutes
                                .isEmpty()) {
                          for (Entry<String, IMongoExecute> entry : normalOppoHallMongoExecutes
                                  .entrySet()) {
                            if (discardConfiguration.isOnline()) {
                              logger.info("mongo ladder normal prepare execute {}", entry.getKey());
                              entry.getValue().onlineExecute(countDownLatch, values);
                            }
                          }
                        }
                      }
                      try {
                        countDownLatch.await();
                        // The page is removed from the table only after a wait that was not
                        // interrupted; on an interrupt, the same ids come back in the next query.
                        deleteMemberInfoDeleteData(jdbcTemplate, tableName,
                                "member_id", values);
                      } catch (InterruptedException e1) {
                        logger.error("await ladder execute done error", e1);
                      }
                    });
                    logger.info("oppoHallExecute page:{} pageTotal:{} execute time:{}", page, values.size(),
                            pageExecuteTime);
                    page++;
                  }
                });
                logger.info("oppoHallExecute step 3 done total:{} execute time:{}", total.get(),
                        executeTime);
              } catch (Exception e) {
                logger.error("oppoHallExecute error", e);
              } finally {
                runs.get("oppoHallExecute").set(false);
              }
            }
          });
          totalTime.addAndGet(executeTime);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * Reports every MongoDB and MySQL template as a map of type, name, connection and isConnection,
   * and prints details to standard output. The MongoDB host list is read by reflection from a
   * private mongoClient field in the factory's superclass and a private settings field in
   * MongoClientImpl, so it depends on those driver classes. Each check contacts the server, and
   * any exception propagates to the caller.
   */
  public List<Map<String, Object>> pools() throws Exception {
    List<Map<String, Object>> list = new LinkedList<>();
    for (MongoTemplate template : mongoTemplates.values()) {
      MongoDatabaseFactorySupport mongoDatabaseFactory = (SimpleMongoClientDatabaseFactory) template.getMongoDbFactory();
      String name = mongoDatabaseFactory.getMongoDatabase().getName();
      System.out.println(name);
      Field field = mongoDatabaseFactory.getClass().getSuperclass().getDeclaredField("mongoClient");
      field.setAccessible(true);
      MongoClientImpl mongoClient = (MongoClientImpl) field.get(mongoDatabaseFactory);
      field = mongoClient.getClass().getDeclaredField("settings");
      field.setAccessible(true);
      MongoClientSettings mongoClientSettings  = (MongoClientSettings) field.get(mongoClient);
      List<ServerAddress> hosts = mongoClientSettings.getClusterSettings().getHosts();
      hosts.stream().forEach(k -> System.out.println(k));
      template.getCollectionNames().stream().forEach(k -> System.out.println(k));
      Map<String, Object> map = new HashMap<>();
      map.put("type", "mongo");
      map.put("name", mongoDatabaseFactory.getMongoDatabase().getName());
      map.put("connection", mongoClientSettings.getClusterSettings().getHosts());
      // isConnection is true when the database lists at least one collection, so an empty but
      // reachable database reports false.
      map.put("isConnection", template.getCollectionNames().size() > 0);
      list.add(map);

    }
    for (JdbcTemplate template : jdbcTemplates.values()) {
      HikariDataSource hikariDataSource = (HikariDataSource) template.getDataSource();
      System.out.println(hikariDataSource.getPoolName());
      System.out.println(hikariDataSource.getJdbcUrl());
      String sql = "select DATABASE() from dual";
      List<String> database = template.query(sql, new RowMapper<String>() {
        @Override
        public String mapRow(ResultSet rs, int rowNum) throws SQLException {
          return rs.getString(1);
        }
      });
      database.stream().forEach(k -> System.out.println(k));
      Map<String, Object> map = new HashMap<>();
      map.put("type", "mysql");
      map.put("name", hikariDataSource.getPoolName());
      map.put("connection", hikariDataSource.getJdbcUrl());
      // For MySQL, isConnection is true when SELECT DATABASE() returns a row; the connection entry
      // is the JDBC URL, which carries no credentials.
      map.put("isConnection", database.size() > 0);
      list.add(map);
    }
    return list;
  }
  public String getdTableName() {
    return dTableName;
  }

  public void setdTableName(String dTableName) {
    this.dTableName = dTableName;
  }

  /**
   * Builds a new member delete list in the background. It starts only from INIT_COMPLETED or
   * CLEAN_UP_COMPLETED under the normal rule and moves the status to ANALYZE_MEMBER_LIST by
   * compare-and-set. On success the status becomes CREATE_LIST_COMPLETED and dTableName names the
   * list; on failure the starting status is restored. It always returns false, even when the job
   * was queued.
   */
  public boolean onlineExecuteCreateList(){
    int status = this.status;
    if (status != CleanUpStatus.INIT_COMPLETED.ordinal() && status != CleanUpStatus.CLEAN_UP_COMPLETED.ordinal()) {
      return false;
    }
    if (!Rule.normal.equals(discardConfiguration.getRule())) {
      return false;
    }
    // The compare-and-set expects the status captured above, so if another caller changed it in
    // between, this call gives up.
    if (!UPDATER.compareAndSet(this, status, CleanUpStatus.ANALYZE_MEMBER_LIST.ordinal())) {
      return false;
    }
    if (Rule.normal.equals(discardConfiguration.getRule())) {
      totalTime.set(0L);
      logger.info("online execute {} profile", discardConfiguration.getRule());
      threadPoolExecutor.execute(new Runnable() {
        @Override
        public void run() {
          long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
              try {
                long startTime = System.currentTimeMillis();
                String deleteTable = resolveCleanUpBackupTableName();
                final AtomicLong deleteTotal = new AtomicLong(0L);
                // Members whose last login is before this configured cutoff are candidates; the
                // same timestamp is used later as retainTime when the list is processed.
                long monthAgoLoginTime = discardConfiguration.resolveFilterTimestampMills();
                DiscardConfiguration.DiscardPlayerFilterConfiguration filter = discardConfiguration.getFilter();
                int discardLevel;
                if (filter!=null){
                    discardLevel = filter.getLevel();
                }else {
                  // Without a filter section, members below level 10 are candidates.
                  discardLevel=10;
                }
                int recharge = discardConfiguration.getRecharge();
                long executeTime = timeExecute(new Runnable() {
                  @Override
                  public void run() {
                    JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
                    jdbcTemplate.execute("DROP TABLE IF EXISTS " + deleteTable);
                    jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS " + deleteTable
                            + "(member_id bigint(20) primary key, level int(11), create_time int(11), last_login_month int(11), last_login_time int(11))");
                    StringBuilder buffer = new StringBuilder(
                            "insert into " + deleteTable + " ");
                    // create_time and last_login_month are truncated to the first day of their
                    // month at 00:00 and stored as Unix seconds, using the MySQL session time
                    // zone. Two members who last logged in on the 3rd and the 28th of the same
                    // month therefore share one last_login_month, and onlineExecuteDeleteList
                    // processes such shared values as one group.
                    buffer.append(
                        "SELECT \n" +
                            "\tmember.member_id, level, UNIX_TIMESTAMP(FROM_UNIXTIME(member.create_time/1000,'%Y-%m-01 0:0:0')) AS create_time, UNIX_TIMESTAMP(FROM_UNIXTIME(last_login_time/1000,'%Y-%m-01 0:0:0')) AS last_login_month, FROM_UNIXTIME(last_login_time/1000,'%Y%m%d')\n" +
                            "FROM\n" +
                            "\tmember_info AS member\n" +
                            "\tLEFT JOIN member_military_rank_info AS levels ON levels.member_id = member.member_id \n" +
                            "WHERE\n" +
                            "\t(levels.LEVEL < "+discardLevel+" or level is null)\n" +
                            "\tAND member.last_login_time < " + monthAgoLoginTime + "");
                    logger.info("execute mysql sql:{}", buffer.toString());
                    jdbcTemplate.execute(buffer.toString());
                    deleteTotal.set(jdbcTemplate
                            .queryForObject("select count(*) from " + deleteTable, Long.class));
                    // The _bak_detail table is created LIKE the list and filled with INSERT
                    // IGNORE, so it gathers lists from several runs and skips member ids it
                    // already holds.
                    jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS " + deleteTable + "_bak_detail like " + deleteTable);
                    jdbcTemplate.execute("INSERT IGNORE " + deleteTable + "_bak_detail select * from " + deleteTable);
                  }
                });
                logger.info("onlineExecute step 1 members {} deleteTotal:{} execute time:{}",
                        deleteTable, deleteTotal.get(), executeTime);
                syncMySQLDeleteTable("members", "mall", deleteTable);
                AtomicLong lastDeleteTotal = new AtomicLong(0L);
                executeTime = timeExecute(() -> {
                  JdbcTemplate jdbcTemplate = jdbcTemplates.get("mall");

                  // Removal is based on the summed goods_price of each member's trades in "mall";
                  // a member whose sum is at least recharge is not cleaned up.
                  StringBuilder buffer = new StringBuilder(
                          "delete " + deleteTable + " from " + deleteTable + ",");
                  // 充值总额不低于recharge的玩家，不做清理。
                  buffer.append(
                          "(select member_id from mall_rmb_trade GROUP BY member_id HAVING SUM(goods_price) >= "+recharge+" ) as member_ids");
                  buffer.append(" where " + deleteTable + ".member_id=member_ids.member_id");
                  jdbcTemplate.execute(buffer.toString());
                  lastDeleteTotal.set(jdbcTemplate
                      .queryForObject("select count(*) from " + deleteTable, Long.class));
                });
                logger.info(
                    "onlineExecute step 2 mall {} lastDeleteTotal:{} deleteTotal:{} execute time:{}",
                    deleteTable, lastDeleteTotal.get(), deleteTotal.get(), executeTime);
                // After the round trip through syncMySQLDeleteTable, the "members" list has only
                // member_id, create_time and last_login_month. _bak_forladder is created LIKE that
                // three-column table and filled with INSERT IGNORE.
                jdbcTemplates.get("members").execute("DROP TABLE IF EXISTS " + deleteTable);
                syncMySQLDeleteTable("mall", "members", deleteTable);
                jdbcTemplates.get("members").execute("CREATE TABLE IF NOT EXISTS " + deleteTable + "_bak_forladder like " + deleteTable);
                jdbcTemplates.get("members").execute("INSERT IGNORE " + deleteTable + "_bak_forladder select * from " + deleteTable);

                // The name is stored before the status moves, so a handleCleanUp that sees
                // CREATE_LIST_COMPLETED also finds the table name.
                setdTableName(deleteTable);
                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.ANALYZE_MEMBER_LIST.ordinal(),
                        CleanUpStatus.CREATE_LIST_COMPLETED.ordinal());
                logger.info(
                        "---------------------------------------------删除玩家名单{}创建完成-------------------------------------------",
                        deleteTable);
              } catch (Exception e) {
                logger.error("onlineExecuteCreateList error", e);
                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.ANALYZE_MEMBER_LIST.ordinal(), status);
              }
            }
          });
          totalTime.addAndGet(executeTime);
        }
      });
    }
    return false;
  }

  /**
   * Processes the delete list built by onlineExecuteCreateList. It first probes every connection
   * through pools() and gives up if that throws. Work starts only inside the execution window and
   * when the status moves from CREATE_LIST_COMPLETED to DELETING_MEMBER_LIST. Pages go to the
   * MySQL executors, then the MongoDB executors and the Redis cache, and are then removed from the
   * list. It returns false even when the job was queued.
   */
  public boolean onlineExecuteDeleteList(String pTableName){
    List<Map<String, Object>> list = null;
    try {
      list = pools();
    } catch (Exception e) {
      logger.warn("onlineExecuteDeleteList pools error", e);
      return false;
    }
    String deleteTable = pTableName == null ? dTableName: pTableName;
    logger.info("pools:{} tableName;{}", list, deleteTable);
    if (deleteTable == null || deleteTable.isEmpty()) {
      return false;
    }
    String quotedDeleteTable = quoteIdentifier(deleteTable);
    if (!discardConfiguration.isExecute()){
      logger.info("Outside of the server's execution time window");
      return false;
    }
    if (!UPDATER.compareAndSet(this, CleanUpStatus.CREATE_LIST_COMPLETED.ordinal(),
            CleanUpStatus.DELETING_MEMBER_LIST.ordinal())) {
      return false;
    }
    if (Rule.normal.equals(discardConfiguration.getRule()) ) {
      totalTime.set(0L);
      logger.info("online execute {} profile", discardConfiguration.getRule());
      threadPoolExecutor.execute(new Runnable() {
        @Override
        public void run() {
          long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
              try {
                long retainTime = discardConfiguration.resolveFilterTimestampMills();
                // Sized from the online flag while the executors below are called according to the
                // execution window; the latch only opens when the number of count-downs matches
                // this size.
                int countDownLatchSize = getCountDownLatchSize();
                AtomicLong total = new AtomicLong(0L);
                AtomicLong actualTotal = new AtomicLong(0L);
                long executeTime = timeExecute(()->{
                  JdbcTemplate jdbcTemplate = jdbcTemplates.get("members");
                  RedisTemplate redisTemplate = redisTemplates.get("members");
                  int length = 5000;
                  int page = 0;
                  for (; ; ) {
                    // Picks the smallest (create_time, last_login_month) pair left in the list, so
                    // the oldest month groups go first. With rows (100, 200) and (100, 300), all
                    // ids of (100, 200) are processed before any id of (100, 300).
                    String queryHighestGroup = String.format("SELECT * FROM %s ORDER BY create_time ASC, last_login_month ASC LIMIT 1", quotedDeleteTable);
                    // The group values are formatted into the SQL as plain numbers, and at most
                    // 5000 ids of the group are taken per page.
                    String queryMemberIdList = "select member_id from %s WHERE create_time=%s AND last_login_month=%s " +
                            "limit 5000";
                    String queryCheckLoginTime = "select member_id from member_info" +
                            " where member_id in(:ids) and last_login_time>="+ retainTime;

                    BeanPropertyRowMapper<SyncMemberBean> beanPropertyRowMapper = new BeanPropertyRowMapper<>(SyncMemberBean.class);
                    List<SyncMemberBean> targetList = NpJdbc.wrap(jdbcTemplate).query(queryHighestGroup, EmptySqlParameterSource.INSTANCE, beanPropertyRowMapper);
                    if (targetList.isEmpty()) {
                      logger.info("onlineExecute step 3 no data end execute, target:{}", targetList);
                      break;
                    }
                    // A group keeps being selected until all of its ids are gone, because each
                    // processed page is deleted from the list.
                    SyncMemberBean target = targetList.get(0);
                    if (Objects.isNull(target)) {
                      logger.info("onlineExecute step 3 no data end execute, target:{}", targetList);
                      break;
                    }
                    // 查询玩家列表
                    List<Long> values = jdbcTemplate.queryForList(
                            String.format(queryMemberIdList,
                                    quotedDeleteTable, target.getCreateTime(), target.getLastLoginMonth()), Long.class);
                    if (values.isEmpty()) {
                      logger.info("onlineExecute step 3 no data end execute, target:{}", targetList);
                      break;
                    }
                    total.getAndAdd(values.size());

                    // 过滤掉在retainTime之后登录过的玩家
                    List<Long> retainList = new ArrayList<>(NpJdbc.wrap(jdbcTemplate).queryForList(queryCheckLoginTime, new MapSqlParameterSource("ids",values), Long.class));
                    logger.info("onlineExecute page:{} total:{} actualTotal:{}, target:{}", page, values.size(),
                            values.size() - retainList.size(), target);

                    values.removeAll(retainList);
                    actualTotal.getAndAdd(values.size());
                    // Kept ids of a mixed page stay in the list and come back in a later page of
                    // the same group; they are deleted from the list only on a page where every id
                    // is kept, as here.
                    if (values.isEmpty()) {
                      logger.info("onlineExecute step 3 no actual data end execute");
                      if(retainList.size() >0){
                        String sql = String.format("delete from %s where %s in(:ids)", quotedDeleteTable, "member_id");
                        NpJdbc.batchQueryMySQL(jdbcTemplate, sql, retainList, deleteTable);
                        logger.info("delete members if values.isEmpty() retainList:{}", retainList);
                      }
                    }
                    CountDownLatch countDownLatch = new CountDownLatch(countDownLatchSize);
                    int tempPage = page;
                    try {
                      long pageExecuteTime = timeExecute(new Runnable() {
                        @Override
                        public void run() {
                          // 打印一次删除的玩家ID
                          if (tempPage == 0) {
                            logger.info("onlineExecute page:{} total:{} actualTotal:{} memberIds:{}", tempPage,
                                    values.size() + retainList.size(), values.size(),
                                    gson.toJson(values));
                          }
                          // 定义处理逻辑
                          // 先处理mysql，在处理mongodb
                          if (Rule.normal.equals(discardConfiguration.getRule())) {
                            // The MySQL executors receive the group's create_time and
                            // last_login_month together with the ids; the MongoDB executors
                            // receive only the ids.
                            for (Entry<String, IMySQLExecute> entry : normalMySQLExecutes.entrySet()) {
                              if (discardConfiguration.isExecute()) {
                                logger.info("mysql normal prepare execute {}", entry.getKey());
                                entry.getValue().onlineExecute(countDownLatch, values, target.getCreateTime(), target.getLastLoginMonth());
                              } else {
                                // Outside the window, the status goes back to
                                // CREATE_LIST_COMPLETED and the OutsideException skips the wait
                                // and the list delete below, so this page's ids stay in the list.
                                // The exception is caught after timeExecute and ends the loop, and
                                // the later move to DELETE_MEMBER_COMPLETED fails because the
                                // status already changed.
                                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.DELETING_MEMBER_LIST.ordinal(),
                                        CleanUpStatus.CREATE_LIST_COMPLETED.ordinal());
                                throw new OutsideException("Outside of the server's execution time window");
                              }
                            }
                            for (Entry<String, IMongoExecute> entry : normalMongoExecutes.entrySet()) {
                              if (discardConfiguration.isExecute()) {
                                logger.info("mongo normal prepare execute {}", entry.getKey());
                                entry.getValue().onlineExecute(countDownLatch, values);
                              } else {
                                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.DELETING_MEMBER_LIST.ordinal(),
                                        CleanUpStatus.CREATE_LIST_COMPLETED.ordinal());
                                throw new OutsideException("Outside of the server's execution time window");
                              }
                            }

                            // Redis keys have the form member:simple:<id>, so member 42 maps to
                            // member:simple:42. A missing "members" Redis template or a failed
                            // delete is only logged and does not stop the page.
                            List redisValue = values.stream().map(o -> "member:simple:" + o).collect(Collectors.toList());
                            try {
                              redisTemplate.delete(redisValue);
                            } catch (Exception e) {
                              logger.error("delete redis error:{}", redisValue);
                            }

                            logger.info("delete members redis finsh :{}", redisValue);

                        }
                          try {
                            // The finally removes the page from the list even when the wait is
                            // interrupted, so the next query moves past this page.
                            countDownLatch.await();
                          } catch (InterruptedException e) {
                            logger.error("await execute done error", e);
                            return;
                          } finally {
                            String sql = String.format("delete from %s where %s in(:ids)", quotedDeleteTable, "member_id");
                            NpJdbc.batchQueryMySQL(jdbcTemplate, sql, values, deleteTable);
                            logger.info("delete members finsh :{}", values);
                          }
                        }
                      });
                      logger.info("onlineExecute page:{} total:{} actualTotal:{} execute time:{}", page,
                              values.size() + retainList.size(), values.size(), pageExecuteTime);
                      page++;
                    } catch (OutsideException e1) {
                      logger.info(e1.getMessage());
                      break;
                    }
                  }
                  // Temporary indexes are dropped only when the configuration asks for it, and
                  // only for online MySQL executors.
                  if (discardConfiguration.isDeleteIndex() && Rule.normal.equals(discardConfiguration.getRule())) {
                    for (Entry<String, IMySQLExecute> entry : normalMySQLExecutes.entrySet()) {
                      if (discardConfiguration.isOnline()) {
                        logger.info("mysql normal end execute {} drop temp index", entry.getKey());
                        entry.getValue().dropTempIndex();
                      }
                    }
                  }
                });
                // The stage is marked finished only if it is still DELETING_MEMBER_LIST, so a move
                // back caused by the time window stays in place.
                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.DELETING_MEMBER_LIST.ordinal(),
                        CleanUpStatus.DELETE_MEMBER_COMPLETED.ordinal());
                logger.info("onlineExecute step 4 done total:{} execute time:{}", total, executeTime);
              } catch (Exception e) {
                logger.error("onlineExecute error", e);
                // Any other failure returns the stage to CREATE_LIST_COMPLETED so a later
                // handleCleanUp can retry it.
                UPDATER.compareAndSet(ExecuteService.this, CleanUpStatus.DELETING_MEMBER_LIST.ordinal(),
                        CleanUpStatus.CREATE_LIST_COMPLETED.ordinal());
              }
            }
          });
          totalTime.addAndGet(executeTime);
        }
      });

      return false;
    }
    return false;
  }

  /**
   * Inserts 1,500 task ids into asyntaskdelete in one JDBC batch and prints them as JSON. Each id
   * is a fixed prefix followed by the counter 0 to 1499, so the ids differ in length.
   */
  public void mockAsynDeleteData (){
    List<String> taskIds = new ArrayList<>();
    for (int i = 0; i < 1500; i++) {
      taskIds.add("00000002-e5c4-4665-948a-97caa92e"+i);
    }
    System.out.println(gson.toJson(taskIds));
    JdbcTemplate jdbcTemplate = jdbcTemplates.get("tasks");

    jdbcTemplate.batchUpdate("insert into asyntaskdelete (task_id) values(?)",
            new BatchPreparedStatementSetter() {
              @Override
              public void setValues(PreparedStatement ps, int i) throws SQLException {
                ps.setString(1, taskIds.get(i));
              }

              @Override
              public int getBatchSize() {
                return taskIds.size();
              }
            });

    logger.info("mysql source:{} delete data error,ids:{}", "getSource()", gson.toJson(taskIds));
  }

  /**
   * Final stage. Inside the execution window and only from DELETE_LADDER_COMPLETED, it calls the
   * stored procedure func_delete_member_task_extra repeatedly until asyntaskdelete has no rows.
   * Success moves the status to CLEAN_UP_COMPLETED, which lets onlineExecuteCreateList start a new
   * cycle; failure moves it back to DELETE_LADDER_COMPLETED.
   */
  public void asyncDelete(){
    if (!discardConfiguration.isExecute()){
      logger.info("Outside of the server's execution time window");
      return;
    }
    if (!UPDATER.compareAndSet(this, CleanUpStatus.DELETE_LADDER_COMPLETED.ordinal(),
            CleanUpStatus.DELETING_TASKS_EXTRA_DATA.ordinal())) {
      return;
    }
    logger.info("asyncDelete start");
    threadPoolExecutor.execute(() -> {
      JdbcTemplate jdbcTemplate = jdbcTemplates.get("tasks");
      long executeTime = timeExecute(() -> {
        try {
          List<String> taskIds;
          // The loop ends only when the table is empty, so each procedure call must remove rows
          // for it to finish. Inside these lambdas, this is the ExecuteService instance, unlike in
          // the anonymous Runnables, which must write ExecuteService.this.
          while (!(taskIds = jdbcTemplate.queryForList(String.format("select * from %s limit 1", "asyntaskdelete"), String.class)).isEmpty()) {
            Map<String, Object> resultMap = jdbcTemplate.call(connection -> {
                      return connection.prepareCall("{call func_delete_member_task_extra()}");
                    }
                    , Collections.emptyList());
            logger.info("asyncDelete while delete processing. result:{}", resultMap);
          }
          UPDATER.compareAndSet(this, CleanUpStatus.DELETING_TASKS_EXTRA_DATA.ordinal(),
                  CleanUpStatus.CLEAN_UP_COMPLETED.ordinal());
        } catch (Exception e) {
          logger.info("asyncDelete while delete failure.", e);
          UPDATER.compareAndSet(this, CleanUpStatus.DELETING_TASKS_EXTRA_DATA.ordinal(),
                  CleanUpStatus.DELETE_LADDER_COMPLETED.ordinal());
        }

      });
      logger.info("asyncDelete while delete done. executeTime:{}", executeTime);
    });
  }

  /**
   * Variant for String ids with chunks of 500. The table name is used as given rather than quoted,
   * and a failure is logged without being rethrown, so the caller cannot tell whether any chunk
   * ran.
   */
  private void deleteMemberInfoDeleteData2(JdbcTemplate jdbcTemplate, String tableName,
                                          String idName, List<String> list) {
    try {

      AtomicLong total = new AtomicLong(0L);
      AtomicLong actualTotal = new AtomicLong(0L);
      int inPageSize = 500;
      int inPage = 0;
      for (; ; ) {
        // 超出in限制，所以分批进行
        List<Object> ins = new ArrayList<>();
        // Same chunk arithmetic as deleteMemberInfoDeleteData: 1,200 ids become chunks of 500, 500
        // and 200, and the fourth pass finds no ids and stops.
        int limit = list.size() - (inPage * inPageSize + inPageSize);
        if (limit >= 0) {
          limit = inPageSize;
        } else {
          limit = list.size() - (inPage * inPageSize);
        }
        int size = inPage * inPageSize + limit;
        for (int offset = inPage * inPageSize; offset < size; offset++) {
          ins.add(list.get(offset));
        }
        if (ins.isEmpty()) {
          break;
        }
        total.getAndAdd(ins.size());
        StringBuilder buffer = new StringBuilder(
                "delete from " + tableName + " where " + idName + " in(");
        for (int i = 0; i < ins.size(); i++) {
          if (i != 0) {
            buffer.append(",");
          }
          buffer.append("?");
        }
        buffer.append(")");
        ArgumentPreparedStatementSetter preparedStatementSetter = new ArgumentPreparedStatementSetter(
                ins.toArray(new Object[0]));
        actualTotal.addAndGet(
                jdbcTemplate
                        .update(buffer.toString(), preparedStatementSetter));
        preparedStatementSetter.cleanupParameters();
        inPage++;
      }
      logger
              .info("mysql source:{} tableName:{} total:{} actualTotal:{} batch delete",
                      "members", tableName, total.get(), actualTotal.get());
    } catch (Exception e) {
      logger.error("mysql source:{} tableName:{} batch delete failure", "members", tableName,
              e);
    }
  }

  /**
   * Deletes every Redis key matching member:simple:* on the calling thread. SCAN walks the
   * keyspace incrementally with a count hint of 500, and keys are deleted 500 at a time, with the
   * rest deleted at the end. SCAN may return a key more than once; deleting a key that is already
   * gone does nothing.
   */
  public void redisDelete() throws IOException {
    logger.info("redis clean begin ");

    RedisTemplate redisTemplate = redisTemplates.get("members");
    int num = 0;
    // 准备存储键名的顺序列表
    List<String> keys = new ArrayList<>();

    ScanOptions options = ScanOptions.scanOptions().match("member:simple:*").count(500).build();
    Cursor<byte[]> cursor = null;
    try {
      // The callback runs on the raw connection so the scan cursor is available; the finally
      // closes it so the connection is released even when a batch fails.
      cursor = (Cursor<byte[]>) redisTemplate.execute((org.springframework.data.redis.core.RedisCallback) redisConnection -> redisConnection.scan(options));
      while (cursor != null && cursor.hasNext()) {
        // new String(byte[]) decodes with the platform's default charset, which matches the string
        // keys as long as they are ASCII.
        keys.add(new String(cursor.next()));
        if (keys.size() >= 500) {
          // 批处理指定的数量
          num++;
          logger.info("处理第:{} 批次数据", num);
          processKeys(redisTemplate, keys);
          keys.clear();
        }
      }
      if (!keys.isEmpty()) {
        // 处理剩余的键
        num++;
        logger.info("处理第:{} 批次数据", num);
        processKeys(redisTemplate, keys);
      }
    } catch (Exception e) {
      logger.error("批处理异常" + e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    logger.info("redis clean end ");
  }

  private void processKeys(RedisTemplate redisTemplate, List<String> keys) {
    // 执行批量删除操作
    Long delete = redisTemplate.delete(keys);
    // A batch where nothing was deleted is logged as an error together with its keys.
    if (delete == 0) {
      logger.error("delete redis member error:{}", keys);
    }
  }

  /**
   * Puts every slot in IDLE, including CLEANUP_TASK_DATE; that slot then holds a number that
   * differs from today's epoch day, so the first optimizeDBCosts call performs a daily reset.
   */
  private void initOptimizeTaskStatus(){
    taskStatuses = new AtomicIntegerArray(CleanupTask.values().length);
    for (int i = 0; i < taskStatuses.length(); ++i) {
      taskStatuses.set(i, SimpleTaskStatus.IDLE.ordinal());
    }
  }

  /**
   * Kicks off every expired-data clean-up. Each one is queued on the pool only when its slot
   * allows it, so this method returns quickly and can be called repeatedly. Once per day, the
   * first caller to swap in today's epoch day resets every COMPLETED slot to IDLE, so finished
   * tasks run again that day while WORKING and EXCEPT slots keep their state.
   */
  public void optimizeDBCosts() {
    int days = taskStatuses.get(CleanupTask.CLEANUP_TASK_DATE.ordinal());
    // The epoch day in the system zone fits in an int; moving from day 20,000 to 20,001 triggers
    // the reset once.
    int epochDay = (int)Instant.ofEpochMilli(System.currentTimeMillis()).atZone(
            ZoneId.systemDefault()).toLocalDate().toEpochDay();
    if (days != epochDay && taskStatuses.compareAndSet(CleanupTask.CLEANUP_TASK_DATE.ordinal(), days, epochDay)) {
      for (int i = 0; i < CleanupTask.values().length; ++i) {
        if (i == CleanupTask.CLEANUP_TASK_DATE.ordinal()) {
          continue;
        }
        taskStatuses.compareAndSet(i, SimpleTaskStatus.COMPLETED.ordinal(), SimpleTaskStatus.IDLE.ordinal());
      }
    }

    cleanupExpiredTasks();
    cleanupExpiredActivities();
    cleanupExpiredProps();
    cleanupExpiredItems();
    // 365 × 24 × 3600 = 31,536,000 fits in an int, and multiplying by 1000L makes the product a
    // long, 31,536,000,000 ms.
    long timeExpired = System.currentTimeMillis() - 365 * 24 * 3600 * 1000L;
    // Each clean-up function removes one chunk of at most 10,000 documents per call, and
    // cleanupMongoDB calls it up to 100 times, so up to 1,000,000 documents per run. A missing
    // template yields a count of -1, which cleanupMongoDB treats like an empty chunk and marks the
    // task COMPLETED.
    cleanupMongoDB(CleanupTask.pPBBattleReportBean,
            retry -> Optional.ofNullable(mongoTemplates.get("race")).map(mongoTemplate -> {
              Criteria criteria = Criteria.where("createTime").lt(timeExpired);
              Query query = Query.query(criteria).limit(10000);
              query.fields().include("_id");
              List<String> list = mongoTemplate.find(query, MongoCollectionId.class, CleanupTask.pPBBattleReportBean.name())
                      .stream().map(MongoCollectionId::getId).collect(Collectors.toList());
              if (list.isEmpty()) {
                return DeleteResult.acknowledged(0L);
              }
              return mongoTemplate.remove(Query.query(Criteria.where("_id").in(list)), CleanupTask.pPBBattleReportBean.name());
            }).orElse(DeleteResult.acknowledged(-1L)), 100);
    // Both roomId and reportTime must be below the one-year cutoff for a report to be removed.
    cleanupMongoDB(CleanupTask.mainLevelsBattleReport,
            retry -> Optional.ofNullable(mongoTemplates.get("race")).map(mongoTemplate -> {
              Criteria criteria = Criteria.where("roomId").lt(timeExpired)
                      .andOperator(Criteria.where("reportTime").lt(timeExpired));
              Query query = Query.query(criteria).limit(10000);
              query.fields().include("_id");
              List<String> list = mongoTemplate.find(query, MongoCollectionId.class, CleanupTask.mainLevelsBattleReport.name())
                      .stream().map(MongoCollectionId::getId).collect(Collectors.toList());
              if (list.isEmpty()) {
                return DeleteResult.acknowledged(0L);
              }
              return mongoTemplate.remove(Query.query(Criteria.where("_id").in(list)), CleanupTask.mainLevelsBattleReport.name());
            }).orElse(DeleteResult.acknowledged(-1L)), 100);
    cleanupMongoDB(CleanupTask.leagueBattleReportBean,
            retry -> Optional.ofNullable(mongoTemplates.get("race")).map(mongoTemplate -> {
              Criteria criteria = Criteria.where("createTime").lt(timeExpired);
              Query query = Query.query(criteria).limit(10000);
              query.fields().include("_id");
              List<String> list = mongoTemplate.find(query, MongoCollectionId.class, CleanupTask.leagueBattleReportBean.name())
                      .stream().map(MongoCollectionId::getId).collect(Collectors.toList());
              if (list.isEmpty()) {
                return DeleteResult.acknowledged(0L);
              }
              return mongoTemplate.remove(Query.query(Criteria.where("_id").in(list)), CleanupTask.leagueBattleReportBean.name());
            }).orElse(DeleteResult.acknowledged(-1L)), 100);
    cleanupMongoDB(CleanupTask.battleEndRewardIncentiveBean,
            retry -> Optional.ofNullable(mongoTemplates.get("race")).map(mongoTemplate -> {
              // A document matches if roomId is below the cutoff, missing, null, or a string. Ids
              // are mapped back to their stored type: numeric strings become Long and anything
              // else becomes ObjectId. An id that is neither throws, and the task goes to EXCEPT.
              Criteria criteria = new Criteria().orOperator(
                      Criteria.where("roomId").lt(timeExpired),
                      Criteria.where("roomId").exists(false),
                      Criteria.where("roomId").is(null),
                      Criteria.where("roomId").type(JsonSchemaObject.Type.STRING)
              );
              Query query = Query.query(criteria).limit(10000);
              query.fields().include("_id");
              List<Object> list = mongoTemplate.find(query, MongoCollectionId.class, CleanupTask.battleEndRewardIncentiveBean.name())
                      .stream().map(MongoCollectionId::getId).map(str -> StringUtils.isNumeric(str)?Long.parseLong(str):new ObjectId(str)).collect(Collectors.toList());
              if (list.isEmpty()) {
                return DeleteResult.acknowledged(0L);
              }
              return mongoTemplate.remove(Query.query(Criteria.where("_id").in(list)), CleanupTask.battleEndRewardIncentiveBean.name());
            }).orElse(DeleteResult.acknowledged(-1L)), 100);

    cleanupMongoDB(CleanupTask.ladder_pPBBattleReportBean,
            retry -> Optional.ofNullable(mongoTemplates.get("ladder")).map(mongoTemplate -> {
              Criteria criteria = Criteria.where("roomId").lt(timeExpired)
                      .andOperator(Criteria.where("createTime").lt(timeExpired));
              Query query = Query.query(criteria).limit(10000);
              query.fields().include("_id");
              // This runs against the "ladder" database but reads and removes from the collection
              // named by pPBBattleReportBean; the enum constant given to cleanupMongoDB only
              // chooses the status slot.
              List<String> list = mongoTemplate.find(query, MongoCollectionId.class, CleanupTask.pPBBattleReportBean.name())
                      .stream().map(MongoCollectionId::getId).collect(Collectors.toList());
              if (list.isEmpty()) {
                return DeleteResult.acknowledged(0L);
              }
              return mongoTemplate.remove(Query.query(Criteria.where("_id").in(list)), CleanupTask.pPBBattleReportBean.name());
            }).orElse(DeleteResult.acknowledged(-1L)), 100);
    cleanupMongoDB(CleanupTask.ladder_leagueBattleReportBean,
            retry -> Optional.ofNullable(mongoTemplates.get("ladder")).map(mongoTemplate -> {
              Criteria criteria = Criteria.where("roomId").lt(timeExpired)
                      .andOperator(Criteria.where("createTime").lt(timeExpired));
              Query query = Query.query(criteria).limit(10000);
              query.fields().include("_id").include("createTime").include("roomId").include("globalId");
              // Reads up to 10,000 expired reports from the leagueBattleReportBean collection of
              // the "ladder" database and removes them by _id. It then removes the
              // leagueMemberInfoBean documents whose _id matches a report's globalId, and the
              // battleEndRewardIncentiveBean documents with a matching roomId. The count returned
              // is the number of reports read.
              List<ReducedLadderBattleReportBean> list = mongoTemplate
                      .find(query, ReducedLadderBattleReportBean.class
                              , CleanupTask.leagueBattleReportBean.name());
              if (list.isEmpty()) {
                return DeleteResult.acknowledged(0L);
              }
              Set<String> taskIdSet = list.stream()
                      .map(ReducedLadderBattleReportBean::getId)
                      .filter(Objects::nonNull).collect(Collectors.toSet());
              mongoTemplate
                      .remove(Query.query(Criteria.where("_id").in(taskIdSet))
                              , ReducedLadderBattleReportBean.class
                              , CleanupTask.leagueBattleReportBean.name());
              Set<Long> globalIdSet = list.stream()
                      .map(ReducedLadderBattleReportBean::getGlobalId)
                      .filter(Objects::nonNull).collect(Collectors.toSet());
              mongoTemplate
                      .remove(Query.query(Criteria.where("_id").in(globalIdSet))
                              , CleanupTask.leagueMemberInfoBean.name());
              Set<Long> roomIdSet = list.stream()
                      .map(ReducedLadderBattleReportBean::getRoomId)
                      .filter(Objects::nonNull).collect(Collectors.toSet());
              mongoTemplate
                      .remove(Query.query(Criteria.where("roomId").in(roomIdSet))
                              , CleanupTask.battleEndRewardIncentiveBean.name());
              return DeleteResult.acknowledged(list.size());
            }).orElse(DeleteResult.acknowledged(-1L)), 100);
    // 180 days is 15,552,000,000 ms.
    long timeExpiredHalfYear = System.currentTimeMillis() - 180 * 24 * 3600 * 1000L;
    // Task documents older than half a year are removed together with the documents sharing the
    // same _id in the two companion collections.
    cleanupMongoDB(CleanupTask.taskDTO,
            retry -> Optional.ofNullable(mongoTemplates.get("gamelet")).map(mongoTemplate -> {
              Criteria criteria = Criteria.where("createTime").lt(timeExpiredHalfYear);
              Query query = Query.query(criteria).limit(10000);
              query.fields().include("_id").include("createTime").include("memberId");
              List<ReducedTaskBean> list = mongoTemplate.find(query, ReducedTaskBean.class, CleanupTask.taskDTO.name());
              if (list.isEmpty()) {
                return DeleteResult.acknowledged(0L);
              }
              Set<String> taskIdSet = list.stream().map(ReducedTaskBean::getId).filter(Objects::nonNull)
                      .collect(Collectors.toSet());
              mongoTemplate.remove(Query.query(Criteria.where("_id").in(taskIdSet)), CleanupTask.taskDTO.name());
              mongoTemplate.remove(Query.query(Criteria.where("_id").in(taskIdSet)), CleanupTask.taskUpdaterDTO.name());
              mongoTemplate.remove(Query.query(Criteria.where("_id").in(taskIdSet)), CleanupTask.taskUpdateUserActionTypesDTO.name());
              return DeleteResult.acknowledged(list.size());
            }).orElse(DeleteResult.acknowledged(-1L)), 100);
    cleanupMongoDB(CleanupTask.fssTaskDTO,
            retry -> Optional.ofNullable(mongoTemplates.get("gamelet")).map(mongoTemplate -> {
              Criteria criteria = Criteria.where("createTime").lt(timeExpiredHalfYear);
              Query query = Query.query(criteria).limit(10000);
              query.fields().include("_id").include("createTime").include("memberId");
              List<ReducedTaskBean> list = mongoTemplate.find(query, ReducedTaskBean.class, CleanupTask.fssTaskDTO.name());
              if (list.isEmpty()) {
                return DeleteResult.acknowledged(0L);
              }
              Set<String> taskIdSet = list.stream().map(ReducedTaskBean::getId).filter(Objects::nonNull)
                      .collect(Collectors.toSet());
              mongoTemplate.remove(Query.query(Criteria.where("_id").in(taskIdSet)), CleanupTask.fssTaskDTO.name());
              mongoTemplate.remove(Query.query(Criteria.where("_id").in(taskIdSet)), CleanupTask.fssTaskUpdaterDTO.name());
              mongoTemplate.remove(Query.query(Criteria.where("_id").in(taskIdSet)), CleanupTask.fssTaskUpdateUserActionTypesDTO.name());
              return DeleteResult.acknowledged(list.size());
            }).orElse(DeleteResult.acknowledged(-1L)), 100);
  }

  /**
   * Calls the stored procedure on "tasks" with a cutoff of expiredMonths months ago in
   * milliseconds. The slot always returns to IDLE, never COMPLETED, so each optimizeDBCosts call
   * can run it again once the previous call is done.
   */
  private void cleanupExpiredTasks(){
    if (!taskStatuses.compareAndSet(CleanupTask.EXPIRED_TASK.ordinal(), SimpleTaskStatus.IDLE.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      logger.warn("cleanupExpiredTasks spend so long");
      return;
    }
    threadPoolExecutor.execute(() -> {
      try {
        JdbcTemplate jdbcTemplate = jdbcTemplates.get("tasks");
        long expiredTime = getTimestamp(Calendar.MONTH, -discardConfiguration.getExpiredMonths());
        Map<String, Object> resultMap = jdbcTemplate.call(connection -> {
          return connection.prepareCall("{call func_delete_expired_task("+expiredTime+")}");
        }, Collections.emptyList());
      } catch (Exception e) {
        logger.info("cleanup expired tasks error.", e);
      }finally {
        taskStatuses.compareAndSet(CleanupTask.EXPIRED_TASK.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.IDLE.ordinal());
      }
    });
  }

  /**
   * Removes documents of expired activities from three collections in "activities". Expired ids go
   * in batches of 50, and each collection gets up to 100 rounds of at most 5,000 removals per
   * batch. Fewer than 5,000 removals in total marks the task COMPLETED for the day; more leaves it
   * IDLE so the next call continues. A failure sets EXCEPT, a state this method does not restart
   * from.
   */
  private void cleanupExpiredActivities() {
    if (!taskStatuses.compareAndSet(CleanupTask.EXPIRED_ACTIVITIES.ordinal(), SimpleTaskStatus.IDLE.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      logger.warn("cleanupExpiredActivities spend so long");
      return;
    }
    threadPoolExecutor.execute(() -> {
      try {
        List<Integer> activities = getExpiredActivities();
        if (activities.size() < 0) {
          return;
        }
        MongoTemplate template = mongoTemplates.get("activities");
        if (null == template) {
          return;
        }

        int loop = 100;
        int limit = 5000;
        List<String> collections =
                Arrays.asList("activityStateDTO", "memberActivityUserActionHints", "memberActivityVisitDailyCounter");
        int size = activities.size();
        int actCount = 50;
        // Ceiling division: 120 ids give (120 + 49) / 50 = 3 batches of 50, 50 and 20.
        int iterations = (size + actCount - 1) / actCount;
        AtomicInteger totalCount = new AtomicInteger();
        for (int i = 0; i < iterations; i++) {
          // 调用函数处理当前批次
          int start = i * actCount;
          int end = Math.min(start + actCount, size);
          List<Integer> subList = activities.subList(start, end);
          // The ids become one alternation; for ids 7 and 12, cleanupCollectionByIdEnd matches _id
          // values ending in "@7" or "@12".
          String regexStr = StringUtils.join(subList, "|");
          collections.forEach(collection -> {
            for (int j = 0; j < loop; j++) {
              int delCnt = cleanupCollectionByIdEnd(template, collection, regexStr, limit);
              if (delCnt < 1) {
                break;
              }
              totalCount.addAndGet(delCnt);
            }
          });
        }
        if (totalCount.get() < limit) {
          // 设置为完成状态
          taskStatuses.compareAndSet(CleanupTask.EXPIRED_ACTIVITIES.ordinal(), SimpleTaskStatus.WORKING.ordinal(),
                  SimpleTaskStatus.COMPLETED.ordinal());
        } else {
          // 设置为等待状态
          taskStatuses.compareAndSet(CleanupTask.EXPIRED_ACTIVITIES.ordinal(), SimpleTaskStatus.WORKING.ordinal(),
                  SimpleTaskStatus.IDLE.ordinal());
        }
      } catch (Exception e) {
        logger.info("clean expired activities error.", e);
        // 设置为错误状态
        taskStatuses.compareAndSet(CleanupTask.EXPIRED_ACTIVITIES.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.EXCEPT.ordinal());
      }
    });
  }

  /**
   * Returns the cached list while it is under a day old; Math.abs also forces a refresh if the
   * clock moves back by a day or more. The ids come from ActivityTemplate files under
   * classpath:/tpl/. An end time of "0" means no end and is never expired; otherwise the yyyyMMdd
   * value is midnight in the default zone, and an activity is expired when its end is at or before
   * the cutoff.
   */
  public List<Integer> getExpiredActivities() {
    long now = System.currentTimeMillis();
    if (null != expiredActivities && Math.abs(now - lastUpdateActivities) < 86400000) {
      return expiredActivities;
    }
    expiredActivities = new ArrayList<>();
    // The timestamp is set before loading, so a load or parse failure leaves a partial or empty
    // list cached for a day.
    lastUpdateActivities = now;
    try {
      StructWorker<ActivityTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", ActivityTemplate.class);
      ArrayList<ActivityTemplate> items = worker.load(ArrayList::new);
      long expiredTime = getTimestamp(Calendar.MONTH, -discardConfiguration.getExpiredMonths());
      long endTime = 0L;
      for (ActivityTemplate tpl : items) {
        String strEndTime = tpl.getEndTime().trim();
        if ("0".equals(strEndTime)){
          endTime = 0;
        }else {
          SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
          endTime = format.parse(tpl.getEndTime().trim()).getTime();
        }
        if (endTime > 0 && expiredTime >= endTime) {
          expiredActivities.add(tpl.getId());
        }
      }
    } catch (Exception e) {
      logger.error("getExpiredActivities error", e);
    }
    return expiredActivities;
  }

  /**
   * findAllAndRemove returns the removed documents, so the count comes from the removal itself;
   * the $ anchor makes the id match only at the end of _id.
   */
  private int cleanupCollectionByIdEnd(MongoTemplate template, String collection, String regexStr, int limit) {
    Criteria criteria = Criteria.where("_id").regex(".*@(" + regexStr + ")$");
    Query query = Query.query(criteria).limit(limit);
    query.fields().include("_id");
    List<Document> result = template.findAllAndRemove(query, collection);
    return result.size();
  }

  /**
   * A task left in EXCEPT restarts with retry = 1 and one in IDLE starts with retry = 0; both
   * values go to the stored procedure. Any other state means a run is active or the task already
   * completed today. Fewer than 1,000 MongoDB removals marks it COMPLETED; otherwise it returns to
   * IDLE for the next call.
   */
  private void cleanupExpiredProps() {
    int retry = 0;
    if (taskStatuses.compareAndSet(CleanupTask.EXPIRED_PROP.ordinal(), SimpleTaskStatus.EXCEPT.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      retry = 1;
    } else if (!taskStatuses.compareAndSet(CleanupTask.EXPIRED_PROP.ordinal(), SimpleTaskStatus.IDLE.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      logger.warn("cleanupExpiredProps spend so long");
      return;
    }
    final int finalRetry = retry;
    threadPoolExecutor.execute(() -> {
      try {
        // getExpiredPropIds returns the id of every prop template it loads, in groups of 50 per
        // procedure call.
        List<Integer> props = getExpiredPropIds();
        if (props.size() < 0) {
          return;
        }
        String tempTableName = "tmp_expired_prop_ids_4_mongo";
        int totalCount = 0;
        int size = props.size();
        int actCount = 50;
        int iterations = (size + actCount - 1) / actCount;
        for (int i = 0; i < iterations; i++) {
          // 调用函数处理当前批次
          int start = i * actCount;
          int end = Math.min(start + actCount, size);
          List<Integer> subList = props.subList(start, end);;
          // After each procedure call, the pairs listed in tmp_expired_prop_ids_4_mongo on "hall"
          // drive the MongoDB removals.
          cleanupExpiredPropInMysql(subList, finalRetry);
          totalCount += cleanupExpiredStorageItemInMongo(tempTableName);
        }
        if (totalCount < 1000) {
          taskStatuses.compareAndSet(CleanupTask.EXPIRED_PROP.ordinal(), SimpleTaskStatus.WORKING.ordinal(),
                  SimpleTaskStatus.COMPLETED.ordinal());
        } else {
          taskStatuses.compareAndSet(CleanupTask.EXPIRED_PROP.ordinal(), SimpleTaskStatus.WORKING.ordinal(),
                  SimpleTaskStatus.IDLE.ordinal());
        }
      } catch (Exception e) {
        logger.info("clean expired prop error.", e);
        taskStatuses.compareAndSet(CleanupTask.EXPIRED_PROP.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.EXCEPT.ordinal());
      }
    });
  }

  /**
   * Caches the ids of all loaded PropTemplate entries for one day under the same rule as
   * getExpiredActivities, including keeping a partial list after a failure.
   */
  private List<Integer> getExpiredPropIds() {
    long now = System.currentTimeMillis();
    if (null != expiredProps && Math.abs(now - lastUpdateProps) < 86400000) {
      return expiredProps;
    }
    expiredProps = new ArrayList<>();
    lastUpdateProps = now;
    try {
      StructWorker<PropTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", PropTemplate.class);
      ArrayList<PropTemplate> items = worker.load(ArrayList::new);
      for (PropTemplate tpl : items) {
        expiredProps.add(tpl.getId());
      }
    } catch (Exception e) {
      logger.error("getExpiredPropIds error", e);
    }
    return expiredProps;
  }

  /**
   * The ids are joined with commas into one double-quoted string argument, so ids 3 and 8 become
   * "3,8"; retry is passed as 0 or 1.
   */
  private void cleanupExpiredPropInMysql(List<Integer> ids, int retry) {
    JdbcTemplate jdbcTemplate = jdbcTemplates.get("hall");
    String idsStr = StringUtils.join(ids, ",");
    jdbcTemplate.call(connection -> {
      return connection.prepareCall("{call func_delete_prop_by_ids(\""+idsStr+"\", "+retry+")}");
    }, Collections.emptyList());
  }

  /**
   * Reads (member_id, slot_id) pairs from the temporary table in pages of 1,000 and removes the
   * matching storageSlotItemBean documents with one $or query per page. A page shorter than 1,000
   * ends the loop, so 2,300 rows take pages of 1,000, 1,000 and 300 and return 2,300.
   */
  private int cleanupExpiredStorageItemInMongo(String tableName) {
    int count = 0;
    MongoTemplate template = mongoTemplates.get("hall");
    if (null == template) {
      return count;
    }
    int page = 1;
    int pageSize = 1000;
    List<Map<String, Object>> results;
    do {
      results = findExpiredRecordPageByPage(tableName, page, pageSize);
      if (results.size() < 1) {
        return count;
      }
      count += results.size();
      List<Criteria> criteriaList = results.stream()
          .map(record -> Criteria.where("memberId").is(record.get("member_id"))
              .and("slotId").is(record.get("slot_id")))
          .collect(Collectors.toList());
      Criteria orCriteria = new Criteria().orOperator(criteriaList.toArray(new Criteria[0]));
      Query query = new Query(orCriteria);
      template.remove(query, "storageSlotItemBean");
      page++;
    } while (results.size() == pageSize);
    return count;
  }

  /**
   * Page numbers start at 1, so page 3 with 1,000 rows per page reads from offset 2,000.
   */
  private List<Map<String, Object>> findExpiredRecordPageByPage(String tableName, int page, int pageSize) {
    JdbcTemplate jdbcTemplate = jdbcTemplates.get("hall");
    int offset = (page - 1) * pageSize;
    String sql = "SELECT member_id, slot_id FROM " + tableName + " LIMIT ? OFFSET ?";
    return jdbcTemplate.queryForList(sql, pageSize, offset);
  }

  /**
   * Same retry and status rules as cleanupExpiredProps, but a single procedure call covers every
   * item older than the cutoff. Pack weapons are cleared before storage items, and only the
   * storage removals count toward the 1,000 threshold.
   */
  private void cleanupExpiredItems() {
    int retry = 0;
    if (taskStatuses.compareAndSet(CleanupTask.EXPIRED_ITEM.ordinal(), SimpleTaskStatus.EXCEPT.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      retry = 1;
    } else if (!taskStatuses.compareAndSet(CleanupTask.EXPIRED_ITEM.ordinal(), SimpleTaskStatus.IDLE.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      logger.warn("cleanupExpiredItems spend so long");
      return;
    }
    final int finalRetry = retry;
    threadPoolExecutor.execute(() -> {
      try {
        String tempTableName = "tmp_expired_items_4_mongo";
        int totalCount = 0;
        // 清理过期道具的存储数据
        cleanupExpiredItemsInMysql(finalRetry);
        // 清理背包里的武器
        cleanupExpiredPackWeaponInMongo(tempTableName);
        totalCount += cleanupExpiredStorageItemInMongo(tempTableName);
        if (totalCount < 1000) {
          taskStatuses.compareAndSet(CleanupTask.EXPIRED_ITEM.ordinal(), SimpleTaskStatus.WORKING.ordinal(),
                  SimpleTaskStatus.COMPLETED.ordinal());
        } else {
          taskStatuses.compareAndSet(CleanupTask.EXPIRED_ITEM.ordinal(), SimpleTaskStatus.WORKING.ordinal(),
                  SimpleTaskStatus.IDLE.ordinal());
        }
      } catch (Exception e) {
        logger.info("clean expired item error.", e);
        taskStatuses.compareAndSet(CleanupTask.EXPIRED_ITEM.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.EXCEPT.ordinal());
      }
    });
  }

  /**
   * The cutoff is expiredMonths months before now in milliseconds, passed together with the retry
   * flag as call arguments.
   */
  private void cleanupExpiredItemsInMysql(int retry) {
    JdbcTemplate jdbcTemplate = jdbcTemplates.get("hall");
    long expiredTime = getTimestamp(Calendar.MONTH, -discardConfiguration.getExpiredMonths());
    jdbcTemplate.call(connection -> {
      return connection.prepareCall("{call func_delete_expired_items("+expiredTime+", "+retry+")}");
    }, Collections.emptyList());
  }

  /**
   * For each distinct (num, pack_equip_type) pair in the temporary table, it sets
   * numberPackMap.<num>.<EquipType name> to null on the listed members' memberPacksBean documents,
   * 1,000 members per page. num 2 with a code whose name is X gives numberPackMap.2.X. Pairs with
   * num below 1 or a negative type are skipped.
   */
  private void cleanupExpiredPackWeaponInMongo(String tableName) {
    MongoTemplate template = mongoTemplates.get("hall");
    if (null == template) {
      return;
    }

    JdbcTemplate jdbcTemplate = jdbcTemplates.get("hall");
    String sql = "SELECT num, pack_equip_type FROM " + tableName + " GROUP BY num, pack_equip_type";
    List<Map<String, Object>> packPositions = jdbcTemplate.queryForList(sql);
    packPositions.forEach(packPosition -> {
      // The casts need the driver to return these columns as Integer; the return inside forEach
      // skips only the current pair.
      int packNumber = (int) packPosition.get("num");
      int equipType = (int) packPosition.get("pack_equip_type");
      if (packNumber < 1 || equipType < 0) {
        return;
      }
      EquipType enumEquip = EquipType.fromCode(equipType);
      String fieldName = "numberPackMap." + packNumber + "." + enumEquip.name();

      int page = 1;
      int pageSize = 1000;
      List<Map<String, Object>> results;
      do {
        int offset = (page - 1) * pageSize;
        String membersSql = "SELECT member_id, num, pack_equip_type FROM " + tableName +
                " WHERE num = ? AND pack_equip_type = ? LIMIT ? OFFSET ?";
        results = jdbcTemplate.queryForList(membersSql, packNumber, equipType, pageSize, offset);
        if (results.size() < 1) {
          return;
        }
        List<Criteria> criteriaList = results.stream()
            .map(record -> Criteria.where("_id").is(record.get("member_id")))
            .collect(Collectors.toList());
        Criteria orCriteria = new Criteria().orOperator(criteriaList.toArray(new Criteria[0]));
        Query queryObj = new Query(orCriteria);

        Update update = new Update();
        update.set(fieldName, null);
        template.updateMulti(queryObj, update, "memberPacksBean");
        page++;
      } while (results.size() == pageSize);
    });
  }

  /**
   * Shared runner for the MongoDB clean-ups. EXCEPT restarts with retry = 1 and IDLE starts with
   * 0; WORKING or COMPLETED returns without work. The function is applied up to batchCount times:
   * a positive count continues, while zero or a negative count marks the task COMPLETED and stops.
   * A failure sets EXCEPT.
   */
  private void cleanupMongoDB(CleanupTask taskEnum, Function<Integer, DeleteResult> consumer, int batchCount) {
    int retry = 0;
    if (taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.EXCEPT.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      retry = 1;
    } else if (!taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.IDLE.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      logger.info("cleanupMongoDB task:{}", taskEnum.name());
      return;
    }
    final int finalRetry = retry;
    threadPoolExecutor.execute(() -> {
        try {
          // If all batchCount calls removed something, the slot is still WORKING afterwards and
          // the following move returns it to IDLE, so the next call continues. With batchCount
          // 100, an empty fifth chunk marks the task COMPLETED instead.
          for (int i = 0; i < batchCount; ++i) {
            DeleteResult dr = consumer.apply(finalRetry);
            logger.info("cleanup mongo tableName:{} actualTotal:{} deleted", taskEnum.name(), dr.getDeletedCount());
            if (dr.getDeletedCount() > 0) {
              continue;
            }
            // 设置为完成状态
            taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.COMPLETED.ordinal());
            break;
          }
          // 设置为正常状态
          taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.IDLE.ordinal());
        } catch (Exception e) {
            logger.error("cleanupMongoDB task:{} failure.", taskEnum.name(), e);
            taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.EXCEPT.ordinal());
        }

    });
  }

  /**
   * MySQL counterpart of cleanupMongoDB with the same retry rule, but it never marks the task
   * COMPLETED: an empty result and an exhausted loop both return the slot to IDLE. A null count
   * fails on unboxing and sets EXCEPT.
   */
  private void cleanupMySQL(CleanupTask taskEnum, Function<Integer, Integer> consumer, int batchCount) {
    int retry = 0;
    if (taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.EXCEPT.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      retry = 1;
    } else if (!taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.IDLE.ordinal(), SimpleTaskStatus.WORKING.ordinal())) {
      logger.info("cleanupMySQL task:{}", taskEnum.name());
      return;
    }
    final int finalRetry = retry;
    threadPoolExecutor.execute(() -> {
      try {
        // The loop stops at the first call that reports zero or fewer deleted rows, or after
        // batchCount calls.
        for (int i = 0; i < batchCount; ++i) {
          Integer deletedCount = consumer.apply(finalRetry);
          logger.info("cleanup mysql tableName:{} actualTotal:{}", taskEnum.name(), deletedCount);
          if (deletedCount > 0) {
            continue;
          }
          break;
        }
        // 设置为正常状态
        taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.IDLE.ordinal());
      } catch (Exception e) {
        logger.error("cleanupMySQL task:{} failure.", taskEnum.name(), e);
        taskStatuses.compareAndSet(taskEnum.ordinal(), SimpleTaskStatus.WORKING.ordinal(), SimpleTaskStatus.EXCEPT.ordinal());
      }
    });
  }
}
