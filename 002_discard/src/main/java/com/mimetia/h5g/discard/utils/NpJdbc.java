/*
 * Runs a MySQL statement over a long ID list in chunks through Spring's
 * NamedParameterJdbcTemplate. The statement must bind each chunk through an :ids placeholder; the
 * QUERY_ format strings take table and column names via String.format. Each call splits the list,
 * sends all chunks in one batchUpdate, sums the affected rows and logs them with the elapsed time.
 * Failures are logged and swallowed, so callers get no error signal.
 */
package com.mimetia.h5g.discard.utils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * jdbc的helper方法.
 *
 */
public abstract class NpJdbc {

    private static final Logger LOGGER = LoggerFactory.getLogger(NpJdbc.class);

    /**
     * Default chunk size used by the four-argument overload.
     */
    public static final int BATCH_DELETE_SIZE = 5000;
    /**
     * Arguments are table then column, e.g. String.format(QUERY_BATCH_DELETE, "t", "id") gives
     * "delete from t where id in(:ids)".
     */
    public static final String QUERY_BATCH_DELETE = "delete from %s where %s in(:ids)";

    /**
     * Takes the table name and fetches at most one row.
     */
    public static final String QUERY_TABLE_EMPTY = "select * from %s limit 1";


    /**
     * Blocks instances; all members are static.
     */
    private NpJdbc() {
    }

    /**
     * wrap for jdbc
     *
     * @param jdbcTemplate
     * @return
     */
    public static NamedParameterJdbcTemplate wrap(JdbcTemplate jdbcTemplate) {
        // Builds a new wrapper on every call around the given template.
        return new NamedParameterJdbcTemplate(jdbcTemplate);
    }

    /**
     * 批量执行MySQL的指定SQL语句. 使用的是in(ids)的方式.
     * 对于无法使用id,使用的条件为单条件情况.注意,此方法不具备事务保护作用,请使用数据库表主键或索引字段.
     *
     * @param jdbcTemplate jdbcTemplate
     * @param query        SQL语句(需要包含:ids占位符)
     * @param ids          SQL执行期间id集合.
     * @param ctx          SQL上下文描述
     * @param <V>          id类型
     */
    public static <V> void batchQueryMySQL(JdbcTemplate jdbcTemplate, String query, List<V> ids, String ctx) {
        // Starts at chunk 0 with chunks of BATCH_DELETE_SIZE.
        batchQueryMySQL(jdbcTemplate, query, ids, 0, BATCH_DELETE_SIZE, ctx);
    }

    /**
     * 批量执行MySQL的指定SQL语句. 使用的是in(ids)的方式.
     * 对于无法使用id,使用的条件为单条件情况.注意,此方法不具备事务保护作用,请使用数据库表主键或索引字段.
     *
     * @param jdbcTemplate jdbcTemplate
     * @param query        SQL语句(需要包含:ids占位符)
     * @param ids          SQL执行期间id集合.
     * @param ctx          SQL上下文描述
     * @param <V>          id类型
     */
    public static <V> void batchQueryMySQL(JdbcTemplate jdbcTemplate, String query, List<V> ids, int page, int length, String ctx) {

        int actualTotal = 0;
        try {
            long start = System.currentTimeMillis();
            List<MapSqlParameterSource> batch = new ArrayList<>();
            // page counts chunks, not rows: chunk i covers [i*length, min((i+1)*length, size));
            // e.g. 12000 ids with length 5000 and page 0 give 0-5000, 5000-10000 and 10000-12000,
            // while page 1 skips the first 5000 ids.
            for (int i = page, total = ids.size(); (i * length) < total; i++) {
                int fromIndex = i * length;
                int toIndex = Math.min(fromIndex + length, total);

                // subList is a view backed by ids, so the caller's list must not be structurally
                // changed before batchUpdate returns.
                batch.add(new MapSqlParameterSource("ids", ids.subList(fromIndex, toIndex)));
            }
            // All chunks go in one batch call; each result element is the affected row count for
            // one chunk.
            int[] results = wrap(jdbcTemplate).batchUpdate(query, batch.toArray(new MapSqlParameterSource[0]));
            for (int r : results) {
                actualTotal = actualTotal + r;
            }

            long end = System.currentTimeMillis();
            LOGGER.info("mysql execution query:{} completed. total:{} actualTotal:{} ctx:{}, cost:{}",
                    query, ids.size(), actualTotal, ctx, end - start);
        } catch (Exception e) {
            // Any exception is logged with ctx and not rethrown, so no totals are logged for a
            // failed call.
            LOGGER.error("mysql execution query:{} failure. ctx:{}", query, ctx, e);
        }
    }
}
