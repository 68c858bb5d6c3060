/*
 * Clears member data from the "tasks" MySQL source: the mapped tables via the base class, plus
 * task rows and the child tables that reference them by task_id. Offline,
 * member_user_action_task_register is filtered on its own key while task is filtered on member_id,
 * and only after that are its two child tables submitted, matched against task.id. Online,
 * member_task rows for the given member ids are deleted and their ids collected. The child rows
 * for those ids are then either deleted directly or recorded in asyntaskdelete, depending on
 * configuration.isAsyncDeleteTask().
 */
package com.mimetia.h5g.discard.execute.normal.mysql;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMySQLExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mysql.mapping.TasksMySQLNormalMapping;
import com.mimetia.h5g.discard.utils.NpJdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;

public class TasksMySQLNormalExecute extends AbstractMySQLExecute {

    /**
     * 数据源key
     */
    private static final String SOURCE = "tasks";

    public TasksMySQLNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId, DiscardConfiguration configuration) {
        super(new TasksMySQLNormalMapping(), executeService.getJdbcTemplate(SOURCE), mainTableName, mainTableId, configuration);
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
        // Same double-checked reset as in onlineExecute.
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
                execute("member_user_action_task_register", new Runnable() {
                    @Override
                    public void run() {
                        // Filtered on user_id_action_type_identity rather than member_id.
                        userActionTaskRegisterFilterMySQLTable("member_user_action_task_register", "user_id_action_type_identity");
                    }

                });
                execute("task", new Runnable() {
                    @Override
                    public void run() {
                        filterMySQLTable("task", "member_id", true);
                        // Submitted from inside the task job after filterMySQLTable on task has
                        // returned, so the child tables are filtered against task.id only after
                        // task itself.
                        execute("task_update_user_action_types", new Runnable() {
                            @Override
                            public void run() {
                                customFilterMySQLTable("task_update_user_action_types", "task_id", "task",
                                        "id", true);
                            }
                        });
                        execute("task_updater", new Runnable() {
                            @Override
                            public void run() {
                                customFilterMySQLTable("task_updater", "task_id", "task",
                                        "id", true);
                            }
                        });
                    }
                });
            }
        });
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
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    execute(tablesCountDownLatch, "member_task", new Runnable() {
                        @Override
                        public void run() {
                            List<Map<String, Object>> list = filterFindAndDeleteMySQLTable("member_task", "member_id",
                                    ids, Long.class, "id");
                            // Task ids as strings, taken from the id key of each map returned by
                            // the find-and-delete; rows with a null id are skipped.
                            List<String> taskIds = new ArrayList<>();
                            for (Map<String, Object> value : list) {
                                Object id = value.get("id");
                                if (id != null) {
                                    taskIds.add(id.toString());
                                }
                            }
                            logger.info("mysql source:{} delete data success,ids:{}", getSource(), gson.toJson(taskIds));

                            // In async mode every collected id is inserted into asyntaskdelete in
                            // one batch of size taskIds.size(), and the child deletes below then
                            // do nothing.
                            if (configuration.isAsyncDeleteTask()) {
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
                            }

                            // One task per child table, each under the same latch as member_task
                            // and submitted in both modes; taskIds is complete before either is
                            // submitted.
                            for (String tableName : Arrays.asList("member_task_update_user_action_types", "member_task_updater")) {
                                execute(tablesCountDownLatch, tableName, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The delete runs only when async mode is off; otherwise
                                        // the child rows are left here and their task ids sit in
                                        // asyntaskdelete.
                                        if (!configuration.isAsyncDeleteTask()) {
                                            String query = String.format("delete from %s where %s in(:ids)", tableName, "task_id");
                                            NpJdbc.batchQueryMySQL(jdbcTemplate, query, taskIds, 0, NpJdbc.BATCH_DELETE_SIZE, getSource() + "-" + tableName);
                                        }
                                    }

                                });
                            }

                        }
                    });
                    // Blocks until the latch reaches zero; the mapped deletes, the member_task
                    // task and its child tasks were all given this latch.
                    tablesCountDownLatch.await();

                } catch (Exception e) {
                    logger.error("mysql source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // Counted down in finally, so the caller is released even when this job
                    // throws.
                    countDownLatch.countDown();
                }
            }
        });

    }

}
