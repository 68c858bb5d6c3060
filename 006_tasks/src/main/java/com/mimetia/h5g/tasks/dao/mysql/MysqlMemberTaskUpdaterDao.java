/*
 * Stores and loads each task's updater settings (day count, params, start time of the day count,
 * strategy type) in the member_task_updater MySQL table, keyed by task_id. loadOne maps a row onto
 * a MemberTaskUpdaterDTO by column name and returns its entity form, or null when no row exists.
 * Both save overloads go through one batched MySQL upsert, which converts each entity to a DTO as
 * its row is bound. An existing task_id row is overwritten, and a missing one is inserted.
 */
package com.mimetia.h5g.tasks.dao.mysql;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.h5g.tasks.dao.MemberTaskUpdaterDao;
import com.mimetia.h5g.tasks.dao.mysql.repo.MemberTaskUpdaterDTORepository;
import com.mimetia.h5g.tasks.dto.MemberTaskUpdaterDTO;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MysqlMemberTaskUpdaterDao implements MemberTaskUpdaterDao {

    @Autowired
    private MemberTaskUpdaterDTORepository repo;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final String tableName = "member_task_updater";

    @Override
    public TaskUpdater loadOne(String id) {
        try {
            String sql = "select * from " + tableName + " where task_id=?";
            BeanPropertyRowMapper<MemberTaskUpdaterDTO> rowMapper = new BeanPropertyRowMapper<>(MemberTaskUpdaterDTO.class);
            // Nulls in numeric columns are read as 0 rather than failing the mapping.
            rowMapper.setPrimitivesDefaultedForNullValue(true);
            // With no row for this task_id, Spring throws EmptyResultDataAccessException, and the
            // catch returns null. More than one matching row still throws out of this method.
            MemberTaskUpdaterDTO dto = jdbcTemplate.queryForObject(sql, rowMapper, id);
            if (dto == null) {
                return null;
            } else {
                return dto.toEntity();
            }

        } catch (EmptyResultDataAccessException e) {
            return null;
        }
    }

    private void batchSaveOrUpdate(List<TaskUpdater> taskUpdaters) {

        // There are nine placeholders. Positions 1–5 fill the insert, and 6–9 repeat the four
        // non-key columns for the duplicate-key branch, so task_id never changes on an existing
        // row.
        String sql = "insert into "+tableName+"(task_id," +
                "day_count," +
                "params," +
                "start_day_count_time," +
                "strategy_type" +
                ") values " +
                "(?,?,?,?,?) on duplicate key update " +
                "day_count=?," +
                "params=?," +
                "start_day_count_time=?," +
                "strategy_type=?";

        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                // i runs from 0 to taskUpdaters.size() - 1, and each index is converted and bound
                // independently.
                MemberTaskUpdaterDTO dto = new MemberTaskUpdaterDTO(taskUpdaters.get(i));
                ps.setString(1, dto.getTaskId());
                // The parameter indexes must follow the column order written in the SQL. Adding a
                // column means adding it to both halves and shifting every update index after it.
                ps.setLong(2, dto.getDayCount());
                ps.setString(3, dto.getParams());
                ps.setLong(4, dto.getStartDayCountTime());
                ps.setString(5, dto.getStrategyType());
                ps.setLong(6, dto.getDayCount());
                ps.setString(7, dto.getParams());
                ps.setLong(8, dto.getStartDayCountTime());
                ps.setString(9, dto.getStrategyType());

            }

            @Override
            public int getBatchSize() {
                return taskUpdaters.size();
            }
        });
    }

    @Override
    public void save(TaskUpdater entity) {
        // A single save is a batch of one, so it uses the same upsert statement.
        batchSaveOrUpdate(Collections.singletonList(entity));
    }

    @Override
    public void save(List<TaskUpdater> taskUpdaters) {
        batchSaveOrUpdate(taskUpdaters);
    }

    @Override
    public void remove(String id) {
    }
}
