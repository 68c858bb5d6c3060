/*
 * Reads and writes the user action types recorded for a task id in the
 * member_task_update_user_action_types MySQL table through Spring's JdbcTemplate. A read maps the
 * matching row onto a MemberTaskUpdateUserActionTypesDTO by column name and converts it to the
 * domain entity. A write turns each entity into a DTO and runs one MySQL insert-or-update per
 * entity, all sent as a single JDBC batch. Both save overloads share that batch path, so saving
 * one entity is a batch of one.
 */
package com.mimetia.h5g.tasks.dao.mysql;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.h5g.tasks.dao.MemberTaskUpdateUserActionTypesDao;
import com.mimetia.h5g.tasks.dao.mysql.repo.MemberTaskUpdateUserActionTypesDTORepository;
import com.mimetia.h5g.tasks.dto.MemberTaskUpdateUserActionTypesDTO;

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
public class MysqlMemberTaskUpdateUserActionTypesDao implements MemberTaskUpdateUserActionTypesDao {

    @Autowired
    private MemberTaskUpdateUserActionTypesDTORepository repo;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final String tableName = "member_task_update_user_action_types";

    @Override
    public TaskUpdateUserActionTypes loadOne(String id) {
        try {
            String sql = "select * from " + tableName + " where task_id=?";
            BeanPropertyRowMapper<MemberTaskUpdateUserActionTypesDTO> rowMapper = new BeanPropertyRowMapper<>(MemberTaskUpdateUserActionTypesDTO.class);
            // Null columns become 0 or false on primitive DTO properties instead of making the
            // mapper throw.
            rowMapper.setPrimitivesDefaultedForNullValue(true);
            // queryForObject throws EmptyResultDataAccessException when no row has this task_id,
            // which the catch turns into null. Two or more matching rows raise a different
            // exception that this method does not catch.
            MemberTaskUpdateUserActionTypesDTO dto = jdbcTemplate.queryForObject(sql, rowMapper, id);
            if (dto == null) {
                return null;
            } else {
                return dto.toEntity();
            }

        } catch (EmptyResultDataAccessException e) {
            return null;
        }
    }

    private void batchSaveOrUpdate(List<TaskUpdateUserActionTypes> actionTypes) {

        // user_action_types is bound twice, once for the insert and once for the update branch,
        // because each ? is its own parameter. task_id is not in the update list, so an existing
        // row keeps its key.
        String sql = "insert into " + tableName + "(task_id,user_action_types) values (?,?) " +

                "on duplicate key update user_action_types=?";

        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                // Spring calls this for i from 0 to getBatchSize() - 1, so a list of three
                // entities gives i = 0, 1, 2. Each entity becomes a DTO just before its row is
                // bound.
                MemberTaskUpdateUserActionTypesDTO dto = new MemberTaskUpdateUserActionTypesDTO(actionTypes.get(i));
                ps.setString(1, dto.getTaskId());
                ps.setString(2, dto.getUserActionTypes());
                ps.setString(3, dto.getUserActionTypes());
            }

            @Override
            public int getBatchSize() {
                return actionTypes.size();
            }
        });
    }

    @Override
    public void save(TaskUpdateUserActionTypes entity) {
        // Wrapping the entity lets single and bulk saves run the same SQL.
        batchSaveOrUpdate(Collections.singletonList(entity));
    }

    @Override
    public void save(List<TaskUpdateUserActionTypes> actionTypes) {
        batchSaveOrUpdate(actionTypes);
    }

    @Override
    public void remove(String id) {
    }
}
