/*
 * Persists user-action task registers in member_user_action_task_register, keyed by the string
 * form of a UserIdActionTypeIdentity. The task_to_update_ids column holds the ids of the tasks to
 * update. Lookups by identity and by member_id read rows through a column-name row mapper and
 * convert each DTO to its entity. updateRegisterTaskIds, both save overloads and update all go
 * through one batched MySQL upsert, so updating an absent register inserts it. remove deletes the
 * row by the same identity string.
 */
package com.mimetia.h5g.tasks.dao.mysql;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.h5g.tasks.dao.MemberUserActionTaskRegisterDao;
import com.mimetia.h5g.tasks.dao.mysql.repo.MemberUserActionTaskRegisterDTORepository;
import com.mimetia.h5g.tasks.dto.MemberUserActionTaskRegisterDTO;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MysqlMemberUserActionTaskRegisterDao implements MemberUserActionTaskRegisterDao {

    @Autowired
    private MemberUserActionTaskRegisterDTORepository repo;

    @Autowired
    private JdbcTemplate jdbcTemplate;


    private final String tableName = "member_user_action_task_register";

    @Override
    public UserActionTaskRegister loadOne(UserIdActionTypeIdentity id) {
        try {
            String sql = "select * from " + tableName + " where user_id_action_type_identity=?";
            BeanPropertyRowMapper<MemberUserActionTaskRegisterDTO> rowMapper = new BeanPropertyRowMapper<>(MemberUserActionTaskRegisterDTO.class);
            // Null columns become primitive defaults instead of making the mapping throw.
            rowMapper.setPrimitivesDefaultedForNullValue(true);

            // id.toString() is the key both here and in remove. It has to produce the same text
            // the DTO writes to user_id_action_type_identity, or lookups and deletes match
            // nothing. No row gives null through the catch below.
            MemberUserActionTaskRegisterDTO dto = jdbcTemplate.queryForObject(sql, rowMapper, id.toString());
            if (dto == null) {

                return null;
            } else {
                return dto.toEntity();
            }

        } catch (EmptyResultDataAccessException e) {
            return null;
        }
    }

    private void batchSaveOrUpdate(List<UserActionTaskRegister> registers) {

        // On a duplicate identity, only task_to_update_ids is overwritten. The identity column is
        // the conflicting key and stays as stored.
        String sql = "insert into " + tableName + "(user_id_action_type_identity,task_to_update_ids) values (?,?)" +
                " on duplicate key update task_to_update_ids=?";

        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                // Spring calls this once per index from 0 to registers.size() - 1, converting that
                // register to a DTO before binding it.
                MemberUserActionTaskRegisterDTO dto = new MemberUserActionTaskRegisterDTO(registers.get(i));
                ps.setString(1, dto.getUserIdActionTypeIdentity());
                ps.setString(2, dto.getTaskToUpdateIds());
                // The task id list is bound a second time for the update branch, because each
                // placeholder is a separate parameter.
                ps.setString(3, dto.getTaskToUpdateIds());
            }

            @Override
            public int getBatchSize() {
                return registers.size();
            }
        });

    }

    @Override
    public void updateRegisterTaskIds(UserActionTaskRegister register) {

        // This runs the same upsert as save, so a register with no stored row is inserted rather
        // than skipped.
        batchSaveOrUpdate(Collections.singletonList(register));
    }

    @Override
    public void save(UserActionTaskRegister register) {

        batchSaveOrUpdate(Collections.singletonList(register));
    }

    @Override
    public void save(List<UserActionTaskRegister> registers) {

        batchSaveOrUpdate(registers);
    }

    @Override
    public void update(List<UserActionTaskRegister> registers) {
        // This shares the upsert with save(List), so registers that don't exist yet are created.
        batchSaveOrUpdate(registers);
    }

    @Override
    public void remove(UserIdActionTypeIdentity id) {

        String sql = "delete from " + tableName + " where user_id_action_type_identity = ?";
        // An identity with no row deletes nothing and raises no error.
        jdbcTemplate.update(sql, id.toString());
    }

    @Override
    public List<UserActionTaskRegister> findByMemberId(Long memberId) {
        // The list starts empty, so a member with no rows gets an empty list, never null.
        List<UserActionTaskRegister> registers = new ArrayList<>();
        try {

            String sql = "select * from " + tableName + " where member_id = " + memberId;
            BeanPropertyRowMapper<MemberUserActionTaskRegisterDTO> rowMapper = new BeanPropertyRowMapper<>(MemberUserActionTaskRegisterDTO.class);
            rowMapper.setPrimitivesDefaultedForNullValue(true);

            List<MemberUserActionTaskRegisterDTO> dtos = jdbcTemplate.query(sql, rowMapper);
            // Each DTO is converted in the order the database returned the rows.
            dtos.forEach(item -> registers.add(item.toEntity()));
        } catch (EmptyResultDataAccessException e) {

        }

        return registers;
    }
}
