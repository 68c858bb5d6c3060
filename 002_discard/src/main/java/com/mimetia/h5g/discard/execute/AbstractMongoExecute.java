/*
 * Filters and deletes rows in MongoDB collections by id, running one task per table on a fixed
 * pool of 32 threads. initStatus first registers every table named by the mappings in count and
 * sets the start time. The execute overloads then submit table tasks, and each task removes its
 * table from count when it ends, so done() turns true once every registered table has finished.
 * The filter methods rebuild a table by copying only the matching documents into a "_tmp" twin,
 * which then replaces the original by rename. The delete methods remove matching rows in place, in
 * fixed-size slices.
 */
package com.mimetia.h5g.discard.execute;

import com.google.gson.Gson;
import com.mongodb.MongoException;
import com.mongodb.MongoNamespace;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.RenameCollectionOptions;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.discard.utils.GlobalIdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.DocumentCallbackHandler;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.index.HashedIndex;
import org.springframework.data.mongodb.core.index.Index;
import org.springframework.data.mongodb.core.index.IndexDefinition;
import org.springframework.data.mongodb.core.index.IndexField;
import org.springframework.data.mongodb.core.index.IndexInfo;
import org.springframework.data.mongodb.core.index.IndexOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

public abstract class AbstractMongoExecute implements IMongoExecute {
    /**
     * 日志
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Core and maximum size are both 32, so the zero keep-alive never applies. The queue has no
     * capacity bound, so while the pool is running, extra submissions wait in the queue and are
     * not rejected.
     */
    private final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            32, 32, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.CallerRunsPolicy());

    protected Gson gson = new Gson();

    /**
     * Supplies the table/field pairs, the special tables and the delete tables that initStatus
     * registers and the execute helpers walk through.
     */
    private final IMappings mappings;

    protected MongoTemplate mongoTemplate;

    /**
     * The collection whose id values decide which rows survive in filterMongoTable,
     * filterMongoTableForIdString and filterPrefixRegexMongoTable; the custom variants take their
     * own main table as a parameter instead.
     */
    protected String mainTableName;

    protected String mainTableId;

    /**
     * Compared with getRule() before any table task is submitted. A task runs only when the rule
     * given at construction equals the rule the subclass reports.
     */
    protected Rule executeRule;

    /**
     * Chooses which ChannelConstant set getGlobalIds expands each id into. It is matched against
     * three fixed values, and any other value yields an empty list.
     */
    protected String channel;

    /**
     * Holds the names of tables whose tasks have not finished, plus the start time read by
     * getTotalTime. Pool threads remove entries from it concurrently.
     */
    protected Count count = new Count();

    /**
     * Set by initStatus so that a caller can size a CountDownLatch for the latch-taking execute
     * overloads.
     */
    protected AtomicInteger countDownLatchSize = new AtomicInteger(0);

    public AbstractMongoExecute(IMappings mappings, MongoTemplate mongoTemplate, String mainTableName, String mainTableId, Rule executeRule, String channel) {
        this.mappings = mappings;
        this.mongoTemplate = mongoTemplate;
        this.mainTableName = mainTableName;
        this.mainTableId = mainTableId;
        this.executeRule = executeRule;
        this.channel = channel;
    }

    @Override
    public long getTotalTime() {
        return count.getTime();
    }

    @Override
    public Set<String> status() {
        // Returns the table names still registered in count, that is, the tables whose tasks have
        // not yet finished.
        return count.getAll();
    }

    @Override
    public ThreadPoolInfo threadPoolInfo() {
        ThreadPoolInfo threadPoolInfo = new ThreadPoolInfo();
        threadPoolInfo.setThreadCount(threadPoolExecutor.getPoolSize());
        threadPoolInfo.setActiveThreadCount(threadPoolExecutor.getActiveCount());
        threadPoolInfo.setMaxThreadCount(threadPoolExecutor.getLargestPoolSize());
        // Task and completion counts come from the executor. For example, 40 submitted and 5
        // completed gives 35 pending, and that figure includes the tasks currently running as well
        // as those queued.
        long totalTaskCount = threadPoolExecutor.getTaskCount();
        long completedTaskCount = threadPoolExecutor.getCompletedTaskCount();
        threadPoolInfo.setPendingTaskCount(totalTaskCount - completedTaskCount);
        threadPoolInfo.setCompletedTaskCount(completedTaskCount);
        threadPoolInfo.setTotalTaskCount(totalTaskCount);
        return threadPoolInfo;
    }

    /**
     * 执行规则
     */
    protected abstract Rule getRule();

    /**
     * 获取映射关系
     */
    protected IMappings getMappings() {
        return mappings;
    }

    /**
     * 耗时执行
     */
    protected long timeExecute(Runnable runnable) {
        // Measures wall-clock milliseconds around a synchronous run. If the runnable throws, no
        // time is returned and the exception reaches the caller.
        long epoch = System.currentTimeMillis();
        runnable.run();
        return System.currentTimeMillis() - epoch;
    }

    /**
     * 是否执行完毕
     */
    protected boolean done() {
        // Becomes true only after every table added by initStatus has been removed by the finally
        // block of a submitted task.
        return count.size() == 0;
    }

    /**
     * 初始化状态
     */
    protected void initStatus() {
        // Keys of the mapping pairs are table names, and their values are the id field used for
        // filtering or deleting.
        for (Pair<String, String> pair : mappings.getMappings()) {
            count.putIfAbsent(pair.getKey());
        }

        for (String tableName : mappings.getSpecials()) {
            count.putIfAbsent(tableName);
        }

        for (String tableName : mappings.getDelete()) {
            count.putIfAbsent(tableName);
        }

        // Marks the start time that getTotalTime reports against.
        count.initEpoch();

        // This is the raw sum of the three list sizes. A name that appears in more than one list
        // is counted once per list, even though count may hold it only once. For example, 3
        // mappings, 1 special and 2 deletes give 6.
        countDownLatchSize.set(mappings.getMappings().size() + mappings.getSpecials().size() + mappings.getDelete().size());
    }

    /**
     * 根据渠道号返回对应的globalId
     */
    protected List<Long> getGlobalIds(List<Long> ids) {
        // With no channel there are no global ids, so callers get an empty list rather than a
        // null.
        if (StringUtils.isEmpty(channel)) {
            logger.warn("channel is empty");
            return new ArrayList<>();
        }
        List<Long> globalIds = new ArrayList<>();
        List<ChannelConstant> channelConstants = new ArrayList<>();
        // Each supported channel value expands into a fixed list of channel constants. One input
        // id produces one global id per constant.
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
        // Ordered id first, then constant. For example, 2 ids with channel "233" give 5 constants
        // each, so 10 global ids: five for the first id, then five for the second.
        for (Long id : ids) {
            for (ChannelConstant channelConstant : channelConstants) {
                globalIds.add(GlobalIdUtils.globalId(id, channelConstant));
            }
        }
        return globalIds;
    }

    /**
     * 获取临时表名后缀
     */
    public String getTempTableSuffix() {
        // copyTableStructure, the filter methods and the rename all build the temporary name from
        // this one suffix, so all of them follow any change here.
        return "_tmp";
    }

    /**
     * 获取映射中的所有表名和对应字段名
     */
    public List<TableColumn> listMemberTableName() {
        return mappings.getMappings().stream()
                .map(p -> new TableColumn(p.getKey(), p.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * 创建表索引
     */
    protected void createTableIndex(String tableName, String fieldName) {
        // The _id field always has an index in MongoDB, so nothing needs to be created for it.
        if (fieldName.equals("_id")) return;
        // The field counts as indexed if it appears at any position of any existing index,
        // including a later key of a compound index.
        List<IndexInfo> sourceIndexes = mongoTemplate.indexOps(tableName).getIndexInfo();
        for (IndexInfo indexInfo : sourceIndexes) {
            List<IndexField> indexFields = indexInfo.getIndexFields();
            for (IndexField indexField : indexFields) {
                if (indexField.getKey().equals(fieldName)) return;
            }
        }
        // Creates a single-field ascending index so that the later $in queries on this field can
        // use it.
        mongoTemplate.indexOps(tableName).ensureIndex(new org.springframework.data.mongodb.core.index.Index(fieldName, Sort.Direction.ASC));
    }

    /**
     * 删除表
     */
    protected void dropTable(String tableName) {
        mongoTemplate.dropCollection(tableName);
    }

    /**
     * 复制表结构
     */
    protected void copyTableStructure(String tableName) {
        // The previous temporary collection is dropped first, so leftovers from a failed earlier
        // run do not end up in the rebuilt table.
        mongoTemplate.dropCollection(tableName + getTempTableSuffix());
        List<IndexInfo> sourceIndexes = mongoTemplate.indexOps(tableName).getIndexInfo();
        IndexOperations targetIndexOperations = mongoTemplate.indexOps(tableName + getTempTableSuffix());
        for (IndexInfo indexInfo : sourceIndexes) {
            IndexDefinition indexDefinition = null;
            // For a hashed index only the first field's key is carried over; its name is not
            // copied.
            if (indexInfo.isHashed()) {
                indexDefinition = HashedIndex.hashed(indexInfo.getIndexFields().get(0).getKey());
            } else {
                List<IndexField> indexFields = indexInfo.getIndexFields();
                // A regular index keeps its name, its unique flag and every field in the same
                // order and direction. No other index options are read from the source.
                Index index = new Index(indexFields.get(0).getKey(), indexFields.get(0).getDirection());
                index.named(indexInfo.getName());
                if (indexInfo.isUnique()) index.unique();
                for (int i = 1; i < indexFields.size(); i++) {
                    index.on(indexFields.get(i).getKey(), indexFields.get(i).getDirection());
                }
                indexDefinition = index;
            }
            // Creating an index on a collection that does not exist makes MongoDB create it, so
            // this is what brings the empty temporary collection into being.
            if (indexDefinition != null) targetIndexOperations.ensureIndex(indexDefinition);
        }
    }

    /**
     * 重命名表
     */
    protected void renameTable(String source, String target) {
        MongoDatabase db = mongoTemplate.getDb();
        String dbName = db.getName();
        MongoCollection<Document> dbCollection = db.getCollection(source);
        // dropTarget(true) lets the rename replace an existing collection of the target name in
        // the same database in one operation.
        dbCollection.renameCollection(new MongoNamespace(dbName + "." + target), new RenameCollectionOptions().dropTarget(true));
    }

    /**
     * 只保留表中idName在mainTableName的id里存在的数据
     */
    public void filterMongoTable(String tableName, String idName) {
        try {
            // Steps: build an empty temporary twin with the same indexes, page through the main
            // table's ids, copy the matching source rows into the twin, and finally rename the
            // twin over the source.
            copyTableStructure(tableName);
            // Indexes the filter field on the source table, which is where the per-slice $in
            // queries run.
            createTableIndex(tableName, idName);
            int pageSize = 10000;
            int page = 0;
            AtomicLong total = new AtomicLong(0);
            AtomicLong subTotal = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            while (true) {
                Query query = new Query();
                // Sorting by _id gives skip/limit paging a fixed order, so each page continues
                // where the previous one ended as long as the main table does not change
                // meanwhile.
                query.with(Sort.by(Sort.Order.asc("_id")));
                query.skip(page * pageSize);
                query.limit(pageSize);
                List<IdObject> list = mongoTemplate.find(query, IdObject.class, mainTableName);
                // The first empty page means the main table has been read to the end. If the main
                // table is empty from the start, the empty twin replaces the source and the table
                // ends with no documents.
                if (list.isEmpty()) {
                    renameTable(tableName + getTempTableSuffix(), tableName);
                    logger.info("mongo tableName:{} mainTableName:{} total:{} subTotal:{} actualTotal:{} bulk insert", tableName, mainTableName, total.get(), subTotal.get(), actualTotal.get());
                    return;
                } else {
                    // total counts the main-table ids read, subTotal the ids placed into slices,
                    // and actualTotal the documents actually inserted into the twin. All three are
                    // logged once at the end.
                    total.getAndAdd(list.size());
                    int inPageSize = 1000;
                    int inPage = 0;
                    while (true) {
                        List<Long> ins = new ArrayList<>();
                        // Splits a page into slices of 1000. For a 2500-id page: slices 0 and 1
                        // take 1000 each; slice 2 gets 2500-2000=500; slice 3 gets a limit of
                        // -500, so its loop runs from 3000 up to 2500, adds nothing and ends the
                        // inner loop.
                        int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                        int size = inPage * inPageSize + limit;
                        for (int offset = inPage * inPageSize; offset < size; offset++) {
                            ins.add(list.get(offset).getId());
                        }
                        // An empty slice means this page is used up, so control goes on to the
                        // next page.
                        if (ins.isEmpty()) {
                            break;
                        }
                        subTotal.getAndAdd(ins.size());
                        // A local variable captured by the anonymous handler must be effectively
                        // final, so the flag is held in a mutable holder.
                        AtomicBoolean anyMatched = new AtomicBoolean(false);
                        // An unordered bulk insert into the temporary table lets the server apply
                        // the inserts in any order and go on past individual failures.
                        BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName + getTempTableSuffix());
                        Query subQuery = new Query(Criteria.where(idName).in(ins));
                        // Each source document whose id field is in the slice is streamed into the
                        // pending bulk insert unchanged, _id included.
                        mongoTemplate.executeQuery(subQuery, tableName, new DocumentCallbackHandler() {
                            @Override
                            public void processDocument(Document document) throws MongoException, DataAccessException {
                                if (!anyMatched.get()) {
                                    anyMatched.set(true);
                                }
                                operations.insert(document);
                            }
                        });
                        // anyMatched is set only when the query matched at least one document. This
                        // skips execute for a slice with no matches, because an empty bulk write
                        // is not accepted.
                        if (anyMatched.get()) {
                            BulkWriteResult result = operations.execute();
                            actualTotal.getAndAdd(result.getInsertedCount());
                        }
                        // Advances to the next 1000-id slice of the same page.
                        inPage++;
                    }
                    // Moves the skip to the next 10000 ids of the main table.
                    page++;
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole filter before the rename. The source table keeps all of
            // its rows, and the partly filled twin remains until the next copyTableStructure drops
            // it.
            logger.error("mongo tableName:{} mainTableName:{} bulk insert failure", tableName, mainTableName, e);
        }
    }

    /**
     * 只保留表中idName在mainTableName的id里存在的数据，id按字符串匹配
     */
    public void filterMongoTableForIdString(String tableName, String idName) {
        try {
            // Same flow as filterMongoTable, except that the main-table ids are matched as text
            // against the source field.
            copyTableStructure(tableName);
            createTableIndex(tableName, idName);
            int pageSize = 10000;
            int page = 0;
            AtomicLong total = new AtomicLong(0);
            AtomicLong subTotal = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            while (true) {
                Query query = new Query();
                query.with(Sort.by(Sort.Order.asc("_id")));
                query.skip(page * pageSize);
                query.limit(pageSize);
                List<IdObject> list = mongoTemplate.find(query, IdObject.class, mainTableName);
                if (list.isEmpty()) {
                    renameTable(tableName + getTempTableSuffix(), tableName);
                    logger.info("mongo tableName:{} mainTableName:{} total:{} subTotal:{} actualTotal:{} bulk insert", tableName, mainTableName, total.get(), subTotal.get(), actualTotal.get());
                    return;
                } else {
                    total.getAndAdd(list.size());
                    int inPageSize = 1000;
                    int inPage = 0;
                    while (true) {
                        List<String> ins = new ArrayList<>();
                        int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                        int size = inPage * inPageSize + limit;
                        for (int offset = inPage * inPageSize; offset < size; offset++) {
                            // Converts each numeric id to its decimal text. For example, 42
                            // becomes "42", so only documents that store the field as a string
                            // match.
                            ins.add("" + list.get(offset).getId());
                        }
                        if (ins.isEmpty()) {
                            break;
                        }
                        subTotal.getAndAdd(ins.size());
                        AtomicBoolean anyMatched = new AtomicBoolean(false);
                        BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName + getTempTableSuffix());
                        Query subQuery = new Query(Criteria.where(idName).in(ins));
                        mongoTemplate.executeQuery(subQuery, tableName, new DocumentCallbackHandler() {
                            @Override
                            public void processDocument(Document document) throws MongoException, DataAccessException {
                                if (!anyMatched.get()) {
                                    anyMatched.set(true);
                                }
                                operations.insert(document);
                            }
                        });
                        if (anyMatched.get()) {
                            BulkWriteResult result = operations.execute();
                            actualTotal.getAndAdd(result.getInsertedCount());
                        }
                        inPage++;
                    }
                    page++;
                }
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} mainTableName:{} bulk insert failure", tableName, mainTableName, e);
        }
    }

    /**
     * 只保留表中idName在指定mainTableName的字符串id里存在的数据
     */
    public void customFilterMongoTableForIdString(String tableName, String idName, String mainTableName) {
        // The parameter mainTableName shadows the field, so both the paging query and the log
        // lines use the table passed in here.
        try {
            copyTableStructure(tableName);
            createTableIndex(tableName, idName);
            int pageSize = 10000;
            int page = 0;
            AtomicLong total = new AtomicLong(0);
            AtomicLong subTotal = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            while (true) {
                Query query = new Query();
                query.with(Sort.by(Sort.Order.asc("_id")));
                query.skip(page * pageSize);
                query.limit(pageSize);
                // Ids are read as strings, so they go into the $in list unchanged.
                List<IdStringObject> list = mongoTemplate.find(query, IdStringObject.class, mainTableName);
                if (list.isEmpty()) {
                    renameTable(tableName + getTempTableSuffix(), tableName);
                    logger.info("mongo tableName:{} mainTableName:{} total:{} subTotal:{} actualTotal:{} bulk insert", tableName, mainTableName, total.get(), subTotal.get(), actualTotal.get());
                    return;
                } else {
                    total.getAndAdd(list.size());
                    int inPageSize = 1000;
                    int inPage = 0;
                    while (true) {
                        List<String> ins = new ArrayList<>();
                        int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                        int size = inPage * inPageSize + limit;
                        for (int offset = inPage * inPageSize; offset < size; offset++) {
                            ins.add(list.get(offset).getId());
                        }
                        if (ins.isEmpty()) {
                            break;
                        }
                        subTotal.getAndAdd(ins.size());
                        AtomicBoolean anyMatched = new AtomicBoolean(false);
                        BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName + getTempTableSuffix());
                        Query subQuery = new Query(Criteria.where(idName).in(ins));
                        mongoTemplate.executeQuery(subQuery, tableName, new DocumentCallbackHandler() {
                            @Override
                            public void processDocument(Document document) throws MongoException, DataAccessException {
                                if (!anyMatched.get()) {
                                    anyMatched.set(true);
                                }
                                operations.insert(document);
                            }
                        });
                        if (anyMatched.get()) {
                            BulkWriteResult result = operations.execute();
                            actualTotal.getAndAdd(result.getInsertedCount());
                        }
                        inPage++;
                    }
                    page++;
                }
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} mainTableName:{} bulk insert failure", tableName, mainTableName, e);
        }
    }

    /**
     * 只保留表中idName在指定mainTableName的long型id里存在的数据
     */
    public void customFilterMongoTableForIdLong(String tableName, String idName, String mainTableName) {
        // Same flow as customFilterMongoTableForIdString, but the ids of the given main table are
        // read and matched as long values.
        try {
            copyTableStructure(tableName);
            createTableIndex(tableName, idName);
            int pageSize = 10000;
            int page = 0;
            AtomicLong total = new AtomicLong(0);
            AtomicLong subTotal = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            while (true) {
                Query query = new Query();
                query.with(Sort.by(Sort.Order.asc("_id")));
                query.skip(page * pageSize);
                query.limit(pageSize);
                List<IdLongObject> list = mongoTemplate.find(query, IdLongObject.class, mainTableName);
                if (list.isEmpty()) {
                    renameTable(tableName + getTempTableSuffix(), tableName);
                    logger.info("mongo tableName:{} mainTableName:{} total:{} subTotal:{} actualTotal:{} bulk insert", tableName, mainTableName, total.get(), subTotal.get(), actualTotal.get());
                    return;
                } else {
                    total.getAndAdd(list.size());
                    int inPageSize = 1000;
                    int inPage = 0;
                    while (true) {
                        List<Long> ins = new ArrayList<>();
                        int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                        int size = inPage * inPageSize + limit;
                        for (int offset = inPage * inPageSize; offset < size; offset++) {
                            ins.add(list.get(offset).getId());
                        }
                        if (ins.isEmpty()) {
                            break;
                        }
                        subTotal.getAndAdd(ins.size());
                        AtomicBoolean anyMatched = new AtomicBoolean(false);
                        BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName + getTempTableSuffix());
                        Query subQuery = new Query(Criteria.where(idName).in(ins));
                        mongoTemplate.executeQuery(subQuery, tableName, new DocumentCallbackHandler() {
                            @Override
                            public void processDocument(Document document) throws MongoException, DataAccessException {
                                if (!anyMatched.get()) {
                                    anyMatched.set(true);
                                }
                                operations.insert(document);
                            }
                        });
                        if (anyMatched.get()) {
                            BulkWriteResult result = operations.execute();
                            actualTotal.getAndAdd(result.getInsertedCount());
                        }
                        inPage++;
                    }
                    page++;
                }
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} mainTableName:{} bulk insert failure", tableName, mainTableName, e);
        }
    }

    /**
     * 只保留表中idName以指定mainTableName的id（加split）为前缀的数据
     */
    public void customFilterPrefixRegexMongoTableForIdLong(String tableName, String idName, String split, String mainTableName) {
        try {
            // Keeps the source rows whose field starts with a main-table id, taken from the given
            // main table.
            copyTableStructure(tableName);
            createTableIndex(tableName, idName);
            int pageSize = 10000;
            int page = 0;
            AtomicLong total = new AtomicLong(0);
            AtomicLong subTotal = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            while (true) {
                Query query = new Query();
                query.with(Sort.by(Sort.Order.asc("_id")));
                query.skip(page * pageSize);
                query.limit(pageSize);
                List<IdLongObject> list = mongoTemplate.find(query, IdLongObject.class, mainTableName);
                if (list.isEmpty()) {
                    renameTable(tableName + getTempTableSuffix(), tableName);
                    logger.info("mongo tableName:{} mainTableName:{} total:{} subTotal:{} actualTotal:{} bulk insert", tableName, mainTableName, total.get(), subTotal.get(), actualTotal.get());
                    return;
                } else {
                    total.getAndAdd(list.size());
                    int inPageSize = 1000;
                    int inPage = 0;
                    while (true) {
                        List<Pattern> ins = new ArrayList<>();
                        int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                        int size = inPage * inPageSize + limit;
                        for (int offset = inPage * inPageSize; offset < size; offset++) {
                            // With split "_" and id 7 the pattern is ^7_, which matches "7_x" but
                            // not "71_x". With an empty split the pattern is ^7, which matches
                            // both.
                            if (StringUtils.isNotEmpty(split)) {
                                // split is joined into the pattern text as is, so any regex
                                // metacharacters in it act as pattern syntax.
                                ins.add(Pattern.compile("^" + list.get(offset).getId() + split));
                            } else {
                                ins.add(Pattern.compile("^" + list.get(offset).getId()));
                            }
                        }
                        if (ins.isEmpty()) {
                            break;
                        }
                        subTotal.getAndAdd(ins.size());
                        AtomicBoolean anyMatched = new AtomicBoolean(false);
                        BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName + getTempTableSuffix());
                        // An $in list of patterns matches a document whose field matches any one
                        // of the patterns in the slice.
                        Query subQuery = new Query(Criteria.where(idName).in(ins));
                        mongoTemplate.executeQuery(subQuery, tableName, new DocumentCallbackHandler() {
                            @Override
                            public void processDocument(Document document) throws MongoException, DataAccessException {
                                if (!anyMatched.get()) {
                                    anyMatched.set(true);
                                }
                                operations.insert(document);
                            }
                        });
                        if (anyMatched.get()) {
                            BulkWriteResult result = operations.execute();
                            actualTotal.getAndAdd(result.getInsertedCount());
                        }
                        inPage++;
                    }
                    page++;
                }
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} mainTableName:{} bulk insert failure", tableName, mainTableName, e);
        }
    }

    /**
     * 只保留表中idName以mainTableName的id（加split）为前缀的数据
     */
    public void filterPrefixRegexMongoTable(String tableName, String idName, String split) {
        // Same prefix matching as customFilterPrefixRegexMongoTableForIdLong, but the ids come
        // from the field mainTableName.
        try {
            copyTableStructure(tableName);
            createTableIndex(tableName, idName);
            int pageSize = 10000;
            int page = 0;
            AtomicLong total = new AtomicLong(0);
            AtomicLong subTotal = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            while (true) {
                Query query = new Query();
                query.with(Sort.by(Sort.Order.asc("_id")));
                query.skip(page * pageSize);
                query.limit(pageSize);
                List<IdObject> list = mongoTemplate.find(query, IdObject.class, mainTableName);
                if (list.isEmpty()) {
                    renameTable(tableName + getTempTableSuffix(), tableName);
                    logger.info("mongo tableName:{} mainTableName:{} total:{} subTotal:{} actualTotal:{} bulk insert", tableName, mainTableName, total.get(), subTotal.get(), actualTotal.get());
                    return;
                } else {
                    total.getAndAdd(list.size());
                    int inPageSize = 1000;
                    int inPage = 0;
                    while (true) {
                        List<Pattern> ins = new ArrayList<>();
                        int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                        int size = inPage * inPageSize + limit;
                        for (int offset = inPage * inPageSize; offset < size; offset++) {
                            if (StringUtils.isNotEmpty(split)) {
                                ins.add(Pattern.compile("^" + list.get(offset).getId() + split));
                            } else {
                                ins.add(Pattern.compile("^" + list.get(offset).getId()));
                            }
                        }
                        if (ins.isEmpty()) {
                            break;
                        }
                        subTotal.getAndAdd(ins.size());
                        AtomicBoolean anyMatched = new AtomicBoolean(false);
                        BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName + getTempTableSuffix());
                        Query subQuery = new Query(Criteria.where(idName).in(ins));
                        mongoTemplate.executeQuery(subQuery, tableName, new DocumentCallbackHandler() {
                            @Override
                            public void processDocument(Document document) throws MongoException, DataAccessException {
                                if (!anyMatched.get()) {
                                    anyMatched.set(true);
                                }
                                operations.insert(document);
                            }
                        });
                        if (anyMatched.get()) {
                            BulkWriteResult result = operations.execute();
                            actualTotal.getAndAdd(result.getInsertedCount());
                        }
                        inPage++;
                    }
                    page++;
                }
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} mainTableName:{} bulk insert failure", tableName, mainTableName, e);
        }
    }

    /**
     * 创建特殊表的临时表结构
     */
    protected void createSpecialsTemporaryTable() {
        // Prepares an empty, indexed "_tmp" twin for each special table and logs the total time
        // taken.
        long executeTime = timeExecute(new Runnable() {
            @Override
            public void run() {
                List<String> specials = getMappings().getSpecials();
                for (String tableName : specials) {
                    // Each call drops any older twin before recreating its indexes, so calling
                    // this again is harmless to the source tables.
                    copyTableStructure(tableName);
                    logger.info("create specials {} temporary table structure success", tableName);
                }
            }
        });
        logger.info("mongo source:{} create specials temporary table structure execute time:{}", getSource(), executeTime);
    }

    /**
     * 执行任务
     */
    protected void execute(final Runnable runnable) {
        // Fire-and-forget submission: exceptions thrown by the task are logged on the pool thread,
        // and count is not touched.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    logger.error("mongo execute error", e);
                }
            }
        });
    }

    /**
     * 执行任务
     */
    public boolean execute(final String tableName, final Runnable runnable) {
        // A table is submitted only while it is still registered in count. Once its task has
        // ended, or if initStatus never registered it, the call returns false and nothing runs.
        if (count.contains(tableName) && executeRule.equals(getRule())) {
            try {
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long executeTime = timeExecute(runnable);
                            logger.info("mongo source:{} tableName:{} execute time:{}", getSource(), tableName, executeTime);
                        } catch (Exception e) {
                            logger.error("mongo tableName:{} executeRule:{} execute error", tableName, executeRule, e);
                        } finally {
                            // Removing the table in finally makes it leave count whether the task
                            // succeeds or throws, so done() can still become true after failures.
                            count.remove(tableName);
                        }
                    }
                });
                // true means the task was queued, not that it has finished.
                return true;
            } catch (Exception e) {
                // A failure while submitting is logged and reported as false. The table then stays
                // in count.
                logger.error("mongo tableName:{} executeRule:{} execute error", tableName, executeRule, e);
                return false;
            }
        }
        return false;
    }

    /**
     * 执行任务
     */
    public boolean execute(final CountDownLatch countDownLatch, final String tableName, final Runnable runnable) {
        // Same gating as execute(tableName, runnable). The latch lets a caller block until the
        // submitted tables finish.
        if (count.contains(tableName) && executeRule.equals(getRule())) {
            try {
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long executeTime = timeExecute(runnable);
                            logger.info("mongo source:{} tableName:{} execute time:{}", getSource(), tableName, executeTime);
                        } catch (Exception e) {
                            logger.error("mongo tableName:{} executeRule:{} execute error", tableName, executeRule, e);
                        } finally {
                            count.remove(tableName);
                            // Counted down in finally, so a failing task still releases a waiting
                            // caller.
                            countDownLatch.countDown();
                        }
                    }
                });
                return true;
            } catch (Exception e) {
                logger.error("mongo tableName:{} executeRule:{} execute error", tableName, executeRule, e);
                return false;
            }
        }
        // On this path nothing counts the latch down, so a caller that sized the latch from
        // countDownLatchSize must allow for tables that were skipped.
        return false;
    }

    /**
     * 执行映射关系
     */
    protected void executeMappings() {
        // Submits one filterMongoTable task for each mapping pair, with the table as key and the
        // id field as value. A pair whose table is no longer registered is skipped.
        List<Pair<String, String>> mappings = this.mappings.getMappings();
        for (Pair<String, String> pair : mappings) {
            execute(pair.getKey(), new Runnable() {
                @Override
                public void run() {
                    filterMongoTable(pair.getKey(), pair.getValue());
                }
            });
        }
    }

    /**
     * 执行mongo删除操作
     */
    public void filterDeleteMongoTable(String tableName, String idName, List<?> list, Class<?> clazz) {
        try {
            // Deletes source rows in place, with no temporary twin. Slices that were already
            // deleted stay deleted if a later slice fails.
            createTableIndex(tableName, idName);
            AtomicLong total = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            int inPageSize = 1000;
            int inPage = 0;
            while (true) {
                List<Object> ins = new ArrayList<>();
                // Uses the same slice arithmetic as the filter methods. For example, 1500 ids give
                // slices of 1000 and 500, then an empty slice that ends the loop.
                int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                int size = inPage * inPageSize + limit;
                for (int offset = inPage * inPageSize; offset < size; offset++) {
                    // When the target field stores ids as text, each value is turned into its
                    // string form. For example, 42 becomes "42".
                    if (String.class.equals(clazz)) {
                        ins.add("" + list.get(offset));
                    } else {
                        ins.add(list.get(offset));
                    }
                }
                // An empty input list reaches this point on the first slice, so it logs zeros and
                // deletes nothing.
                if (ins.isEmpty()) {
                    logger.info("mongo tableName:{} total:{} actualTotal:{} bulk delete", tableName, total.get(), actualTotal.get());
                    return;
                }
                total.getAndAdd(ins.size());
                BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName);
                // The bulk remove deletes every document that matches the slice, not just the
                // first one.
                operations.remove(new Query(Criteria.where(idName).in(ins)));
                BulkWriteResult result = operations.execute();
                actualTotal.getAndAdd(result.getDeletedCount());
                inPage++;
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} bulk delete failure", tableName, e);
        }
    }

    /**
     * 执行mongo删除操作
     */
    public void filterDeleteMongoTableGlt(String tableName, String idName, List<?> list, Class<?> clazz) {
        try {
            createTableIndex(tableName, idName);
            AtomicLong total = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            // Identical to filterDeleteMongoTable except that the slices hold 200 ids each, so
            // more, smaller delete requests are sent.
            int inPageSize = 200;
            int inPage = 0;
            while (true) {
                List<Object> ins = new ArrayList<>();
                int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                int size = inPage * inPageSize + limit;
                for (int offset = inPage * inPageSize; offset < size; offset++) {
                    if (String.class.equals(clazz)) {
                        ins.add("" + list.get(offset));
                    } else {
                        ins.add(list.get(offset));
                    }
                }
                if (ins.isEmpty()) {
                    logger.info("mongo tableName:{} total:{} actualTotal:{} bulk delete", tableName, total.get(), actualTotal.get());
                    return;
                }
                total.getAndAdd(ins.size());
                BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName);
                operations.remove(new Query(Criteria.where(idName).in(ins)));
                BulkWriteResult result = operations.execute();
                actualTotal.getAndAdd(result.getDeletedCount());
                inPage++;
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} bulk delete failure", tableName, e);
        }
    }

    /**
     * 执行mongo删除操作
     */
    public void filterDeletePrefixRegexMongoTable(String tableName, String idName, String split, List<?> list) {
        try {
            createTableIndex(tableName, idName);
            AtomicLong total = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            int inPageSize = 1000;
            int inPage = 0;
            while (true) {
                List<Pattern> ins = new ArrayList<>();
                int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                int size = inPage * inPageSize + limit;
                for (int offset = inPage * inPageSize; offset < size; offset++) {
                    if (StringUtils.isNotEmpty(split)) {
                        // Deletes every row whose field starts with an id, or with id plus split.
                        // For example, id 7 with split "_" removes "7_x" but keeps "71_x".
                        ins.add(Pattern.compile("^" + list.get(offset) + split));
                    } else {
                        ins.add(Pattern.compile("^" + list.get(offset)));
                    }
                }
                if (ins.isEmpty()) {
                    logger.info("mongo tableName:{} total:{} actualTotal:{} bulk delete", tableName, total.get(), actualTotal.get());
                    return;
                }
                total.getAndAdd(ins.size());
                BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName);
                operations.remove(new Query(Criteria.where(idName).in(ins)));
                BulkWriteResult result = operations.execute();
                actualTotal.getAndAdd(result.getDeletedCount());
                inPage++;
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} bulk delete failure", tableName, e);
        }
    }

    /**
     * 执行mongo查询删除操作
     */
    public <T> List<T> filterFindAndDeleteMongoTable(String tableName, String idName, List<Long> list, Class<?> clazz, String mainIdName, Class<T> mainIdClazz) {
        // Collects, for each deleted document, the value of mainIdName, so the caller learns which
        // related ids were affected.
        List<T> result = new ArrayList<>();
        try {
            createTableIndex(tableName, idName);
            AtomicLong total = new AtomicLong(0);
            AtomicLong actualTotal = new AtomicLong(0);
            int inPageSize = 1000;
            int inPage = 0;
            while (true) {
                List<Object> ins = new ArrayList<>();
                int limit = (list.size() - (inPage * inPageSize + inPageSize)) >= 0 ? inPageSize : (list.size() - inPage * inPageSize);
                int size = inPage * inPageSize + limit;
                for (int offset = inPage * inPageSize; offset < size; offset++) {
                    if (String.class.equals(clazz)) {
                        ins.add("" + list.get(offset));
                    } else {
                        ins.add(list.get(offset));
                    }
                }
                if (ins.isEmpty()) {
                    logger.info("mongo tableName:{} total:{} actualTotal:{} bulk delete", tableName, total.get(), actualTotal.get());
                    return result;
                }
                total.getAndAdd(ins.size());
                // The matching documents are read before the delete so that their mainIdName
                // values can be captured; the delete then uses the same criteria.
                mongoTemplate.executeQuery(new Query(Criteria.where(idName).in(ins)), tableName, new DocumentCallbackHandler() {
                    @Override
                    public void processDocument(Document document) throws MongoException, DataAccessException {
                        // mainIdClazz picks the accessor. String and Long use the matching getter,
                        // and any other class falls back to getInteger.
                        if (String.class.equals(mainIdClazz)) {
                            result.add((T) document.getString(mainIdName));
                        } else if (Long.class.equals(mainIdClazz)) {
                            result.add((T) document.getLong(mainIdName));
                        } else {
                            result.add((T) document.getInteger(mainIdName));
                        }
                    }
                });
                // Removes the same slice that was just read.
                BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, tableName);
                operations.remove(new Query(Criteria.where(idName).in(ins)));
                BulkWriteResult bulkWriteResult = operations.execute();
                actualTotal.getAndAdd(bulkWriteResult.getDeletedCount());
                inPage++;
            }
        } catch (Exception e) {
            logger.error("mongo tableName:{} bulk delete failure", tableName, e);
        }
        // After an exception the values collected from earlier slices are still returned, so the
        // list can be partial.
        return result;
    }

    /**
     * 执行映射关系，多线程删除对应id的数据
     */
    protected void executeDeleteMappings(final CountDownLatch countDownLatch, final List<Long> ids) {
        // Deletes the given ids from every mapped table in parallel, one task per table, each
        // counting down the shared latch when it ends.
        List<Pair<String, String>> mappings = this.mappings.getMappings();
        for (Pair<String, String> pair : mappings) {
            execute(countDownLatch, pair.getKey(), new Runnable() {
                @Override
                public void run() {
                    filterDeleteMongoTable(pair.getKey(), pair.getValue(), ids, Long.class);
                }
            });
        }
    }

    /**
     * 执行映射关系，多线程删除对应id的数据
     */
    protected void executeDeleteMappingsGlt(final CountDownLatch countDownLatch, final List<Long> ids) {
        List<Pair<String, String>> mappings = this.mappings.getMappings();
        for (Pair<String, String> pair : mappings) {
            execute(countDownLatch, pair.getKey(), new Runnable() {
                @Override
                public void run() {
                    // Uses the 200-id slices of filterDeleteMongoTableGlt.
                    filterDeleteMongoTableGlt(pair.getKey(), pair.getValue(), ids, Long.class);
                }
            });
        }
    }

    /**
     * 执行映射关系，多线程删除天梯中对应globalId的数据
     */
    protected void executeDeleteMappingsForLadder(final CountDownLatch countDownLatch, final List<Long> globalIds) {
        List<Pair<String, String>> mappings = this.mappings.getMappings();
        for (Pair<String, String> pair : mappings) {
            execute(countDownLatch, pair.getKey(), new Runnable() {
                @Override
                public void run() {
                    // Returning early still passes through the wrapper's finally, so the table is
                    // unregistered and the latch is counted down even when no global ids are
                    // given.
                    if (globalIds == null || globalIds.isEmpty()) return;
                    filterDeleteMongoTable(pair.getKey(), pair.getValue(), globalIds, Long.class);
                }
            });
        }
    }
}
